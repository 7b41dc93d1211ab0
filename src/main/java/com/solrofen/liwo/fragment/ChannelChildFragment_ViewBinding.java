/*
 * Connects ChannelChildFragment's annotated fields and its search click handler to the views of an
 * inflated layout, and undoes that on unbind. The constructor looks up each id in source, checks
 * the view's type and stores it in the matching fragment field, failing when a view is missing.
 * unbind clears those fields and detaches the click listener; a second call throws because the
 * target is already gone.
 */
package com.solrofen.liwo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.widget.MyGridView;
import com.youth.banner.Banner;

public class ChannelChildFragment_ViewBinding implements Unbinder {
  private ChannelChildFragment target;

  /**
   * Kept only so unbind can detach the listener it set; the other views need no such cleanup.
   */
  private View rlSearchView;

  public ChannelChildFragment_ViewBinding(final ChannelChildFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the id is absent or the view
    // has another type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tv_watchMore = Utils.findRequiredViewAsType(source, R.id.tv_watchMore, "field 'tv_watchMore'", TextView.class);
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'myGridView'", MyGridView.class);
    target.img_filter = Utils.findRequiredViewAsType(source, R.id.img_filter, "field 'img_filter'", ImageView.class);
    target.ll_banner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'll_banner'", LinearLayout.class);
    target.srl_content = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srl_content'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onClick'");
    rlSearchView = view;
    // The debouncing listener drops a second click that follows the first too closely, so one tap
    // opens the search screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChannelChildFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.tv_watchMore = null;
    target.myGridView = null;
    target.img_filter = null;
    target.ll_banner = null;
    target.srl_content = null;
    target.scrollView = null;

    // Removing the listener drops its reference to the fragment, so the view no longer holds on to
    // it.
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
  }
}
