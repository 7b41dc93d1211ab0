/*
 * Binds the three check images of PlayerChooseActivity to their fields by view id and clears them
 * again on unbind. The one-argument constructor searches the activity's whole decor view; the
 * two-argument one does the lookups after the base binding has run.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

public class PlayerChooseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PlayerChooseActivity target;

  public PlayerChooseActivity_ViewBinding(PlayerChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayerChooseActivity_ViewBinding(PlayerChooseActivity target, View source) {
    super(target, source);

    this.target = target;

    target.img_auto = Utils.findRequiredViewAsType(source, R.id.img_auto, "field 'img_auto'", ImageView.class);
    target.img_exo = Utils.findRequiredViewAsType(source, R.id.img_exo, "field 'img_exo'", ImageView.class);
    target.img_ijk = Utils.findRequiredViewAsType(source, R.id.img_ijk, "field 'img_ijk'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlayerChooseActivity target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind call fails here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_auto = null;
    target.img_exo = null;
    target.img_ijk = null;

    super.unbind();
  }
}
