package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

/**
 * Binds MessageDetailsActivity's views and its send-button click, on top of the bindings made by
 * the base class.
 */
public class MessageDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageDetailsActivity target;

  private View viewImgSend;

  public MessageDetailsActivity_ViewBinding(MessageDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageDetailsActivity_ViewBinding(final MessageDetailsActivity target, View source) {
    // The base class binds first, so its fields exist before this class binds its own.
    super(target, source);

    this.target = target;

    target.rv_message = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rv_message'", RecyclerView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    View view;
    // img_send is both a field and a click target. The view is kept so unbind() can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.img_send, "field 'img_send' and method 'onClick'");
    target.img_send = Utils.castView(view, R.id.img_send, "field 'img_send'", ImageView.class);
    viewImgSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.srl_message = Utils.findRequiredViewAsType(source, R.id.srl_message, "field 'srl_message'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageDetailsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind() throw.
    this.target = null;

    target.rv_message = null;
    target.rl_bottom = null;
    target.et_content = null;
    target.img_send = null;
    target.srl_message = null;

    viewImgSend.setOnClickListener(null);
    viewImgSend = null;

    // The base bindings are released last, after this class clears its own fields and listener.
    super.unbind();
  }
}
