package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

/**
 * Binds MainActivity's views and tab click handlers. unbind() undoes the binding and may run only
 * once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewLlFind;
  private View viewLlChannel;
  private View viewLlWork;
  private View viewLlMine;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.tv_unReadCount = Utils.findRequiredViewAsType(source, R.id.tv_unReadCount, "field 'tv_unReadCount'", TextView.class);
    View view;
    // ll_find is both a field and a click target, so one lookup serves both. The view is kept so
    // unbind() can detach its listener.
    view = Utils.findRequiredView(source, R.id.ll_find, "field 'll_find' and method 'clickHome'");
    target.ll_find = Utils.castView(view, R.id.ll_find, "field 'll_find'", LinearLayout.class);
    viewLlFind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHome(p0);
      }
    });
    // Channel, work and mine are click-only, so no field is set. Each view is still kept so
    // unbind() can clear its listener.
    view = Utils.findRequiredView(source, R.id.ll_channel, "method 'clickChannel'");
    viewLlChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChannel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_work, "method 'clickWork'");
    viewLlWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWork(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "method 'clickMine'");
    viewLlMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMine(p0);
      }
    });
    // The order of ids fixes the list index: find 0, channel 1, work 2, mine 3. textViews uses the
    // same order. Every lookup is required, so all four entries are always present.
    target.imageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.img_find, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_channel, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_work, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_mine, "field 'imageViews'", ImageView.class));
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_find, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind() throw instead of running again.
    MainActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_unReadCount = null;
    target.ll_find = null;
    target.imageViews = null;
    target.textViews = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous listeners.
    viewLlFind.setOnClickListener(null);
    viewLlFind = null;
    viewLlChannel.setOnClickListener(null);
    viewLlChannel = null;
    viewLlWork.setOnClickListener(null);
    viewLlWork = null;
    viewLlMine.setOnClickListener(null);
    viewLlMine = null;
  }
}
