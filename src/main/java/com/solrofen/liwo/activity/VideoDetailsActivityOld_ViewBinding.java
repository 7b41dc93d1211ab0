/*
 * Binds the one RecyclerView field of VideoDetailsActivityOld to its layout view and clears it
 * again in unbind. The one-argument constructor searches the activity window's decor view, and a
 * binding can be unbound only once.
 */
package com.solrofen.liwo.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class VideoDetailsActivityOld_ViewBinding implements Unbinder {
  private VideoDetailsActivityOld target;

  public VideoDetailsActivityOld_ViewBinding(VideoDetailsActivityOld target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailsActivityOld_ViewBinding(VideoDetailsActivityOld target, View source) {
    this.target = target;

    target.rvPage2 = Utils.findRequiredViewAsType(source, R.id.rv_page2, "field 'rvPage2'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoDetailsActivityOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPage2 = null;
  }
}
