/*
 * Shows in-progress downloads in a RecyclerView, each row with a cover, title, percent, progress
 * bar, status line and a selection image used in edit mode. The full bind loads the cover and sets
 * the click listener; a payload bind refreshes only the title, progress, status and selection
 * state. setEdit toggles img_choose on every row by redrawing, and each row's selected look
 * follows its isSelected flag. Clicks reach the ClickListener with the index captured at bind
 * time.
 */
package com.solrofen.liwo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.bean.DownLoadListItemData;
import com.solrofen.liwo.utils.ImageLoadUtils;
import com.solrofen.liwo.utils.StringUtils;

import java.util.List;

public class DownloadDoing2Adapter extends RecyclerView.Adapter<DownloadDoing2Adapter.PayloadVHolder> {


    private LayoutInflater mInflater;
    List<DownLoadListItemData> datas=null;
    ClickListener clickListener;
    Context context;
    /**
     * Edit mode decides whether the selection image is shown on rows; it starts off.
     */
    boolean isEdit=false;
    public DownloadDoing2Adapter(Context context, List<DownLoadListItemData> datas) {
        this.mInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.context=context;
    }
    /**
     * Redraws all rows so each one shows or hides img_choose at once.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }


    public boolean isEdit() {
        return isEdit;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list and fully redraws every row.
     */
    public void setDatas(List<DownLoadListItemData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public PayloadVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.listitem_download_doing, parent, false);
        return new PayloadVHolder(v);
    }

    @Override
    public void onBindViewHolder(PayloadVHolder holder, int position, List<Object> payloads) {
        // An empty payload list delegates to the full bind.
        if(payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else{
            holder.tv_title.setText(datas.get(position).title);
            holder.progressBar.setProgress(datas.get(position).downLoadTaskInfo.getPercent());
            // Reads the percentage currently on screen before it is replaced: empty text counts as
            // 0, and 45% parses to 45 once the percent sign is stripped.
            Integer count_old = TextUtils.isEmpty(holder.tv_progress.getText().toString())?0:Integer.parseInt(holder.tv_progress.getText().toString().replace("%",""));
                holder.tv_progress.setText(datas.get(position).downLoadTaskInfo.getPercent() + "%");
                int downStatus = datas.get(position).downLoadTaskInfo.getDownStatus();
                // Uses the same status-to-text mapping as the full bind.
                switch (downStatus) {
                    case 1:
                        holder.tv_status.setText((datas.get(position).downLoadTaskInfo.getDownSpeed() == 0 ? "" : StringUtils.getFileSize(datas.get(position).downLoadTaskInfo.getDownSpeed()) + "/s\t") + context.getResources().getString(R.string.download_loading));
                        break;
                    case -1:
                        holder.tv_status.setText(context.getResources().getString(R.string.download_error));
                        break;
                    case 2:
                        holder.tv_status.setText(context.getResources().getString(R.string.download_pause));
                        break;
                    case 0:
                        holder.tv_status.setText(context.getResources().getString(R.string.download_wait));
                        break;
                }
            holder.img_choose.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            holder.img_choose.setSelected(datas.get(position).isSelected);
        }
    }

    @Override
    public void onBindViewHolder(PayloadVHolder holder,  int  index) {
        Log.d("PayloadAdapter", "onBindViewHolder position: " + index);
        ImageLoadUtils.loadRoundVideo(context,4,datas.get(index).imgUrl,holder.img_cover);

        // The listener is replaced on every full bind and forwards the index from that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClickListener(index);
            }
        });
        holder.tv_title.setText(datas.get(index).title);
        holder.progressBar.setProgress(datas.get(index).downLoadTaskInfo.getPercent());
        holder.tv_progress.setText(datas.get(index).downLoadTaskInfo.getPercent()+"%");
        int downStatus = datas.get(index).downLoadTaskInfo.getDownStatus();
        // Statuses 1, -1, 2 and 0 each pick a string resource; any other status sets no text, so
        // tv_status keeps what it last showed.
        switch (downStatus) {
            case 1:
                // Status 1 puts the formatted speed, then /s and a tab, before the
                // download_loading text when the speed is nonzero; speed 0 shows only that text.
                holder.tv_status.setText((datas.get(index).downLoadTaskInfo.getDownSpeed()==0?"":StringUtils.getFileSize(datas.get(index).downLoadTaskInfo.getDownSpeed()) + "/s\t")+context.getResources().getString(R.string.download_loading));
                break;
            case -1:
                holder.tv_status.setText(context.getResources().getString(R.string.download_error));
                break;
            case 2:
                holder.tv_status.setText(context.getResources().getString(R.string.download_pause));
                break;
            case 0:
                holder.tv_status.setText(context.getResources().getString(R.string.download_wait));
                break;
        }
        // img_choose appears only in edit mode, but its selected state follows isSelected even
        // while it is hidden.
        holder.img_choose.setVisibility(isEdit?View.VISIBLE:View.GONE);
        holder.img_choose.setSelected(datas.get(index).isSelected);
    }



    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return datas==null?0:datas.size();
    }

    /**
     * Finds the row's views once when the row is created.
     */
    static class PayloadVHolder extends RecyclerView.ViewHolder{
        TextView tv_title,tv_status,tv_progress;
        ProgressBar progressBar;
        ImageView img_cover,img_choose;
        public PayloadVHolder(View itemView) {
            super(itemView);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_status=itemView.findViewById(R.id.tv_status);
            tv_progress=itemView.findViewById(R.id.tv_progress);
            progressBar=itemView.findViewById(R.id.progressBar);
            img_cover=itemView.findViewById(R.id.img_cover);
            img_choose=itemView.findViewById(R.id.img_choose);

        }
    }

    /**
     * Receives the index a row had when it was last fully bound.
     */
    public interface ClickListener{
        public void onClickListener(int pos);
    }
}
