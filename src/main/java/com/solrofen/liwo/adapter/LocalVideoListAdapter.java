/*
 * Binds a three-column grid of local videos in the same way as the local image grid: each cell is
 * resized on every bind from the window width, then the cover is loaded from the item's path. Only
 * the cover is bound; the layout's name and count views are left as they are.
 */
package com.solrofen.liwo.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.MediaDetailsInfo;
import com.solrofen.liwo.utils.ImageLoadUtils;

import java.util.List;

/**
 * 本地视频列表适配器
 */
public class LocalVideoListAdapter extends BaseQuickAdapter<MediaDetailsInfo, BaseViewHolder> {
    public LocalVideoListAdapter(List<MediaDetailsInfo> data) {
        super(R.layout.listitem_home, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MediaDetailsInfo listContent) {
        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        // rl_content must sit inside a LinearLayout for this cast to succeed.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        // Removes two 8dp gaps and splits the rest into three columns; e.g. 1080px with dip2px
        // giving 24 yields 344 per cell.
        layoutParams.width = (DensityUtil.getWindowWidth((Activity) mContext)-DensityUtil.dip2px(mContext,(8))*2)/3;
        // Height follows the width at 3:2 with integer division, e.g. 344 gives 516.
        layoutParams.height = layoutParams.width*3/2;
        rl_content.setLayoutParams(layoutParams);
        System.out.println("重新绘制宽高："+layoutParams.width+"\t"+layoutParams.height);
        // The video's path is handed to the image loader to produce the cover.
        ImageLoadUtils.loadRoundVideo(mContext, 5, listContent.getPath(), ((ImageView) helper.getView(R.id.img_cover)));
    }
}
