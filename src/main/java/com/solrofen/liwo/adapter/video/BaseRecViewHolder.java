/*
 * Thin ViewHolder that only passes the item view up; subclasses look up their own child views.
 */
package com.solrofen.liwo.adapter.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 视频分页列表的 ViewHolder 基类，子类在构造里自己查找视图
 */
public class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
