/*
 * Binds TextShowActivity's single tv_content view from the layout root and clears it on unbind,
 * leaving everything else to the base activity binding. unbind may run only once.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.BaseActivity_ViewBinding;

public class TextShowActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TextShowActivity target;

    public TextShowActivity_ViewBinding(TextShowActivity target) {
        // Uses the decor view as the lookup root, so setContentView must have run before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    public TextShowActivity_ViewBinding(TextShowActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no tv_content, or if that view is not a TextView.
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TextShowActivity target = this.target;
        // Calling unbind a second time throws here, because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_content = null;

        // The base binding's cleanup runs after this class's own field has been cleared.
        super.unbind();
    }
}
