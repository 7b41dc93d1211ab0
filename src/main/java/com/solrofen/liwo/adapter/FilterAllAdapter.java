/*
 * Binds a single-choice list of filter categories, where the one row whose layout position equals
 * selectIndex is marked as selected. Callers change the choice through setSelectIndex, which
 * redraws every row so that the row selected before is cleared.
 */
package com.solrofen.liwo.adapter;

import androidx.annotation.NonNull;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.FilterTypeInfo;

import java.util.ArrayList;

public class FilterAllAdapter extends BaseQuickAdapter<FilterTypeInfo, BaseViewHolder> {
    private int selectIndex = 0;//选中第一个
    /**
     * Starts with the row at position 0 selected.
     */
    public FilterAllAdapter(ArrayList<FilterTypeInfo> typeLists) {
        super(R.layout.listitem_filter_video_all, typeLists);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Selection is kept by position, not by item, so if the list is reordered or shrunk the
     * highlight stays on that index.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FilterTypeInfo item) {
        helper.setText(R.id.textView, item.getName());
        // The selected state is set on every bind, true or false, so a recycled view never keeps a
        // stale highlight.
        helper.getView(R.id.textView).setSelected(selectIndex == helper.getLayoutPosition());
    }
}
