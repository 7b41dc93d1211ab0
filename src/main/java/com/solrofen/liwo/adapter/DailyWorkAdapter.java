/*
 * Renders daily tasks as rows with a progress label, a coin reward, an icon chosen by the task's
 * action string and a status button. Most actions show the item's own fulfill and num counts,
 * while the watch_total action reads the stored watch time through SharePreferenceUtils instead.
 * The button's text, background and text color all switch together on whether status is 0.
 */
package com.solrofen.liwo.adapter;

import android.content.res.Resources;
import android.widget.TextView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.DailyWorkInfo;
import com.solrofen.liwo.utils.SharePreferenceUtils;

import java.util.List;

public class DailyWorkAdapter extends BaseQuickAdapter<DailyWorkInfo, BaseViewHolder> {

    public DailyWorkAdapter(List<DailyWorkInfo> data) {
        super(R.layout.listitem_daily_work, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyWorkInfo item) {
        // For example, title T with fulfill 1 and num 3 prints T（1/3）, while for watch_total a
        // stored time of 75 prints T（60/60） and 42 prints T（42/60）.
        if (!"watch_total".equals(item.getAction())) {
            helper.setText(R.id.tv_content, item.getTitle() + "（" + item.getFulfill() + "/" + item.getNum() + "）");
        } else {
            // watch time is capped at 60 for display
            helper.setText(R.id.tv_content, item.getTitle() + "（" + (SharePreferenceUtils.getWatchTime(mContext)>60?60:SharePreferenceUtils.getWatchTime(mContext)) + "/60）");
        }

        helper.setText(R.id.tv_coins, "+" + item.getCoin());

        // Only share, search, watch_total and ad set the image; any other action sets neither
        // background nor icon here.
        if ("share".equals(item.getAction())) {
            helper.setBackgroundRes(R.id.imageView, R.drawable.shape_daily_work_share_img_bg);
            helper.setImageResource(R.id.imageView, R.drawable.icon_daily_work_share);
        } else if ("search".equals(item.getAction())) {
            helper.setBackgroundRes(R.id.imageView, R.drawable.shape_daily_work_seach_img_bg);
            helper.setImageResource(R.id.imageView, R.drawable.icon_daily_work_search);
        } else if ("watch_total".equals(item.getAction())) {
            helper.setBackgroundRes(R.id.imageView, R.drawable.shape_daily_work_watch_img_bg);
            helper.setImageResource(R.id.imageView, R.drawable.icon_daily_work_watch);
        } else if ("ad".equals(item.getAction())) {
            helper.setBackgroundRes(R.id.imageView, R.drawable.shape_daily_work_ad_img_bg);
            helper.setImageResource(R.id.imageView, R.drawable.icon_daily_work_ad);
        }


        TextView tv_sure = helper.getView(R.id.tv_sure);
        // Status 0 gives the go_finish text, the un_finish background and the main_theme color;
        // any other status gives the over_get text, background and color.
        tv_sure.setText(item.getStatus() == 0 ? mContext.getResources().getString(R.string.go_finish) : mContext.getResources().getString(R.string.over_get));
        tv_sure.setBackgroundResource(item.getStatus() == 0 ? R.drawable.shape_daily_work_un_finish : R.drawable.shape_daily_work_get);
        tv_sure.setTextColor(item.getStatus() == 0 ? mContext.getResources().getColor(R.color.main_theme) : mContext.getResources().getColor(R.color.over_get_color));

    }
}
