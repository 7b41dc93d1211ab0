/*
 * Binds a single-choice row of filter type labels, where the row at selectIndex is marked selected
 * and drawn with a border background. setSelectIndex redraws every row so that the old selection
 * loses its border.
 */
package com.solrofen.liwo.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;

import java.util.ArrayList;

public class FilterTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts on position 0; matched against layout position, not the string's value.
     */
    private int selectIndex = 0;//选中第一个
    public FilterTypeAdapter(ArrayList<String> typeLists) {
        super(R.layout.listitem_filter_video, typeLists);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Duplicate strings in the list are told apart only by position, since the choice is an index.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.textView, item);
        helper.getView(R.id.textView).setSelected(selectIndex == helper.getLayoutPosition());
        // Both branches are needed: recycled views carry the background of their last bind, so
        // non-selected rows must be reset to transparent explicitly.
        if (selectIndex == helper.getLayoutPosition()){
            helper.getView(R.id.textView).setBackgroundResource(R.drawable.shape_filter_border_bg);
        }else{
            helper.getView(R.id.textView).setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
