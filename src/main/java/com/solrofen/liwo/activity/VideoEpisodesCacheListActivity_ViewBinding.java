/*
 * Runs once per activity instance. The constructor resolves each required view, failing if an id
 * is missing, and keeps its own references to the clickable views. unbind then nulls the
 * activity's fields, detaches those listeners and lets the base binding release its own views
 * last.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

/**
 * Binds the episode grid and the query link, and routes the ll_addCache and ll_query clicks to onClick.
 */
public class VideoEpisodesCacheListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoEpisodesCacheListActivity target;

  private View ll_queryView;

  private View ll_addCacheView;

  public VideoEpisodesCacheListActivity_ViewBinding(VideoEpisodesCacheListActivity target) {
    // An activity binds against its window's decor view, so every id is looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public VideoEpisodesCacheListActivity_ViewBinding(final VideoEpisodesCacheListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.gv_episodes = Utils.findRequiredViewAsType(source, R.id.gv_episodes, "field 'gv_episodes'", GridView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_query, "field 'll_query' and method 'onClick'");
    target.ll_query = Utils.castView(view, R.id.ll_query, "field 'll_query'", LinearLayout.class);
    ll_queryView = view;
    // The debouncing listener collapses rapid repeat clicks into one call to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The add-cache button has no field on the activity, so only this binding keeps its view,
    // solely to remove the listener in unbind.
    view = Utils.findRequiredView(source, R.id.ll_addCache, "method 'onClick'");
    ll_addCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VideoEpisodesCacheListActivity target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_episodes = null;
    target.ll_query = null;

    ll_queryView.setOnClickListener(null);
    ll_queryView = null;
    ll_addCacheView.setOnClickListener(null);
    ll_addCacheView = null;

    super.unbind();
  }
}
