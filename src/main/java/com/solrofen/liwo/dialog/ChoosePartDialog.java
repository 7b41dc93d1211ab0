/*
 * Shows a full-width dialog listing video parts in a vertical RecyclerView so the user can pick
 * one. The constructor stores the context, starting index and list, then init builds and shows the
 * dialog at once. Item taps only move the highlight inside the adapter; the confirm button reports
 * the adapter's index to the OnChoosePartListener, and both buttons then dismiss.
 */
package com.solrofen.liwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.ChoosePartAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.bean.VideoPartInfo;

import java.util.ArrayList;

/***
 * 视频第几集
 */
public class ChoosePartDialog {

    Context mContext;
    View mView;
    Dialog mDia;
    ArrayList<VideoPartInfo> videoPartInfos;
    OnChoosePartListener listener;
    /**
     * Starts at 0 unless the constructor supplies another value, and is overwritten on every item
     * tap.
     */
    int selectIndex=0;
    ChoosePartAdapter adapter;
    /**
     * The dialog is visible once this returns; a listener set afterwards still works because it is
     * read only when confirm is pressed.
     */
    public ChoosePartDialog(Context context,int selectIndex,ArrayList<VideoPartInfo> videoPartInfos) {
        this.mContext = context;
        this.selectIndex=selectIndex;
        this.videoPartInfos=videoPartInfos;
        init();
    }
    public void setChoosePartListener(OnChoosePartListener listener) {
        this.listener = listener;
    }

    private void init() {
        mDia = new Dialog(mContext, R.style.dialog);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_video_part, null);
        ButterKnife.bind(this, mView);
        Window win = mDia.getWindow();
        // Clearing decor padding together with MATCH_PARENT width lets the panel span the screen
        // edge to edge.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        RecyclerView rv_parts=mView.findViewById(R.id.rv_parts);
        rv_parts.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new ChoosePartAdapter(videoPartInfos);
        rv_parts.setAdapter(adapter);
        // Marks the starting part, e.g. index 2 highlights the third entry.
        adapter.setSelectIndex(selectIndex);
        //设置item事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The confirm handler reads the adapter's index, not this field, so the adapter
                // must be updated too.
                selectIndex=position;
                ChoosePartDialog.this.adapter.setSelectIndex(selectIndex);
            }
        });

        TextView tv_cancel=mView.findViewById(R.id.tv_cancel);
        TextView tv_sure=mView.findViewById(R.id.tv_sure);
//点击确认按钮，把正在选择的位置传递出去
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With no listener the choice is dropped, but the dialog still closes.
                    listener.chooseParListener(adapter.getSelectIndex());
                }
                mDia.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without a callback, so the caller keeps its previous part.
                mDia.dismiss();
            }
        });

        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(false);
        // Coming after setCancelable(false), this call makes an Android dialog cancelable again,
        // so an outside tap closes it with no listener callback.
        mDia.setCanceledOnTouchOutside(true);
    }

    /**
     * Re-shows the dialog that init already showed; the adapter still holds the last selection.
     */
    public void show() {
        mDia.show();
    }

    public void dismiss() {
        mDia.dismiss();
    }

    public interface OnChoosePartListener {
        void chooseParListener(int index);
    }


}
