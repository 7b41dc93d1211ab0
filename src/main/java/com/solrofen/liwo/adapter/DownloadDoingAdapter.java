/*
 * Binds the rows of a download-in-progress list: cover, title, a progress bar with its percentage,
 * a status line chosen from the task's status code, and a selection marker that shows only in edit
 * mode. A bind with an empty payload list runs the full two-argument bind, which fills the whole
 * row in convert. A bind that carries payloads touches only the progress and status views, so
 * frequent progress refreshes leave the cover image and title alone. Both paths use the same
 * status-to-text mapping, so a change to one should be made in the other too.
 */
package com.solrofen.liwo.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.DownLoadListItemData;
import com.solrofen.liwo.utils.ImageLoadUtils;
import com.solrofen.liwo.utils.StringUtils;

import java.util.List;

public class DownloadDoingAdapter extends BaseQuickAdapter<DownLoadListItemData, BaseViewHolder> {
    /**
     * When true, every row shows the img_choose marker; convert reads this on each bind.
     */
    private boolean edit = false;

    public DownloadDoingAdapter(List<DownLoadListItemData> myMovieList) {
        super(R.layout.listitem_download_doing, myMovieList);
    }

    public boolean isEdit() {
        return edit;
    }

    /**
     * Rebinds every row, because each visible row's marker visibility depends on this flag.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    /**
     * Callers that notify with any payload get the light update below; a notify without a payload
     * falls through to the full rebind.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else{
            // Reads the item again by position, so position must still be valid in mData when the
            // payload bind runs.
            ProgressBar progressBar = holder.getView(R.id.progressBar);
            progressBar.setProgress(mData.get(position).downLoadTaskInfo.getPercent());
            holder.setText(R.id.tv_progress, (mData.get(position).downLoadTaskInfo.getPercent())+"%");
            // -1 error, 0 waiting, 1 downloading, 2 paused
            switch (mData.get(position).downLoadTaskInfo.getDownStatus()) {
                // Only the codes -1, 0, 1 and 2 set tv_status; any other code leaves whatever text
                // the recycled view last held.
                case -1:
                    holder.setText(R.id.tv_status, mContext.getResources().getString(R.string.download_error));
                    break;
                // A speed of 0 shows the loading text alone; otherwise the formatted size comes
                // first, then "/s" and a tab, e.g. "1.2MB/s\t" followed by the loading string if
                // getFileSize returns "1.2MB".
                case 1:
                    holder.setText(R.id.tv_status, (mData.get(position).downLoadTaskInfo.getDownSpeed()==0?"":StringUtils.getFileSize(mData.get(position).downLoadTaskInfo.getDownSpeed()) +"/s\t")
                            +mContext.getResources().getString(R.string.download_loading));
                    break;
                case 0:
                    holder.setText(R.id.tv_status, mContext.getResources().getString(R.string.download_wait));
                    break;
                case 2:
                    holder.setText(R.id.tv_status, mContext.getResources().getString(R.string.download_pause));
                    break;
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DownLoadListItemData item) {
        // Full bind: this path alone loads the cover and sets the title.
        ImageLoadUtils.loadRoundVideo(mContext,2,item.imgUrl, ((ImageView) helper.getView(R.id.img_cover)));
        helper.setText(R.id.tv_title, item.title);

        ProgressBar progressBar = helper.getView(R.id.progressBar);
        progressBar.setProgress(item.downLoadTaskInfo.getPercent());
        helper.setText(R.id.tv_progress, (item.downLoadTaskInfo.getPercent())+"%");
        // Same mapping as the payload path: -1 error, 0 waiting, 1 downloading with speed, 2
        // paused; other codes leave tv_status unchanged.
        switch (item.downLoadTaskInfo.getDownStatus()) {
            case -1:
                helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.download_error));
                break;
            case 1:
                helper.setText(R.id.tv_status, (item.downLoadTaskInfo.getDownSpeed()==0?"":StringUtils.getFileSize(item.downLoadTaskInfo.getDownSpeed()) +"/s\t")
                        +mContext.getResources().getString(R.string.download_loading));
                break;
            case 0:
                helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.download_wait));
                break;
            case 2:
                helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.download_pause));
                break;
        }
        // Visibility follows the adapter-wide edit flag, and selection follows the item's own
        // isSelected, so toggling a single item only needs that row rebound.
        helper.setVisible(R.id.img_choose, edit);
        helper.getView(R.id.img_choose).setSelected(item.isSelected);
    }
}
