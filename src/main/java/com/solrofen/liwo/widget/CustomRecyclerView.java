/*
 * Adds no behaviour to RecyclerView. The three constructors only pass through, so the view can be
 * built in code or inflated from XML, with or without a default style attribute.
 */
package com.solrofen.liwo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal film row of the recommend page (layout_recommend_list). Callers use it as a plain
 * RecyclerView: setLayoutManager and setAdapter.
 */
public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
