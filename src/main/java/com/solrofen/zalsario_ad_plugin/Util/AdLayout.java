/*
 * FrameLayout that reports the scaled position of every touch-down to its listener.
 */
package com.solrofen.zalsario_ad_plugin.Util;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 承载广告的布局：按下时把坐标（乘以 Flutter 端给的比例 percent）报给监听者，触摸事件照常交给广告
 */
public class AdLayout extends FrameLayout {
    private AdLayoutListener listener;
    private double percent = 1;

    public AdLayout(Context context) {
        super(context);
    }

    public void setListener(AdLayoutListener listener) {
        this.listener = listener;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            // Example: with percent 0.5, a tap at (200, 100) in this layout is reported as (100,
            // 50). The default percent of 1 reports raw view coordinates.
            listener.onClick((float) (ev.getX() * percent), (float) (ev.getY() * percent));
        }
        // Returns the normal interception result, so reporting never takes the touch away from the
        // ad's children.
        return super.onInterceptTouchEvent(ev);
    }
}
