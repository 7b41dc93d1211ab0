/*
 * Connects WorkFragment to its inflated layout: the constructor looks up each bound view, fails if
 * one is absent or of the wrong type, and routes taps on tv_sign to the fragment's onClick. unbind
 * reverses this by nulling the fragment's view fields and detaching the click listener, and it may
 * run once only.
 */
package com.solrofen.liwo.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class WorkFragment_ViewBinding implements Unbinder {
  private WorkFragment target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View signView;

  @UiThread
  public WorkFragment_ViewBinding(final WorkFragment target, View source) {
    this.target = target;

    target.gv_daily = Utils.findRequiredViewAsType(source, R.id.gv_daily, "field 'gv_daily'", GridView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_totalCoins = Utils.findRequiredViewAsType(source, R.id.ll_totalCoins, "field 'll_totalCoins'", LinearLayout.class);
    // The description string appears in the exception raised when the view is missing.
    View view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tv_sign' and method 'onClick'");
    target.tv_sign = Utils.castView(view, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    signView = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap commits the sign task only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_totalCoins = Utils.findRequiredViewAsType(source, R.id.tv_totalCoins, "field 'tv_totalCoins'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkFragment target = this.target;
    // A cleared target marks an earlier unbind, so a second call fails here instead of touching
    // the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_daily = null;
    target.recyclerView = null;
    target.ll_totalCoins = null;
    target.tv_sign = null;
    target.tv_totalCoins = null;

    signView.setOnClickListener(null);
    signView = null;
  }
}
