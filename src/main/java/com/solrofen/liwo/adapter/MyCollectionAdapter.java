/*
 * Lists collected videos with a BaseQuickAdapter, filling the name, rounded cover and last-update
 * text from each TempVideoInfo. An edit flag, toggled through setEdit, shows or hides a choose
 * marker on every row, and each marker's selected state follows the item's own selected flag.
 */
package com.solrofen.liwo.adapter;

import android.widget.ImageView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.TempVideoInfo;
import com.solrofen.liwo.utils.ImageLoadUtils;

import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter<TempVideoInfo, BaseViewHolder> {
    private boolean edit = false;

    public MyCollectionAdapter(List<TempVideoInfo> data) {
        super(R.layout.listitem_my_collection, data);
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        // Rebinds all rows so the choose markers appear or disappear at once.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TempVideoInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageLoadUtils.loadRoundVideo(mContext, 4, item.getPic(), ((ImageView) helper.getView(R.id.img_cover)));
        helper.setVisible(R.id.img_choose, edit);
        helper.getView(R.id.img_choose).setSelected(item.isSelected());
        helper.setText(R.id.tv_lastUpdate, item.getContinu());
    }
}
