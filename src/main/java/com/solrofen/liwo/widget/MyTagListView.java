/*
 * Flow layout for tag text views. setTagInfos rebuilds all children from a list of strings.
 * onMeasure and onLayout then run the same left-to-right walk, starting a new row when the next
 * tag would pass the usable width. The same spacing is used between tags and between rows. A click
 * reports the tag's index in the list last passed to setTagInfos.
 */
package com.solrofen.liwo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrofen.liwo.R;

import java.util.ArrayList;

/**
 * 流式排列的标签（搜索历史）：一行放不下时换行，点击标签回调它的位置
 */
public class MyTagListView extends ViewGroup {
    private onItemClickListener listener;
    /**
     * 10 dp in pixels, used both between tags in a row and between rows.
     */
    private final int spacing;

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public MyTagListView(Context context) {
        this(context, null);
    }

    public MyTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(10);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public void setTagInfos(ArrayList<String> tagInfos) {
        removeAllViews();
        for (int i = 0; i < tagInfos.size(); i++) {
            // Captured separately for each tag, so every click reports its own index.
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tagInfos.get(i));
            tag.setTextSize(13);
            tag.setTextColor(0xFF333333);
            tag.setBackgroundResource(R.drawable.shape_search_history_tag);
            tag.setPadding(dp(12), dp(5), dp(12), dp(5));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, clicks are ignored.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // AT_MOST caps a tag at the usable width, so a long tag is narrowed to fit one row
            // instead of overflowing it.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // Wrap rule: start a new row when this tag would pass maxWidth, but never on an empty
            // row. Example with maxWidth 300, spacing 30 and tags 120 wide: the first tag goes at
            // x 0. The second goes at 150, since 150 + 120 = 270 fits. The third wraps, because
            // 300 + 120 = 420 > 300.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height is the last row's top plus its tallest tag plus the vertical padding; with no
        // children it is just the padding. Width always takes the full size from the measure spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y + lineHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // This must match the wrap rule in onMeasure exactly. Otherwise tags would land on
            // rows that the measured height did not count.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
