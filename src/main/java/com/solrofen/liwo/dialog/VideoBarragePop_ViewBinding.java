/*
 * ButterKnife binder for VideoBarragePop: the constructor looks up the four seek bars and four
 * labels in the inflated popup and writes them into the target's package-private fields. unbind
 * sets those fields back to null and releases the target.
 */
package com.solrofen.liwo.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class VideoBarragePop_ViewBinding implements Unbinder {
  private VideoBarragePop target;

  public VideoBarragePop_ViewBinding(VideoBarragePop target, View source) {
    this.target = target;

    // Each lookup is by id and type, and the quoted field name only appears in the error raised
    // when a view is missing or has the wrong type.
    target.sb_alpha = Utils.findRequiredViewAsType(source, R.id.sb_alpha, "field 'sb_alpha'", SeekBar.class);
    target.sb_textSize = Utils.findRequiredViewAsType(source, R.id.sb_textSize, "field 'sb_textSize'", SeekBar.class);
    target.sb_speed = Utils.findRequiredViewAsType(source, R.id.sb_speed, "field 'sb_speed'", SeekBar.class);
    target.sb_showScale = Utils.findRequiredViewAsType(source, R.id.sb_showScale, "field 'sb_showScale'", SeekBar.class);
    target.tv_alpha = Utils.findRequiredViewAsType(source, R.id.tv_alpha, "field 'tv_alpha'", TextView.class);
    target.tv_textSize = Utils.findRequiredViewAsType(source, R.id.tv_textSize, "field 'tv_textSize'", TextView.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    target.tv_showScale = Utils.findRequiredViewAsType(source, R.id.tv_showScale, "field 'tv_showScale'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoBarragePop target = this.target;
    // The first unbind clears target, so a second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sb_alpha = null;
    target.sb_textSize = null;
    target.sb_speed = null;
    target.sb_showScale = null;
    target.tv_alpha = null;
    target.tv_textSize = null;
    target.tv_speed = null;
    target.tv_showScale = null;
  }
}
