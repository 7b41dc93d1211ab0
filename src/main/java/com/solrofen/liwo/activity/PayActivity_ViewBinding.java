/*
 * Connects PayActivity to its layout: the constructor looks up the grid and the two check icons
 * into the activity's fields, and sends clicks on rl_aliPay, rl_wxPay and tv_pay to clickPay,
 * keeping each clickable view in a field. unbind undoes this once, clearing fields and listeners
 * before the base unbind.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

public class PayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PayActivity target;

  private View view7f0901b4;

  private View view7f0901d4;

  private View view7f0903a8;

  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as the root, so views are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.gv_product = Utils.findRequiredViewAsType(source, R.id.gv_product, "field 'gv_product'", GridView.class);
    target.img_chooseAli = Utils.findRequiredViewAsType(source, R.id.img_chooseAli, "field 'img_chooseAli'", ImageView.class);
    target.img_chooseWx = Utils.findRequiredViewAsType(source, R.id.img_chooseWx, "field 'img_chooseWx'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_aliPay, "method 'clickPay'");
    view7f0901b4 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap on tv_pay does not start two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPay(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wxPay, "method 'clickPay'");
    view7f0901d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPay(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'clickPay'");
    view7f0903a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPay(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_product = null;
    target.img_chooseAli = null;
    target.img_chooseWx = null;

    view7f0901b4.setOnClickListener(null);
    view7f0901b4 = null;
    view7f0901d4.setOnClickListener(null);
    view7f0901d4 = null;
    view7f0903a8.setOnClickListener(null);
    view7f0903a8 = null;

    super.unbind();
  }
}
