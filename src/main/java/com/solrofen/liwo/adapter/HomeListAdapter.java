/*
 * Binds a two-column home grid of media entries: each cell is resized from the window width, then
 * shows name, a view count with a label, and a cover image. The resize runs on every bind, so the
 * adapter needs an Activity context and a LinearLayout parent for rl_content.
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
 * 电影适配器
 */
public class HomeListAdapter extends BaseQuickAdapter<MediaDetailsInfo, BaseViewHolder> {
    public HomeListAdapter(List<MediaDetailsInfo> data) {
        super(R.layout.listitem_home, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MediaDetailsInfo listContent) {
        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        // The cast holds only while rl_content sits inside a LinearLayout in listitem_home.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        // Takes three 10dp gaps off the window width and splits the rest in two; e.g. 1080px with
        // dip2px giving 30 yields (1080-90)/2 = 495.
        layoutParams.width = (DensityUtil.getWindowWidth((Activity) mContext)-DensityUtil.dip2px(mContext,(10))*3)/2;
        // Height is 1.5 times width with integer division, so 495 gives 742.
        layoutParams.height = layoutParams.width*3/2;
        rl_content.setLayoutParams(layoutParams);
        // Logs the computed size to standard output on every bind.
        System.out.println("重新绘制宽高："+layoutParams.width+"\t"+layoutParams.height);
        helper.setText(R.id.tv_name, listContent.getName())
                .setText(R.id.tv_count, "浏览量："+listContent.getViews());
        ImageLoadUtils.loadRoundVideo(mContext, 5, listContent.getCoverImagePath(), ((ImageView) helper.getView(R.id.img_cover)));
    }
}
