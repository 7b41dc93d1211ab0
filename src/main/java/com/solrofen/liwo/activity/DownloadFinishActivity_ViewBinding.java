/*
 * Connects DownloadFinishActivity's views and click handlers from a root view, and undoes that in
 * unbind. The constructor finds each required view by id, stores it in the activity's fields, and
 * gives the three clickable views a DebouncingOnClickListener that forwards to target.onClick.
 * Those three views are kept here so unbind can detach their listeners after clearing the
 * activity's fields. unbind works once; a second call throws.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

public class DownloadFinishActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DownloadFinishActivity target;

    private View ll_allChooseView;
    private View ll_deleteView;
    private View ll_addCacheView;

    public DownloadFinishActivity_ViewBinding(DownloadFinishActivity target) {
        // The window's decor view serves as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    public DownloadFinishActivity_ViewBinding(final DownloadFinishActivity target, View source) {
        // The base class binds its own views before this class binds the activity's.
        super(target, source);

        this.target = target;

        target.rv_videos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rv_videos'", RecyclerView.class);
        target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        View view;
        // ll_allChoose is both a field and a click target, so it is looked up once, cast, stored
        // and given a listener.
        view = Utils.findRequiredView(source, R.id.ll_allChoose, "field 'll_allChoose' and method 'onClick'");
        target.ll_allChoose = Utils.castView(view, R.id.ll_allChoose, "field 'll_allChoose'", LinearLayout.class);
        ll_allChooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.img_chooseAll = Utils.findRequiredViewAsType(source, R.id.img_chooseAll, "field 'img_chooseAll'", ImageView.class);
        // ll_delete and ll_addCache are only click targets; they are kept only so unbind can
        // remove their listeners.
        view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
        ll_deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_addCache, "method 'onClick'");
        ll_addCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        DownloadFinishActivity target = this.target;
        // target is cleared first, so any later call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_videos = null;
        target.bottomLine = null;
        target.ll_bottom = null;
        target.ll_allChoose = null;
        target.img_chooseAll = null;

        // Detaching the listeners stops these views from calling back into the unbound activity.
        ll_allChooseView.setOnClickListener(null);
        ll_allChooseView = null;
        ll_deleteView.setOnClickListener(null);
        ll_deleteView = null;
        ll_addCacheView.setOnClickListener(null);
        ll_addCacheView = null;

        super.unbind();
    }
}
