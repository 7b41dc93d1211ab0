/*
 * Binds movie rows in the channel movie list layout: name, cover image and the text from
 * getContinu placed in the tip view.
 */
package com.solrofen.liwo.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.utils.ImageLoadUtils;

import java.util.List;

/**
 * 电影适配器
 */
public class FilmAdapter extends BaseQuickAdapter<MovieInfo, BaseViewHolder> {

    /**
     * The layout is fixed here, so every row must provide tv_name, img_cover and tv_tip.
     */
    public FilmAdapter(List<MovieInfo> data) {
        super(R.layout.listitem_channel_movie, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MovieInfo movie) {
        helper.setText(R.id.tv_name, movie.getName());
        // The cover is loaded through ImageLoadUtils using the adapter's context and the movie's
        // picture path.
        ImageLoadUtils.loadRoundVideo(mContext, 4, movie.getPic(), ((ImageView) helper.getView(R.id.img_cover)));
        helper.setText(R.id.tv_tip, movie.getContinu());
    }
}
