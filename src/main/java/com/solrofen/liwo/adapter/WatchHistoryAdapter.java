/*
 * Shows watch-history entries with a name, a rounded cover and the last-play time, plus a choose
 * marker on each row while edit mode is on. setEdit toggles the markers by redrawing every row.
 * Each item's own selected flag drives its marker, so the choice is kept in the data rather than
 * in the adapter.
 */
package com.solrofen.liwo.adapter;

import android.widget.ImageView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.TempVideoInfo;
import com.solrofen.liwo.net.utils.StringUtils;
import com.solrofen.liwo.utils.ImageLoadUtils;

import java.util.List;

public class WatchHistoryAdapter extends BaseQuickAdapter<TempVideoInfo,BaseViewHolder> {
    private boolean edit = false;
    public WatchHistoryAdapter(List<TempVideoInfo> datas) {
        super(R.layout.listitem_watch_history,datas);
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TempVideoInfo item) {

        helper.setText(R.id.tv_name,item.getName());
        ImageLoadUtils.loadRoundVideo(mContext, 4, item.getPic(), (ImageView) helper.getView(R.id.img_cover));
        // The marker is shown only in edit mode, but its selected state is set either way so it is
        // correct once edit mode turns on.
        helper.setVisible(R.id.img_choose,edit);
        helper.getView(R.id.img_choose).setSelected(item.isSelected());
        // The time text is the last_play_at string followed by StringUtils.getWatchTime applied to
        // the item's saved time point.
        helper.setText(R.id.tv_time, mContext.getResources().getString(R.string.last_play_at) + StringUtils.getWatchTime(item.getTime_point()));
    }

}
