/*
 * Binds movie cells for a three-column filter grid, resizing each cover container to fit the
 * window width before filling in name, cover and tip. Sizing is worked out again on every bind
 * from the window width, so mContext must be an Activity.
 */
package com.solrofen.liwo.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.utils.ImageLoadUtils;

import java.util.List;

/**
 * 电影适配器
 */
public class FilterFilmAdapter extends BaseQuickAdapter<MovieInfo, BaseViewHolder> {

    public FilterFilmAdapter(List<MovieInfo> data) {
        super(R.layout.griditem_channel_movie, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MovieInfo movie) {
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.rl_cover).getLayoutParams();
        // Removes two 15dp margins and two 11dp gaps from the window width, then divides what is
        // left by three; e.g. width 1080px with dip2px giving 45 and 33 yields (1080-90-66)/3 =
        // 308.
        layoutParams.width = (DensityUtil.getWindowWidth(((Activity) mContext))-DensityUtil.dip2px(mContext,15)*2-DensityUtil.dip2px(mContext,11)*2)/3;
        // Keeps a 108:150 width-to-height ratio with integer math; for 308 that gives 308*150/108
        // = 427.
        layoutParams.height = layoutParams.width*150/108;
        helper.getView(R.id.rl_cover).setLayoutParams(layoutParams);
        helper.setText(R.id.tv_name, movie.getName());
        ImageLoadUtils.loadRoundVideo(mContext, 4, movie.getPic(), ((ImageView) helper.getView(R.id.img_cover)));
        helper.setText(R.id.tv_tip, movie.getContinu());
    }
}
