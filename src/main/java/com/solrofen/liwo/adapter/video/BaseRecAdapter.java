/*
 * Base adapter for the paged video list. RecyclerView calls onCreateViewHolder, which records the
 * parent and its context before asking the subclass for a holder through onCreateHolder. Binding
 * forwards the item at that position to onHolder.
 */
package com.solrofen.liwo.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 视频分页列表的适配器基类：子类给出 ViewHolder（onCreateHolder，布局用 getViewByRes 取）和绑定（onHolder）
 */
public abstract class BaseRecAdapter<T, VH extends BaseRecViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    private List<T> list;
    private ViewGroup parent;

    public BaseRecAdapter(List<T> list) {
        this.list = list;
    }

    public abstract void onHolder(VH holder, T bean, int position);

    public abstract VH onCreateHolder();

    /**
     * 按列表的布局参数填充一个条目视图，不挂到列表上
     */
    public View getViewByRes(int res) {
        // Relies on the parent and context captured in onCreateViewHolder, so it only works while
        // or after a holder is being created, normally inside onCreateHolder; before that, context
        // is still null.
        return LayoutInflater.from(context).inflate(res, parent, false);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.parent = parent;
        this.context = parent.getContext();
        return onCreateHolder();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
