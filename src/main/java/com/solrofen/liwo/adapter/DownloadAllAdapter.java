/*
 * Shows download entries in a RecyclerView through a full bind and a lighter payload bind. A plain
 * notify runs the full bind, which loads the rounded cover and sets the marker, the title line
 * limit and the click listener. A notify with a payload refreshes only count, title, size, tip and
 * progress, so cover and listener stay untouched. The first row is special: only it can show the
 * download marker, the tip text and the progress percent.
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

import java.util.List;

public class DownloadAllAdapter extends RecyclerView.Adapter<DownloadAllAdapter.PayloadVHolder>  {


    private LayoutInflater mInflater;
    List<DownLoadListItemData> datas=null;
    ClickListener clickListener;
    Context context;
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list and redraws every row with the full bind.
     */
    public void setDatas(List<DownLoadListItemData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public DownloadAllAdapter(Context context, List<DownLoadListItemData> datas) {
        this.mInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.context=context;
    }

    @Override
    public PayloadVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.listitem_download_all, parent, false);
        return new PayloadVHolder(v);
    }

    @Override
    public void onBindViewHolder(PayloadVHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, delegated to the two-argument overload.
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else{
            holder.tv_count.setText(""+datas.get(position).childTask);
            holder.tv_title.setText(""+datas.get(position).title);
            holder.tv_fileSize.setText(""+datas.get(position).fileSize);
            // downStatus 3 hides the tip and the progress bar and shows the file size; every other
            // status does the opposite.
            holder.tv_tip.setVisibility(datas.get(position).downLoadTaskInfo.getDownStatus()==3?View.GONE:View.VISIBLE);
            holder.tv_fileSize.setVisibility(datas.get(position).downLoadTaskInfo.getDownStatus()==3?View.VISIBLE:View.GONE);
            holder.progressBar.setVisibility(datas.get(position).downLoadTaskInfo.getDownStatus()==3?View.GONE:View.VISIBLE);
            // As in the full bind, rows other than 0 always hide the tip.
            if(position==0){
                // Row 0 takes its tip text and percent here without the empty-content check of the
                // full bind, so tip visibility stays as the status test above set it.
                holder.tv_tip.setText(""+datas.get(position).content);
                holder.progressBar.setProgress(datas.get(position).percent);
            }else{
                holder.tv_tip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(PayloadVHolder holder, int index) {
        Log.d("PayloadAdapter", "onBindViewHolder position: " + index);
        // The marker needs both index 0 and status 1: row 0 with status 1 shows it with a one-line
        // title, row 0 with status 2 hides it and allows two lines, and row 3 with status 1 also
        // hides it.
        holder.img_downloadMarker.setVisibility(index==0&&datas.get(index).status==1?View.VISIBLE:View.GONE);
        ImageLoadUtils.loadRoundVideo(context,4,datas.get(index).imgUrl,holder.img_cover);
        holder.tv_count.setText(""+datas.get(index).childTask);
        holder.tv_title.setText(""+datas.get(index).title);
        if(index==0&&datas.get(index).status==1){
            holder.tv_title.setMaxLines(1);
        }else{
            holder.tv_title.setMaxLines(2);
        }
        holder.tv_fileSize.setText(""+datas.get(index).fileSize);
        holder.tv_tip.setVisibility(datas.get(index).downLoadTaskInfo.getDownStatus()==3?View.GONE:View.VISIBLE);
        holder.tv_fileSize.setVisibility(datas.get(index).downLoadTaskInfo.getDownStatus()==3?View.VISIBLE:View.GONE);
        holder.progressBar.setVisibility(datas.get(index).downLoadTaskInfo.getDownStatus()==3?View.GONE:View.VISIBLE);
        // This runs after the status test and overrides tip visibility on row 0: with downStatus 3
        // and non-empty content, the tip is shown anyway.
        if(index==0){
            if(TextUtils.isEmpty(datas.get(index).content)){
                holder.tv_tip.setVisibility(View.GONE);
            }else{
                holder.tv_tip.setVisibility(View.VISIBLE);
                holder.tv_tip.setText(""+datas.get(index).content);
            }
            holder.progressBar.setProgress(datas.get(index).percent);
        }else{
            holder.tv_tip.setVisibility(View.GONE);
        }

        // A new listener is set on each full bind and reports the index captured at that bind;
        // payload binds keep the earlier listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClickListener(index);
            }
        });
    }



    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    /**
     * Looks up the row's views once when the row is created, so each bind only sets values.
     */
    static class PayloadVHolder extends RecyclerView.ViewHolder{
        TextView tv_tip,tv_fileSize,tv_count,tv_title;
        ProgressBar progressBar;
        ImageView img_downloadMarker,img_cover;
        public PayloadVHolder(View itemView) {
            super(itemView);
            tv_tip=itemView.findViewById(R.id.tv_tip);
            tv_fileSize=itemView.findViewById(R.id.tv_fileSize);
            tv_count=itemView.findViewById(R.id.tv_count);
            tv_title=itemView.findViewById(R.id.tv_title);
            progressBar=itemView.findViewById(R.id.progressBar);
            img_cover=itemView.findViewById(R.id.img_cover);
            img_downloadMarker=itemView.findViewById(R.id.img_downloadMarker);
        }
    }

    public interface ClickListener{
        public void onClickListener(int position);
    }
}
