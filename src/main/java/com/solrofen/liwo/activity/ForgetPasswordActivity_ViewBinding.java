/*
 * Finds each required view in the source root, casts it and stores it in ForgetPasswordActivity's
 * fields, and sends clicks on four of those views to target.onClick through debouncing listeners;
 * unbind undoes all of it. The binding keeps its own references to the clickable views, so unbind
 * can remove their listeners after the target's fields have been nulled. The base binding is set
 * up before this class's work and torn down after it.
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

/**
 * Binds ForgetPasswordActivity's fields, as UpdatePasswordActivity_ViewBinding does plus the account
 * field et_phone. Clicks on the get-code button, the confirm button and both eye icons go to onClick.
 */
public class ForgetPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind; it also acts as the flag that makes a second unbind throw.
     */
    private ForgetPasswordActivity target;

    /**
     * Kept apart from the target's fields, because those are nulled in unbind before the listeners
     * are removed.
     */
    private View getVerifyCodeView;
    private View sureView;
    private View seeNewPasswordView;
    private View seeSurePasswordView;

    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        // The base binding runs first, so its views are bound before this class binds its own.
        super(target, source);

        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type, so the layout and the fields
        // must match.
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_verifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifyCode, "field 'et_verifyCode'", EditText.class);
        // The description names both the field and the method, so an error about a missing view
        // says what needed it.
        view = Utils.findRequiredView(source, R.id.tv_getVerifyCode, "field 'tv_getVerifyCode' and method 'onClick'");
        target.tv_getVerifyCode = Utils.castView(view, R.id.tv_getVerifyCode, "field 'tv_getVerifyCode'", TextView.class);
        getVerifyCodeView = view;
        // A debouncing listener drops clicks that arrive right after one already handled, so a
        // quick double tap on get-code or confirm runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_newPassword = Utils.findRequiredViewAsType(source, R.id.et_newPassword, "field 'et_newPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_seeNewPassword, "field 'img_seeNewPassword' and method 'onClick'");
        target.img_seeNewPassword = Utils.castView(view, R.id.img_seeNewPassword, "field 'img_seeNewPassword'", ImageView.class);
        seeNewPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_surePassword = Utils.findRequiredViewAsType(source, R.id.et_surePassword, "field 'et_surePassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_seeSurePassword, "field 'img_seeSurePassword' and method 'onClick'");
        target.img_seeSurePassword = Utils.castView(view, R.id.img_seeSurePassword, "field 'img_seeSurePassword'", ImageView.class);
        seeSurePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onClick'");
        target.tv_sure = Utils.castView(view, R.id.tv_sure, "field 'tv_sure'", TextView.class);
        sureView = view;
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
        ForgetPasswordActivity target = this.target;
        // Unbinding twice throws IllegalStateException instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_phone = null;
        target.et_verifyCode = null;
        target.tv_getVerifyCode = null;
        target.et_newPassword = null;
        target.img_seeNewPassword = null;
        target.et_surePassword = null;
        target.img_seeSurePassword = null;
        target.tv_sure = null;

        // Removing the listeners stops the views from calling back into the activity after unbind.
        getVerifyCodeView.setOnClickListener(null);
        getVerifyCodeView = null;
        seeNewPasswordView.setOnClickListener(null);
        seeNewPasswordView = null;
        seeSurePasswordView.setOnClickListener(null);
        seeSurePasswordView = null;
        sureView.setOnClickListener(null);
        sureView = null;

        // Base unbind runs last, in the reverse order of the constructor.
        super.unbind();
    }
}
