/*
 * Binds the activity's scroll-to-top button, video grid and refresh layout to their fields by id
 * after the base bindings have run, and clears them again on unbind.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

public class FilterVideosActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FilterVideosActivity target;

  public FilterVideosActivity_ViewBinding(FilterVideosActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public FilterVideosActivity_ViewBinding(FilterVideosActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rl_scrollTop = Utils.findRequiredViewAsType(source, R.id.rl_scrollTop, "field 'rl_scrollTop'", RelativeLayout.class);
    target.rv_videos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rv_videos'", RecyclerView.class);
    target.srl_videos = Utils.findRequiredViewAsType(source, R.id.srl_videos, "field 'srl_videos'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FilterVideosActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_scrollTop = null;
    target.rv_videos = null;
    target.srl_videos = null;

    // The base bindings are released after this class's own fields.
    super.unbind();
  }
}
