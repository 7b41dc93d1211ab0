/*
 * Shows a video's episodes in a RecyclerView, one row per EpisodesInfo, each with a label, a price
 * tag and a download-status badge. setEpisodesStyle switches labels between 1-based positions and
 * episode names. setSelectedIndex marks one layout position as selected and redraws every row.
 */
package com.solrofen.liwo.adapter;

import android.widget.TextView;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.EpisodesInfo;

import java.util.List;

public class VideoDetailsEpisodesAdapter extends BaseQuickAdapter<EpisodesInfo,BaseViewHolder> {
    public VideoDetailsEpisodesAdapter(List<EpisodesInfo> videoList) {
        super(R.layout.listitem_video_details_episodes,videoList);
    }
    /**
     * Layout position of the highlighted episode. It starts at 0, so the first row is highlighted
     * until the index is set.
     */
    private  int selectedIndex  = 0;

    public boolean isEpisodesStyle() {
        return isEpisodesStyle;
    }

    /**
     * Unlike setSelectedIndex, this does not call notifyDataSetChanged, so rows already on screen
     * keep their old labels until they are rebound.
     */
    public void setEpisodesStyle(boolean episodesStyle) {
        isEpisodesStyle = episodesStyle;
    }

    private boolean  isEpisodesStyle = false;
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, EpisodesInfo item) {

        if(isEpisodesStyle){
            // The label is the layout position plus one, so the third row shows 3.
            helper.setText(R.id.tv_name,helper.getLayoutPosition()+1+"");
        }else {
            helper.setText(R.id.tv_name,item.getName());
        }

        // Set to 1 only when a user is present and is VIP; a missing user counts as non-VIP.
        int vip = MyApplication.getUserInfo() != null?(MyApplication.getUserInfo().isVip()?1:0):0;
        helper.getView(R.id.tv_name).setSelected(selectedIndex == helper.getLayoutPosition());
        // The price tag is hidden for episodes costing 0 coins. VIP users see the fixed member
        // text instead of the coin count.
        helper.setVisible(R.id.tv_coin,item.getCoin()!=0);
        helper.setText(R.id.tv_coin,vip==1?"会员免费":item.getCoin()+"金币");
        // -1: not downloaded, 3: download finished
        helper.setVisible(R.id.tv_cache,item.getDownLoadStatus()==-1?false:true);
        TextView  tv_cache = (TextView) helper.getView(R.id.tv_cache);
        // Status 3 gets the theme colour and the downloaded text; any other visible status gets
        // yellow and the unfinished text.
        if(item.getDownLoadStatus() == 3){
            tv_cache.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme));
            helper.setText(R.id.tv_cache,mContext.getResources().getString(R.string.episodes_cache_status_downloaded));
        }else {
            tv_cache.setBackgroundColor(mContext.getResources().getColor(R.color.text_yellow_color));
            helper.setText(R.id.tv_cache,mContext.getResources().getString(R.string.episodes_cache_status_un_finish));
        }
    }
}
