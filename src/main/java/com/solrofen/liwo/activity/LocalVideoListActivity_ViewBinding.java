/*
 * Wires the activity's recycler view from the inflated layout into its field when constructed. On
 * unbind it clears that field and then runs the base binding's cleanup.
 */
package com.solrofen.liwo.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

public class LocalVideoListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LocalVideoListActivity target;

  public LocalVideoListActivity_ViewBinding(LocalVideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalVideoListActivity_ViewBinding(LocalVideoListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocalVideoListActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
