/*
 * Binds MyCollectionActivity's list, bottom bar, select-all and delete controls and empty-data tip
 * from its layout, and routes clicks on the select-all and delete areas to the activity's onClick.
 * unbind nulls every field, removes both listeners and then lets the parent binding clear its own
 * part; calling it a second time throws.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

public class MyCollectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyCollectionActivity target;

  /**
   * Held so unbind can detach the listeners from the two clickable areas.
   */
  private View llAllChooseView;
  private View llDeleteView;

  public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCollectionActivity_ViewBinding(final MyCollectionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv_videos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rv_videos'", RecyclerView.class);
    // bottomLine is bound as a plain View, so no type cast is involved.
    target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click handler: the view is found once, cast for the
    // field, then given the listener.
    view = Utils.findRequiredView(source, R.id.ll_allChoose, "field 'll_allChoose' and method 'onClick'");
    target.ll_allChoose = Utils.castView(view, R.id.ll_allChoose, "field 'll_allChoose'", LinearLayout.class);
    llAllChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.img_chooseAll = Utils.findRequiredViewAsType(source, R.id.img_chooseAll, "field 'img_chooseAll'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'll_delete' and method 'onClick'");
    target.ll_delete = Utils.castView(view, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
    llDeleteView = view;
    // Both areas call the same onClick, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_noDataTip = Utils.findRequiredViewAsType(source, R.id.tv_noDataTip, "field 'tv_noDataTip'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCollectionActivity target = this.target;
    // target doubles as the cleared flag, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_videos = null;
    target.bottomLine = null;
    target.ll_bottom = null;
    target.ll_allChoose = null;
    target.img_chooseAll = null;
    target.ll_delete = null;
    target.tv_noDataTip = null;

    // Both listeners point back at the activity, so they are removed before the view references
    // are released.
    llAllChooseView.setOnClickListener(null);
    llAllChooseView = null;
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;

    super.unbind();
  }
}
