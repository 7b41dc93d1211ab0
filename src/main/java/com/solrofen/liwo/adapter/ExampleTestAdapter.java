/*
 * Test adapter that puts each item's id into a tv_name view, using whatever layout the caller
 * supplies.
 */
package com.solrofen.liwo.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.ExampleTestInfo;

import java.util.List;

public class ExampleTestAdapter extends BaseQuickAdapter<ExampleTestInfo, BaseViewHolder> {

    /**
     * The caller's layout must contain a view with id tv_name, or convert will have nothing to
     * write to.
     */
    public ExampleTestAdapter(int layoutResId, @Nullable List<ExampleTestInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExampleTestInfo item) {
        // Both chained calls write the same id into the same view, so the row shows item.id once.
        helper.setText(R.id.tv_name, item.id)
                .setText(R.id.tv_name, item.id);
    }
}
