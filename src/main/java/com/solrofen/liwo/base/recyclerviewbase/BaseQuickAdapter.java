/*
 * Adapter that lays out its rows in this order: an optional single header row, then either one
 * empty row when there is no data, or one row per data item followed by an optional load-more row.
 * getItemCount and getItemViewType derive positions from the header count, the data size and the
 * load-more state. onCreateViewHolder builds the matching view, and onBindViewHolder either fills
 * an item through convert or drives the load-more states. Binding the footer moves the state from
 * IDLE to LOADING, and the caller reports back with loadMoreComplete, loadMoreEnd or loadMoreFail.
 */
package com.solrofen.liwo.base.recyclerviewbase;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用 RecyclerView 适配器：单一布局的数据项，可选的头部、空布局与上拉加载更多
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * View type codes for the special rows. Data items use type 0, so these only need to differ
     * from 0 and from each other.
     */
    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int EMPTY_VIEW = 0x00000555;

    /**
     * Load-more states: IDLE sends a request on the next footer bind, LOADING waits for the
     * caller, END shows that there is no more, and FAIL waits for a tap.
     */
    private static final int LOAD_MORE_IDLE = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_END = 2;
    private static final int LOAD_MORE_FAIL = 3;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;

    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private int mLoadMoreStatus = LOAD_MORE_IDLE;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list is replaced by an empty one, so later isEmpty and size calls need no null
        // checks.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(@NonNull K helper, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /**
     * Turns load more on and resets the state to IDLE; the RecyclerView is kept for posting the
     * request.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoadMoreStatus = LOAD_MORE_IDLE;
        mRecyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) {
        // Notifies only when the flag actually changes, because that adds or removes the footer
        // row.
        if (mLoadMoreEnable != enable) {
            mLoadMoreEnable = enable;
            notifyDataSetChanged();
        }
        if (enable) {
            mLoadMoreStatus = LOAD_MORE_IDLE;
        }
    }

    /**
     * Returns to IDLE, so the next time the footer is bound, another request fires.
     */
    public void loadMoreComplete() {
        mLoadMoreStatus = LOAD_MORE_IDLE;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        mLoadMoreStatus = LOAD_MORE_END;
        notifyDataSetChanged();
    }

    /**
     * 加载失败：不再自动请求，点击加载更多行时重新请求
     */
    public void loadMoreFail() {
        mLoadMoreStatus = LOAD_MORE_FAIL;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Out-of-range positions, including header-adjusted ones that come out negative, return null
     * instead of throwing.
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Replacing the data also resets load more to IDLE, so an earlier END or FAIL does not carry
     * over.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreStatus = LOAD_MORE_IDLE;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        // notifyDataSetChanged also rebinds the footer; if the footer is still on screen and the
        // state is IDLE, that triggers the next request.
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        // All headers share one vertical LinearLayout, which occupies a single adapter row.
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The view is first removed from any previous parent, because a view can have only one
        // parent.
        detach(header);
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        // Returns 0 or 1: the header container counts as one row only when it holds at least one
        // header.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * 同一个空布局可以先后交给多个适配器，设置时从原来的父布局中移出
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Only one empty view is held; a new one replaces the previous one.
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private boolean showEmpty() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    private int getLoadMoreViewCount() {
        // There is no footer while the data is empty, so load more never fires on an empty list.
        return mLoadMoreEnable && mRequestLoadMoreListener != null && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            // In the empty state the count is the headers plus the one empty row, with no data or
            // footer. Example: one header, empty data and an empty view set gives 2.
            return getHeaderLayoutCount() + 1;
        }
        // Example: a header, 5 items, and load more enabled with a listener gives 1 + 5 + 1 = 7.
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (showEmpty()) {
            return EMPTY_VIEW;
        }
        // Continuing the example, position 6 gives 6 - 1 = 5, which is not below 5, so it is the
        // footer; positions 1 to 5 are data rows of type 0.
        return position - headers < mData.size() ? 0 : LOADING_VIEW;
    }

    /**
     * 网格布局中头部、空布局与加载更多占满一行
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Data rows take one span; header, empty and footer rows take the whole span
                    // count.
                    return getItemViewType(position) == 0 ? 1 : manager.getSpanCount();
                }
            });
        }
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured here, so mContext is null until the first holder is created.
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                // The same container view backs this row every time, so a new holder must first
                // take it out of its current parent.
                detach(mHeaderLayout);
                view = mHeaderLayout;
                break;
            case EMPTY_VIEW:
                detach(mEmptyLayout);
                view = mEmptyLayout;
                break;
            case LOADING_VIEW:
                TextView loading = new TextView(mContext);
                loading.setGravity(Gravity.CENTER);
                loading.setPadding(0, 30, 0, 30);
                loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loading.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the footer only does something after a failure. Returning to
                        // IDLE and notifying rebinds the footer, which sends the request again.
                        if (mLoadMoreStatus == LOAD_MORE_FAIL) {
                            mLoadMoreStatus = LOAD_MORE_IDLE;
                            notifyDataSetChanged();
                        }
                    }
                });
                view = loading;
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        // Every holder is created as BaseViewHolder and cast to K unchecked, so K can only be
        // BaseViewHolder itself; a subclass type would fail with a cast error where the holder is
        // used.
        final K holder = (K) new BaseViewHolder(view);
        // The back-reference lets addOnClickListener reach this adapter's child-click listener and
        // its header count.
        holder.adapter = this;
        if (viewType == 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position minus the header row gives the data index; negative
                    // values are skipped.
                    int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                    if (mOnItemClickListener != null && position >= 0) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            // The data index is the adapter position minus the header row.
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        } else if (viewType == LOADING_VIEW) {
            ((TextView) holder.itemView).setText(mLoadMoreStatus == LOAD_MORE_END ? "没有更多了" : mLoadMoreStatus == LOAD_MORE_FAIL ? "加载失败，点击重试" : "加载中...");
            // A request fires only from IDLE. Switching to LOADING first keeps repeated binds from
            // requesting again.
            if (mLoadMoreStatus == LOAD_MORE_IDLE) {
                mLoadMoreStatus = LOAD_MORE_LOADING;
                Runnable request = new Runnable() {
                    @Override
                    public void run() {
                        if (mRequestLoadMoreListener != null) {
                            mRequestLoadMoreListener.onLoadMoreRequested();
                        }
                    }
                };
                // The listener is posted instead of called directly, so it runs after the current
                // layout pass. RecyclerView rejects notify calls during layout, and the listener
                // may make such calls when it adds data.
                if (mRecyclerView != null) {
                    mRecyclerView.post(request);
                } else {
                    holder.itemView.post(request);
                }
            }
        }
    }
}
