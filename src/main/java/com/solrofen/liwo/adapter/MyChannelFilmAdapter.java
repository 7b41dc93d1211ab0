/*
 * Feeds a grid of channel movies to an AdapterView, where each cell shows a cover image, a name
 * and a tip text taken from one MovieInfo. getView reuses a recycled cell when given one and finds
 * its ViewHolder through the view tag; otherwise it inflates the layout and creates a holder bound
 * by ButterKnife. Each call also resizes the cover container from the window width, and that step
 * casts the context to Activity, so the context passed in must be an Activity.
 */
package com.solrofen.liwo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.utils.ImageLoadUtils;

import java.util.ArrayList;

public class MyChannelFilmAdapter extends BaseAdapter {


    /**
     * This default empty list is kept when the constructor receives null, so getCount returns 0
     * instead of failing.
     */
    ArrayList<MovieInfo> movieInfos = new ArrayList<>();
    Context context;


    public MyChannelFilmAdapter(Context context, ArrayList<MovieInfo> movieInfos) {
        if (movieInfos != null) {
            this.movieInfos = movieInfos;
        }
        this.context = context;
    }

    @Override
    public int getCount() {
        return movieInfos.size();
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
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.griditem_channel_movie, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Three covers per row, minus the side paddings and gaps; 108:150 aspect ratio
        ViewGroup.LayoutParams layoutParams = holder.rl_cover.getLayoutParams();
        // All of this is integer math. With a 1080 px window and dip2px giving 45 and 33, width =
        // (1080 - 90 - 66) / 3 = 308, and the next line gives 150 * 308 / 108 = 427 after
        // truncation.
        layoutParams.width = (DensityUtil.getWindowWidth((Activity) context) - DensityUtil.dip2px(context, 15) * 2 - DensityUtil.dip2px(context, 11) * 2) / 3;
        layoutParams.height = (150 * layoutParams.width) / 108;
        holder.rl_cover.setLayoutParams(layoutParams);

        MovieInfo movieInfo = movieInfos.get(position);
        holder.tv_name.setText(movieInfo.getName());
        ImageLoadUtils.loadRoundVideo(context, 4, movieInfo.getPic(), holder.img_cover);
        holder.tv_tip.setText(movieInfo.getContinu());
        return view;
    }

    public class ViewHolder {
        @BindView(R.id.tv_tip)
        TextView tv_tip;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.img_cover)
        ImageView img_cover;
        @BindView(R.id.rl_cover)
        RelativeLayout rl_cover;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
