/*
 * Binds SettingCenterActivity's version text from the window's decor view or a given root, clears
 * it on unbind, and leaves everything else to BaseActivity_ViewBinding.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

/**
 * Binds tv_versionCode only; the rows' clicks come from android:onClick in the layout.
 */
public class SettingCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SettingCenterActivity target;

    public SettingCenterActivity_ViewBinding(SettingCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingCenterActivity_ViewBinding(SettingCenterActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout lacks tv_versionCode or that view is not a TextView.
        target.tv_versionCode = Utils.findRequiredViewAsType(source, R.id.tv_versionCode, "field 'tv_versionCode'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingCenterActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_versionCode = null;

        super.unbind();
    }
}
