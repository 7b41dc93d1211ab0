/*
 * Connects DailyWorkDaysAdapter.ViewHolder to its row view: the constructor looks up img_checked,
 * tv_day and tv_number in the source view and stores them in the holder, and unbind sets them back
 * to null.
 */
package com.solrofen.liwo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class DailyWorkDaysAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DailyWorkDaysAdapter.ViewHolder target;

  public DailyWorkDaysAdapter$ViewHolder_ViewBinding(DailyWorkDaysAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name goes into the error raised when a required view is missing or has the
    // wrong type.
    target.img_checked = Utils.findRequiredViewAsType(source, R.id.img_checked, "field 'img_checked'", ImageView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
  }

  @Override
  public void unbind() {
    DailyWorkDaysAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_checked = null;
    target.tv_day = null;
    target.tv_number = null;
  }
}
