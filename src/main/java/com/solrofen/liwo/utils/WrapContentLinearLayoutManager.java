/*
 * Vertical LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and logs it, so
 * the exception does not propagate. Vertical is the default orientation of the one-argument
 * constructor.
 */
package com.solrofen.liwo.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向 LinearLayoutManager：数据变化和刷新不同步时 RecyclerView 可能抛出 IndexOutOfBoundsException
 * （"Inconsistency detected"），这里吞掉它，避免崩溃
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught, and any other exception from the layout pass
        // still propagates. After a catch, this pass simply ends with whatever children were
        // already laid out.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
