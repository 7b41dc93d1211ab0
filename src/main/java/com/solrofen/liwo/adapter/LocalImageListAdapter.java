/*
 * Binds a three-column grid of local images: each cell is resized from the window width and its
 * cover is loaded from the item's path. It reuses the home list layout but leaves the name and
 * count views untouched, so those views show only what the layout defines.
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
 * 本地图片列表适配器
 */
public class LocalImageListAdapter extends BaseQuickAdapter<MediaDetailsInfo, BaseViewHolder> {
    public LocalImageListAdapter(List<MediaDetailsInfo> data) {
        super(R.layout.listitem_home, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MediaDetailsInfo listContent) {
        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        // The cast needs rl_content's parent in listitem_home to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        // Takes two 8dp gaps off the window width and divides by three; e.g. 1080px with dip2px
        // giving 24 yields (1080-48)/3 = 344.
        layoutParams.width = (DensityUtil.getWindowWidth((Activity) mContext)-DensityUtil.dip2px(mContext,(8))*2)/3;
        // Height is 1.5 times width with integer math, so 344 gives 516.
        layoutParams.height = layoutParams.width*3/2;
        rl_content.setLayoutParams(layoutParams);
        System.out.println("重新绘制宽高："+layoutParams.width+"\t"+layoutParams.height);
        // The local file path is passed directly to the image loader as the cover source.
        ImageLoadUtils.loadRoundVideo(mContext, 5, listContent.getPath(), ((ImageView) helper.getView(R.id.img_cover)));
    }
}
