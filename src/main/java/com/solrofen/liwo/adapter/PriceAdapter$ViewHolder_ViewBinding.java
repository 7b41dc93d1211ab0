/*
 * Fills the four view fields of a PriceAdapter.ViewHolder from an inflated price cell and empties
 * them again. The constructor keeps the holder as its target and resolves each field by id with a
 * required lookup; unbind clears the target first and then nulls each field.
 */
package com.solrofen.liwo.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class PriceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PriceAdapter.ViewHolder target;

    public PriceAdapter$ViewHolder_ViewBinding(PriceAdapter.ViewHolder target, View source) {
        this.target = target;
        target.tv_priceName = Utils.findRequiredViewAsType(source, R.id.tv_priceName, "field 'tv_priceName'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
        target.tv_original = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tv_original'", TextView.class);
    }

    @Override
    public void unbind() {
        PriceAdapter.ViewHolder target = this.target;
        // Calling unbind a second time reaches this branch and throws, because the first call
        // cleared the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tv_priceName = null;
            target.tv_price = null;
            target.rl_content = null;
            target.tv_original = null;
        }
    }
}
