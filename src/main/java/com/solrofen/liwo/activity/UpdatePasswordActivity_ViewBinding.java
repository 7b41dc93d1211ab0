/*
 * Connects UpdatePasswordActivity's fields to views in the layout. It wires four clickable views,
 * the code-request button, the confirm button and two eye icons, to the activity's onClick through
 * debouncing listeners. Each clickable view is stored in the activity and also kept privately
 * here, so unbind can remove its listener. unbind clears the fields, removes the listeners and
 * then hands over to the base binding; calling it twice throws.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

public class UpdatePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Not null between construction and unbind; unbind sets it to null to detect a repeat call.
     */
    private UpdatePasswordActivity target;

    /**
     * Private handles to the clickable views, named as they stand, kept only for unbind.
     */
    private View view7f090386;
    private View view7f090122;
    private View view7f090121;
    private View view7f0903c6;

    public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
        // Uses the decor view as the lookup root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
        // target is final so the anonymous listeners below can call back into it.
        super(target, source);

        this.target = target;

        View view;
        target.et_verifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifyCode, "field 'et_verifyCode'", EditText.class);
        // One lookup serves both the field and the click binding; castView then throws, quoting
        // the field description, if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_getVerifyCode, "field 'tv_getVerifyCode' and method 'onClick'");
        target.tv_getVerifyCode = Utils.castView(view, R.id.tv_getVerifyCode, "field 'tv_getVerifyCode'", TextView.class);
        view7f090386 = view;
        // Debounced, so repeated taps arriving before the first has been dispatched do not call
        // onClick again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two edit fields are bound as fields only and get no listener.
        target.et_newPassword = Utils.findRequiredViewAsType(source, R.id.et_newPassword, "field 'et_newPassword'", EditText.class);
        target.et_surePassword = Utils.findRequiredViewAsType(source, R.id.et_surePassword, "field 'et_surePassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onClick'");
        target.tv_sure = Utils.castView(view, R.id.tv_sure, "field 'tv_sure'", TextView.class);
        view7f0903c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The eye icons are cast to ImageView and routed to the same onClick as the buttons.
        view = Utils.findRequiredView(source, R.id.img_seeNewPassword, "field 'img_seeNewPassword' and method 'onClick'");
        target.img_seeNewPassword = Utils.castView(view, R.id.img_seeNewPassword, "field 'img_seeNewPassword'", ImageView.class);
        view7f090121 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_seeSurePassword, "field 'img_seeSurePassword' and method 'onClick'");
        target.img_seeSurePassword = Utils.castView(view, R.id.img_seeSurePassword, "field 'img_seeSurePassword'", ImageView.class);
        view7f090122 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UpdatePasswordActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_verifyCode = null;
        target.tv_getVerifyCode = null;
        target.et_newPassword = null;
        target.et_surePassword = null;
        target.tv_sure = null;
        target.img_seeNewPassword = null;
        target.img_seeSurePassword = null;

        // Listeners are removed before the base unbind, so no view keeps a reference back to the
        // activity.
        view7f090386.setOnClickListener(null);
        view7f090386 = null;
        view7f0903c6.setOnClickListener(null);
        view7f0903c6 = null;
        view7f090121.setOnClickListener(null);
        view7f090121 = null;
        view7f090122.setOnClickListener(null);
        view7f090122 = null;

        super.unbind();
    }
}
