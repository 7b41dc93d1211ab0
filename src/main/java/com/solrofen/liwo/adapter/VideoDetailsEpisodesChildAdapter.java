/*
 * Adapter for episodes whose rows may start partway through a series and run in either direction.
 * initialNum is the series index of row 0, and isOrderPositive tells whether indexes rise or fall
 * down the list. getView turns each row position into that series index, then uses it both to
 * number the label and to compare with selectIndex. The adapter copies incoming items into its own
 * list and recycles rows through a ViewHolder kept in the view tag.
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

public class VideoDetailsEpisodesChildAdapter extends BaseAdapter {
    /**
     * The adapter's own list: the constructor and setEpisodesInfos clear it and add the caller's
     * items, so later changes to the caller's list are not seen. A null argument leaves the
     * current items in place.
     */
    ArrayList<EpisodesInfo> episodesInfos = new ArrayList<>();
    Context context;
    /**
     * A series index, compared with each row's computed index rather than with its position.
     */
    int selectIndex = 0;
    boolean isEpisodesStyle = false;
    boolean isOrderPositive = true;
    /**
     * Series index of the first row.
     */
    private int initialNum = 0;

    public boolean isOrderPositive() {
        return isOrderPositive;
    }

    public void setOrderPositive(boolean orderPositive) {
        isOrderPositive = orderPositive;
        notifyDataSetChanged();
    }

    /**
     * Sets the offset first so that the redraw triggered by setOrderPositive already uses it.
     */
    public void setInitialNum(int initialNum,boolean isOrderPositive){
        this.initialNum = initialNum;
        setOrderPositive(isOrderPositive);
    }


    public boolean  isEpisodesStyle(){
        return isEpisodesStyle;
    }
    public void setEpisodesStyle(boolean episodesStyle){
        this.isEpisodesStyle = episodesStyle;
        notifyDataSetChanged();
    }
    public VideoDetailsEpisodesChildAdapter(Context context, ArrayList<EpisodesInfo> videoList) {
        this.context = context;
        if(videoList!=null) {
            episodesInfos.clear();
            episodesInfos.addAll(videoList);
        }
        // The style is derived from the list only here; setEpisodesInfos keeps the current style,
        // and the four-argument overload takes the style from the caller.
        isEpisodesStyle = StringUtils.isEpisodesStyle(videoList);

    }

    /**
     * Keeps initialNum, order and style unchanged. A null list leaves the items as they are but
     * still redraws.
     */
    public void  setEpisodesInfos(ArrayList<EpisodesInfo>  episodesInfos){
        if(episodesInfos!=null) {
            this.episodesInfos.clear();
            this.episodesInfos.addAll(episodesInfos);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets offset, order, style and items together, then redraws once.
     */
    public void  setEpisodesInfos(int initialNum,boolean episodesStyle,boolean isOrderPositive,ArrayList<EpisodesInfo>  episodesInfos){
        this.initialNum = initialNum;
        this.isOrderPositive = isOrderPositive;
        this.isEpisodesStyle = episodesStyle;
        if(episodesInfos!=null) {
            this.episodesInfos.clear();
            this.episodesInfos.addAll(episodesInfos);
        }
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_video_details_episodes_child, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Episode number across the whole list, counting up or down from initialNum
        int realIndex = position;
        // Example: with initialNum 10 in ascending order, position 2 gives 12 and the label 13; in
        // descending order it gives 8 and the label 9.
        if (isOrderPositive) {
            realIndex = initialNum + position;
        } else {
            realIndex = initialNum - position;
        }

        if(!isEpisodesStyle){
           holder.tv_name.setText(episodesInfos.get(position).getName());
        }else {
            holder.tv_name.setText((realIndex+1) +"");
        }

        // vip is 1 only for a present VIP user; a missing user counts as non-VIP.
        int vip = MyApplication.getUserInfo() != null?(MyApplication.getUserInfo().isVip()?1:0):0;
        // Comparing series indexes keeps the same episode highlighted whatever offset or order
        // holds it.
        holder.tv_name.setSelected(realIndex == selectIndex);
        holder.tv_coin.setVisibility(episodesInfos.get(position).getCoin()!=0? View.VISIBLE:View.GONE);
        holder.tv_coin.setText(vip==1?"会员免费":episodesInfos.get(position).getCoin()+"金币");
        // -1: not downloaded, 3: download finished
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
