/*
 * Connects a VideoDetailsEpisodesCacheAdapter.ViewHolder to its row. The constructor finds the
 * name, coin and cache TextViews by id in the source view and stores them in the holder, failing
 * if a view is missing or has another type. unbind nulls those fields and the stored holder, and a
 * second call throws IllegalStateException.
 */
package com.solrofen.liwo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class VideoDetailsEpisodesCacheAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoDetailsEpisodesCacheAdapter.ViewHolder target;

  public VideoDetailsEpisodesCacheAdapter$ViewHolder_ViewBinding(VideoDetailsEpisodesCacheAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
    target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoDetailsEpisodesCacheAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_coin = null;
    target.tv_cache = null;
  }
}
