/*
 * Sets SendBarragePop's three annotated view fields from an inflated layout and clears them again
 * on unbind. The constructor looks up each view by id and checks its type, failing with a message
 * that names the field if a view is missing or of the wrong type. unbind can run once; a second
 * call throws IllegalStateException.
 */
package com.solrofen.liwo.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class SendBarragePop_ViewBinding implements Unbinder {
  private SendBarragePop target;

  public SendBarragePop_ViewBinding(SendBarragePop target, View source) {
    this.target = target;

    target.et_sendMessage = Utils.findRequiredViewAsType(source, R.id.et_sendMessage, "field 'et_sendMessage'", EditText.class);
    target.img_send = Utils.findRequiredViewAsType(source, R.id.img_send, "field 'img_send'", ImageView.class);
    target.gv_color = Utils.findRequiredViewAsType(source, R.id.gv_color, "field 'gv_color'", GridView.class);
  }

  @Override
  public void unbind() {
    SendBarragePop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call reach the exception above.
    this.target = null;

    target.et_sendMessage = null;
    target.img_send = null;
    target.gv_color = null;
  }
}
