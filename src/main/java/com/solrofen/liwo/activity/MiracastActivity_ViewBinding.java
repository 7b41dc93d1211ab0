/*
 * Binds MiracastActivity's device list, loading image, loading container and search tip text from
 * its layout into the activity's fields, and unbind sets them back to null before the parent
 * binding clears its part. No click handlers are attached here; the list's item click is set in
 * the activity itself.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;
import com.solrofen.liwo.widget.MyListView;

public class MiracastActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MiracastActivity target;

  public MiracastActivity_ViewBinding(MiracastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MiracastActivity_ViewBinding(MiracastActivity target, View source) {
    super(target, source);

    this.target = target;

    // The field is looked up under the rv_devices id but cast to MyListView, so the layout must
    // hold that type there.
    target.lv_devices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'lv_devices'", MyListView.class);
    target.img_loading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'img_loading'", ImageView.class);
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
    target.tv_searchTip = Utils.findRequiredViewAsType(source, R.id.tv_searchTip, "field 'tv_searchTip'", TextView.class);
  }

  @Override
  public void unbind() {
    MiracastActivity target = this.target;
    // Throws on a second unbind, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_devices = null;
    target.img_loading = null;
    target.ll_loading = null;
    target.tv_searchTip = null;

    super.unbind();
  }
}
