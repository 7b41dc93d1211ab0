/*
 * Binds DownloadDoingActivity's views to its fields and sends clicks on the select-all and delete
 * areas to target.onClick. The constructor looks up each view by id in the given root, and unbind
 * later clears those fields and listeners.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

public class DownloadDoingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DownloadDoingActivity target;

  private View view7f090142;

  private View view7f09014e;

  public DownloadDoingActivity_ViewBinding(DownloadDoingActivity target) {
    // With no root given, the activity's decor view is searched, which holds the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public DownloadDoingActivity_ViewBinding(final DownloadDoingActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup throws when the id is not in the layout, and its message names the field.
    target.rv_videos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rv_videos'", RecyclerView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_allChoose, "field 'll_allChoose' and method 'onClick'");
    target.ll_allChoose = Utils.castView(view, R.id.ll_allChoose, "field 'll_allChoose'", LinearLayout.class);
    view7f090142 = view;
    // The debouncing listener drops a repeat click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.img_chooseAll = Utils.findRequiredViewAsType(source, R.id.img_chooseAll, "field 'img_chooseAll'", ImageView.class);
    // The delete area gets only a click listener; no field holds it.
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
    view7f09014e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadDoingActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_videos = null;
    target.bottomLine = null;
    target.ll_bottom = null;
    target.ll_allChoose = null;
    target.img_chooseAll = null;

    // Listeners are removed and the views released so they no longer point back to the activity.
    view7f090142.setOnClickListener(null);
    view7f090142 = null;
    view7f09014e.setOnClickListener(null);
    view7f09014e = null;

    super.unbind();
  }
}
