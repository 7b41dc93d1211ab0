/*
 * Binding object for BaseActivity. It holds no views and only tracks its target, so unbind can
 * tell whether it already ran.
 */
package com.solrofen.liwo.base;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

/**
 * 基类的绑定：标题栏由 BaseActivity 自己查找，这里没有字段，子类的绑定在此之上展开
 */
public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws, which is why BaseActivity nulls its Unbinder after using it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
