/*
 * Connects a MineFragment to its inflated layout: the constructor looks up each view by id, casts
 * it to the type of the fragment's field and stores it there, and routes clicks on seven views to
 * the fragment's Click method. unbind undoes both steps, nulling the fragment's view fields and
 * detaching the listeners. The binding holds its target until unbind, and keeps the clickable
 * views in its own fields so their listeners can be removed later.
 */
package com.solrofen.liwo.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that the bindings are already cleared.
   */
  private MineFragment target;

  /**
   * These fields keep the views that got click listeners; for rl_message, ll_sign and tv_becomeVip
   * they are the only stored references, since the fragment has no field for them.
   */
  private View view7f090119;

  private View view7f090102;

  private View view7f090111;

  private View view7f09039e;

  private View view7f0901c5;

  private View view7f090162;

  private View view7f09035a;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes these lookups throw, and the quoted text names
    // the field or method in the message.
    target.gv_menu = Utils.findRequiredViewAsType(source, R.id.gv_menu, "field 'gv_menu'", GridView.class);
    view = Utils.findRequiredView(source, R.id.img_magicBox, "field 'img_magicBox' and method 'Click'");
    target.img_magicBox = Utils.castView(view, R.id.img_magicBox, "field 'img_magicBox'", ImageView.class);
    view7f090119 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start an
    // activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_closeBox, "field 'img_closeBox' and method 'Click'");
    target.img_closeBox = Utils.castView(view, R.id.img_closeBox, "field 'img_closeBox'", ImageView.class);
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.vip_head_bg = Utils.findRequiredView(source, R.id.vip_head_bg, "field 'vip_head_bg'");
    view = Utils.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'Click'");
    target.img_head = Utils.castView(view, R.id.img_head, "field 'img_head'", ImageView.class);
    view7f090111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.img_head_vip_marker = Utils.findRequiredViewAsType(source, R.id.img_head_vip_marker, "field 'img_head_vip_marker'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname' and method 'Click'");
    target.tv_nickname = Utils.castView(view, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    view7f09039e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.img_svip = Utils.findRequiredViewAsType(source, R.id.img_svip, "field 'img_svip'", ImageView.class);
    target.tv_nicknameTip = Utils.findRequiredViewAsType(source, R.id.tv_nicknameTip, "field 'tv_nicknameTip'", TextView.class);
    target.tv_coins = Utils.findRequiredViewAsType(source, R.id.tv_coins, "field 'tv_coins'", TextView.class);
    target.tv_unReadCount = Utils.findRequiredViewAsType(source, R.id.tv_unReadCount, "field 'tv_unReadCount'", TextView.class);
    target.ll_banner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'll_banner'", LinearLayout.class);
    // rl_message is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'Click'");
    view7f0901c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign, "method 'Click'");
    view7f090162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_becomeVip, "method 'Click'");
    view7f09035a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later call fails at the check
    // above.
    this.target = null;

    target.gv_menu = null;
    target.img_magicBox = null;
    target.img_closeBox = null;
    target.vip_head_bg = null;
    target.img_head = null;
    target.img_head_vip_marker = null;
    target.tv_nickname = null;
    target.img_svip = null;
    target.tv_nicknameTip = null;
    target.tv_coins = null;
    target.tv_unReadCount = null;
    target.ll_banner = null;

    // Removing the listeners ends the views' references to the fragment held through the anonymous
    // listeners.
    view7f090119.setOnClickListener(null);
    view7f090119 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
    view7f090111.setOnClickListener(null);
    view7f090111 = null;
    view7f09039e.setOnClickListener(null);
    view7f09039e = null;
    view7f0901c5.setOnClickListener(null);
    view7f0901c5 = null;
    view7f090162.setOnClickListener(null);
    view7f090162 = null;
    view7f09035a.setOnClickListener(null);
    view7f09035a = null;
  }
}
