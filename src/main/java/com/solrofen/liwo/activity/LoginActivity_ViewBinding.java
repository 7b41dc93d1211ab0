/*
 * Binds LoginActivity's annotated fields to views found in the source layout and sends clicks on
 * the login tab, the register tab and the agreement row to its onClick. The three clickable views
 * are also kept in fields so unbind can detach their listeners. Unbind then nulls every bound
 * field and finishes with the base binding's cleanup.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View loginFunView;

  private View registerFunView;

  private View rlAgreeView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_loginFun, "field 'tv_loginFun' and method 'onClick'");
    target.tv_loginFun = Utils.castView(view, R.id.tv_loginFun, "field 'tv_loginFun'", TextView.class);
    loginFunView = view;
    // Butterknife's DebouncingOnClickListener drops rapid repeat clicks before forwarding one to
    // doClick, which calls target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_registerFun, "field 'tv_registerFun' and method 'onClick'");
    target.tv_registerFun = Utils.castView(view, R.id.tv_registerFun, "field 'tv_registerFun'", TextView.class);
    registerFunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no listener. findRequiredView throws when an id is missing, so the layout
    // must keep every bound id.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.loginLine = Utils.findRequiredView(source, R.id.loginLine, "field 'loginLine'");
    target.registerLine = Utils.findRequiredView(source, R.id.registerLine, "field 'registerLine'");
    view = Utils.findRequiredView(source, R.id.rl_agree, "field 'rl_agree' and method 'onClick'");
    target.rl_agree = Utils.castView(view, R.id.rl_agree, "field 'rl_agree'", RelativeLayout.class);
    rlAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_services = Utils.findRequiredViewAsType(source, R.id.tv_services, "field 'tv_services'", TextView.class);
    target.img_agree = Utils.findRequiredViewAsType(source, R.id.img_agree, "field 'img_agree'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_loginFun = null;
    target.tv_registerFun = null;
    target.viewPager = null;
    target.loginLine = null;
    target.registerLine = null;
    target.rl_agree = null;
    target.tv_services = null;
    target.img_agree = null;

    // Removing the listeners drops the anonymous classes that captured target, so the activity is
    // no longer reachable through these views.
    loginFunView.setOnClickListener(null);
    loginFunView = null;
    registerFunView.setOnClickListener(null);
    registerFunView = null;
    rlAgreeView.setOnClickListener(null);
    rlAgreeView = null;

    super.unbind();
  }
}
