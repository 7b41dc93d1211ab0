/*
 * ButterKnife binder that fills VideoSpeedPop.textViews with the six rate views from tv_2_0 to
 * tv_0_5, in the same order as VideoSpeedPop.values, and sets the list back to null on unbind.
 */
package com.solrofen.liwo.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class VideoSpeedPop_ViewBinding implements Unbinder {
  private VideoSpeedPop target;

  public VideoSpeedPop_ViewBinding(VideoSpeedPop target, View source) {
    this.target = target;

    // The argument order fixes each view's index, which the click handler uses to pick
    // values[index]. listFilteringNull drops any null entry.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_2_0, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_1_5, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_1_25, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_1_0, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_0_75, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_0_5, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    VideoSpeedPop target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViews = null;
  }
}
