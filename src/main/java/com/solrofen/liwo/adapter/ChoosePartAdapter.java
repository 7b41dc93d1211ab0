/*
 * Lists video parts by their getPlay_zh text and shows the circleBg highlight on the row whose
 * layout position equals selectIndex; setSelectIndex moves the highlight by redrawing every row.
 */
package com.solrofen.liwo.adapter;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.VideoPartInfo;

import java.util.List;

public class ChoosePartAdapter extends BaseQuickAdapter<VideoPartInfo, BaseViewHolder> {

    private int selectIndex = 0;

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public ChoosePartAdapter(List<VideoPartInfo> data) {
        super(R.layout.listitem_choose_video_part, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoPartInfo item) {
        holder.setText(R.id.tv_name, item.getPlay_zh());
        // With selectIndex 2 only the third row shows circleBg; a value outside the list
        // highlights no row.
        holder.setVisible(R.id.circleBg,holder.getLayoutPosition()==selectIndex);
    }
}
