/*
 * Binds SearchHistoryActivity's nine view fields by id, wires four views to the activity's
 * onClick, and undoes both on unbind. Views that carry a click listener are also kept in private
 * fields, because unbind must remove those listeners after the activity's own fields are cleared.
 * Each lookup throws if its required id is missing, and the error message names the field or
 * method from the description string.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;
import com.solrofen.liwo.widget.MyGridView;
import com.solrofen.liwo.widget.MyTagListView;

public class SearchHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchHistoryActivity target;

  /**
   * Held only so unbind can detach their listeners; backView and tv_search have no activity field,
   * so these are their only references here.
   */
  private View llClearHistoryView;

  private View imgCancelView;

  private View backViewView;

  private View searchView;

  /**
   * Uses the activity's decor view as the search root, so every bound id must be found somewhere
   * in its window.
   */
  public SearchHistoryActivity_ViewBinding(SearchHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchHistoryActivity_ViewBinding(final SearchHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.gv_hot = Utils.findRequiredViewAsType(source, R.id.gv_hot, "field 'gv_hot'", MyGridView.class);
    target.tagListView = Utils.findRequiredViewAsType(source, R.id.tabListView, "field 'tagListView'", MyTagListView.class);
    target.tv_nullOfHistoryDataTip = Utils.findRequiredViewAsType(source, R.id.tv_nullOfHistoryDataTip, "field 'tv_nullOfHistoryDataTip'", TextView.class);
    // findRequiredView followed by castView is used where the same view needs both a typed field
    // and a click listener.
    view = Utils.findRequiredView(source, R.id.ll_clearHistory, "field 'll_clearHistory' and method 'onClick'");
    target.ll_clearHistory = Utils.castView(view, R.id.ll_clearHistory, "field 'll_clearHistory'", LinearLayout.class);
    llClearHistoryView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, then forwards to
    // onClick, whose switch on the view id tells the four sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'img_cancel' and method 'onClick'");
    target.img_cancel = Utils.castView(view, R.id.img_cancel, "field 'img_cancel'", ImageView.class);
    imgCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.historyView = Utils.findRequiredView(source, R.id.historyView, "field 'historyView'");
    target.rv_keys = Utils.findRequiredViewAsType(source, R.id.rv_keys, "field 'rv_keys'", RecyclerView.class);
    target.rv_result = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'rv_result'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    backViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchHistoryActivity target = this.target;
    // A second unbind call fails here because target is nulled first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.gv_hot = null;
    target.tagListView = null;
    target.tv_nullOfHistoryDataTip = null;
    target.ll_clearHistory = null;
    target.img_cancel = null;
    target.historyView = null;
    target.rv_keys = null;
    target.rv_result = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    llClearHistoryView.setOnClickListener(null);
    llClearHistoryView = null;
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
    backViewView.setOnClickListener(null);
    backViewView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    super.unbind();
  }
}
