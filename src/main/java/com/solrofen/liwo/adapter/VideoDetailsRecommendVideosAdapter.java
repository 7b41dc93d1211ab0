/*
 * Binds recommended videos as rows with the name, a cover loaded with rounded corners through
 * ImageLoadUtils.loadRoundVideo with 4 as its size argument, and the getContinu text as a tip.
 */
package com.solrofen.liwo.adapter;

import android.widget.ImageView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.utils.ImageLoadUtils;

import java.util.List;

public class VideoDetailsRecommendVideosAdapter extends BaseQuickAdapter<MovieInfo,BaseViewHolder> {
    public VideoDetailsRecommendVideosAdapter(List<MovieInfo> videoList) {
        super(R.layout.listitem_video_details_recommend,videoList);
    }
    @Override
    protected void convert(BaseViewHolder helper, MovieInfo item) {
        helper.setText(R.id.tv_name,item.getName());
        ImageLoadUtils.loadRoundVideo(mContext, 4,item.getPic(), (ImageView) helper.getView(R.id.img_cover));
        helper.setText(R.id.tv_tip,item.getContinu());
    }
}
