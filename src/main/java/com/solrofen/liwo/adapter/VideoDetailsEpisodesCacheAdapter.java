/*
 * Adapter for a ListView-style widget that shows episodes with their price and cache state,
 * recycling rows through a ViewHolder kept in each view's tag. The constructor and
 * setEpisodesInfos decide the label style from the list through StringUtils.isEpisodesStyle, and
 * setEpisodesStyle can override it afterwards. Highlighting comes from each item's own selected
 * flag and download status rather than from a position.
 */
package com.solrofen.liwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.bean.EpisodesInfo;
import com.solrofen.liwo.utils.StringUtils;

import java.util.ArrayList;

public  class VideoDetailsEpisodesCacheAdapter extends BaseAdapter {
    /**
     * Holds the caller's list object itself, so outside changes appear after the next
     * notifyDataSetChanged. getCount reads it directly, so it must not be null.
     */
    ArrayList<EpisodesInfo> episodesInfos = new ArrayList<>();
    Context context;
    int selectIndex = 0;
    boolean isEpisodesStyle = false;
    public boolean  isEpisodesStyle(){
        return isEpisodesStyle;
    }
    public void setEpisodesStyle(boolean episodesStyle){
        this.isEpisodesStyle = episodesStyle;
        notifyDataSetChanged();
    }
    public VideoDetailsEpisodesCacheAdapter(Context context, ArrayList<EpisodesInfo> videoList) {
        this.context = context;
        this.episodesInfos = videoList;
        isEpisodesStyle = StringUtils.isEpisodesStyle(videoList);

    }

    public void  setEpisodesInfos(ArrayList<EpisodesInfo>  episodesInfos){
        this.episodesInfos = episodesInfos;
        isEpisodesStyle = StringUtils.isEpisodesStyle(episodesInfos);
        notifyDataSetChanged();
    }

    public void  setSelectIndex(int index){
        this.selectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return episodesInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0; getView reads rows from episodesInfos by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated row builds a ViewHolder; a recycled row reuses the one in its
        // tag, so every view state below must be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_video_details_episodes_child, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if(!isEpisodesStyle){
           holder.tv_name.setText(episodesInfos.get(position).getName());
        }else {
            // Episode style numbers rows by position, so position 0 shows 1.
            holder.tv_name.setText((position+1) +"");
        }

        // vip is 1 only for a present VIP user. The name below is highlighted when the item is
        // selected or has any download status other than -1.
        int vip = MyApplication.getUserInfo() != null?(MyApplication.getUserInfo().isVip()?1:0):0;
        // -1: not downloaded, 3: download finished
        holder.tv_name.setSelected(episodesInfos.get(position).isSelected() || episodesInfos.get(position).getDownLoadStatus()!=-1 );
        // The price tag is hidden when coin is 0; VIP users see the member text instead of the
        // coin count.
        holder.tv_coin.setVisibility(episodesInfos.get(position).getCoin()!=0? View.VISIBLE:View.GONE);
        holder.tv_coin.setText(vip==1?"会员免费":episodesInfos.get(position).getCoin()+"金币");
        holder.tv_cache.setVisibility(episodesInfos.get(position).getDownLoadStatus()==-1?View.GONE:View.VISIBLE);
        // Status 3 gets the theme colour and the downloaded text; any other shown status gets
        // yellow and the unfinished text.
        if(episodesInfos.get(position).getDownLoadStatus() == 3){
            holder.tv_cache.setBackgroundColor(context.getResources().getColor(R.color.main_theme));
            holder.tv_cache.setText(context.getResources().getString(R.string.episodes_cache_status_downloaded));
        }else {
            holder.tv_cache.setBackgroundColor(context.getResources().getColor(R.color.text_yellow_color));
            holder.tv_cache.setText(context.getResources().getString(R.string.episodes_cache_status_un_finish));
        }
        return convertView;
    }

    public class ViewHolder {

        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_coin)
        TextView tv_coin;
        @BindView(R.id.tv_cache)
        TextView tv_cache;

        public ViewHolder(View inflate) {
            ButterKnife.bind(this, inflate);
        }


    }
}
