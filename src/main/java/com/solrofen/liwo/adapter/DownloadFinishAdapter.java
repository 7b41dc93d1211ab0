/*
 * Binds rows of a finished-download list: cover, title, file size, and a selection marker that
 * appears only while edit mode is on. It has no partial-update path of its own, so whatever the
 * payloads are, each bind ends in a full row bind.
 */
package com.solrofen.liwo.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.DownLoadListItemData;
import com.solrofen.liwo.utils.ImageLoadUtils;

import java.util.List;

public class DownloadFinishAdapter extends BaseQuickAdapter<DownLoadListItemData, BaseViewHolder> {
    /**
     * Read by convert to decide whether img_choose is visible in each row.
     */
    private boolean edit = false;

    public DownloadFinishAdapter(List<DownLoadListItemData> myMovieList) {
        super(R.layout.listitem_download_finish, myMovieList);
    }

    public boolean isEdit() {
        return edit;
    }

    /**
     * A full refresh is needed because the marker's visibility is set in every row.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    /**
     * Both branches finish with a two-argument bind, so payloads never narrow what gets redrawn
     * here.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else{
            super.onBindViewHolder(holder,position);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DownLoadListItemData item) {
        ImageLoadUtils.loadRoundVideo(mContext, 2, item.imgUrl, ((ImageView) helper.getView(R.id.img_cover)));
        helper.setText(R.id.tv_title, item.title);
        // fileSize is shown as given, with no formatting applied here.
        helper.setText(R.id.tv_fileSize, item.fileSize);
        helper.setVisible(R.id.img_choose, edit);
        helper.getView(R.id.img_choose).setSelected(item.isSelected);
    }
}
