/*
 * Connects ChooseSexDialog's nine annotated view fields to views in an inflated layout and later
 * clears them. ButterKnife.bind(this, mView) in the dialog reaches this constructor, which looks
 * up each id in source; unbind then nulls the fields and the stored target.
 */
package com.solrofen.liwo.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class ChooseSexDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private ChooseSexDialog target;

  public ChooseSexDialog_ViewBinding(ChooseSexDialog target, View source) {
    this.target = target;

    // Casts to the given class and fails with the quoted field name when the id is absent from
    // source.
    target.ll_man = Utils.findRequiredViewAsType(source, R.id.ll_man, "field 'll_man'", LinearLayout.class);
    target.ll_woman = Utils.findRequiredViewAsType(source, R.id.ll_woman, "field 'll_woman'", LinearLayout.class);
    target.ll_secret = Utils.findRequiredViewAsType(source, R.id.ll_secret, "field 'll_secret'", LinearLayout.class);
    target.rl_man = Utils.findRequiredViewAsType(source, R.id.rl_man, "field 'rl_man'", RelativeLayout.class);
    target.rl_woman = Utils.findRequiredViewAsType(source, R.id.rl_woman, "field 'rl_woman'", RelativeLayout.class);
    target.rl_secret = Utils.findRequiredViewAsType(source, R.id.rl_secret, "field 'rl_secret'", RelativeLayout.class);
    // Plain lookups with no cast, since these fields are typed View.
    target.manCircleBg = Utils.findRequiredView(source, R.id.manCircleBg, "field 'manCircleBg'");
    target.womanCircleBg = Utils.findRequiredView(source, R.id.womanCircleBg, "field 'womanCircleBg'");
    target.secretCircleBg = Utils.findRequiredView(source, R.id.secretCircleBg, "field 'secretCircleBg'");
  }

  @Override
  public void unbind() {
    ChooseSexDialog target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding holds no
    // dialog afterwards.
    this.target = null;

    target.ll_man = null;
    target.ll_woman = null;
    target.ll_secret = null;
    target.rl_man = null;
    target.rl_woman = null;
    target.rl_secret = null;
    target.manCircleBg = null;
    target.womanCircleBg = null;
    target.secretCircleBg = null;
  }
}
