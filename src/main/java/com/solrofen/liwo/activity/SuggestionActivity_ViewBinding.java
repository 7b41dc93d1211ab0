/*
 * Binds SuggestionActivity's views and click handlers to a layout root, and later removes them
 * again. The constructor looks up each required view by id and stores it in the activity's fields.
 * It also keeps a private reference to every clickable view and sends all four clicks through
 * debouncing listeners into the single target.onClick method. unbind may run only once after
 * construction: it nulls the activity's fields, removes the listeners from the kept views, then
 * lets the base binding clear its own part.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

public class SuggestionActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held only so unbind can reach the activity; set to null by unbind, which is how a second
     * unbind is detected.
     */
    private SuggestionActivity target;

    /**
     * Kept so unbind can take the click listener off this view again; the name is used as it
     * stands.
     */
    private View view7f0903e2;
    private View view7f0903ad;
    private View view7f0903a6;
    private View view7f09036f;

    public SuggestionActivity_ViewBinding(SuggestionActivity target) {
        // Looks views up under the window's decor view, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SuggestionActivity_ViewBinding(final SuggestionActivity target, View source) {
        // The base binding first binds whatever the base activity declares, from the same root.
        super(target, source);

        this.target = target;

        View view;
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", TextView.class);
        target.gv_photo = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'gv_photo'", GridView.class);
        // findRequiredView throws when the id is not in the layout; the description string only
        // feeds that error message.
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onClick'");
        target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
        view7f09036f = view;
        // The debouncing listener ignores repeated clicks that arrive before an earlier one has
        // been dispatched, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_buttons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'll_buttons'", LinearLayout.class);
        // The three feedback-type views get no field of their own here; they are bound for clicks
        // and then collected into textViewList below.
        view = Utils.findRequiredView(source, R.id.tv_wantVideo, "method 'onClick'");
        view7f0903e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_playError, "method 'onClick'");
        view7f0903ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_other, "method 'onClick'");
        view7f0903a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The same three ids are looked up again as TextViews and gathered in a fixed order: want
        // video, play error, other. listFilteringNull drops null entries, but a required lookup
        // that fails has already thrown.
        target.textViewList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_wantVideo, "field 'textViewList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_playError, "field 'textViewList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'textViewList'", TextView.class)
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        SuggestionActivity target = this.target;
        // A second unbind fails loudly instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_content = null;
        target.gv_photo = null;
        target.tv_commit = null;
        target.ll_buttons = null;
        target.textViewList = null;

        // Setting the listeners to null breaks the link from each view back to the activity that
        // the anonymous listeners held.
        view7f09036f.setOnClickListener(null);
        view7f09036f = null;
        view7f0903e2.setOnClickListener(null);
        view7f0903e2 = null;
        view7f0903ad.setOnClickListener(null);
        view7f0903ad = null;
        view7f0903a6.setOnClickListener(null);
        view7f0903a6 = null;

        // Base cleanup runs last, the reverse of the constructor's order.
        super.unbind();
    }
}
