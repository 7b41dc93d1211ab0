/*
 * ButterKnife binder that fills VideoResizePop.textViews with the four option views in the order
 * tv_auto, tv_fill, tv_16_9, tv_4_3, which is the order VideoResizePop.values indexes. unbind
 * clears the list.
 */
package com.solrofen.liwo.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class VideoResizePop_ViewBinding implements Unbinder {
  private VideoResizePop target;

  public VideoResizePop_ViewBinding(VideoResizePop target, View source) {
    this.target = target;

    // listFilteringNull drops null entries, so list positions line up with values only while all
    // four views are found.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_auto, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_fill, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_16_9, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_4_3, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    VideoResizePop target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViews = null;
  }
}
