/*
 * Binds search results: each row shows the name, a rounded cover, a line joining year, type and
 * area with middle dots, and optional director and actor lines.
 */
package com.solrofen.liwo.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.utils.ImageLoadUtils;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<MovieInfo, BaseViewHolder> {
    public SearchResultAdapter(List<MovieInfo> data) {
        super(R.layout.listitem_search_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MovieInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageLoadUtils.loadRoundVideo(mContext, 4, item.getPic(), ((ImageView) helper.getView(R.id.img_cover)));
        // Each part is concatenated as it is, so a null field would appear as the text null.
        helper.setText(R.id.tv_type, item.getYear() + "·" + item.getType() + "·" + item.getArea());
        // Director and actor lines are left blank when the value is empty.
        if (!TextUtils.isEmpty(item.getDirector())) {
            helper.setText(R.id.tv_director, "导演:" + item.getDirector());
        } else {
            // The explicit clear matters because rows are reused; without it, an earlier item's
            // director would stay on a new row.
            helper.setText(R.id.tv_director, "");
        }
        if (!TextUtils.isEmpty(item.getActor())) {
            helper.setText(R.id.tv_actor, "主演:" + item.getActor());
        } else {
            helper.setText(R.id.tv_actor, "");
        }
    }
}
