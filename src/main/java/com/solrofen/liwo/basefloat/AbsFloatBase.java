/*
 * Base for windows floated over other apps. create sets up the window manager and the overlay
 * layout parameters, the subclass inflates its content into mInflateView, and show sizes and flags
 * the window according to mViewMode before adding it. create must run before show, because show
 * uses both objects that create makes.
 */
package com.solrofen.liwo.basefloat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗基类：create() 里子类用 inflate() 建内容、findView() 找控件并设 mViewMode，show() 把内容加到窗口
 * （失败时回调 onAddWindowFailed，如没有悬浮窗权限）
 */
public abstract class AbsFloatBase {

    protected Context mContext;
    protected WindowManager mWindowManager;
    protected WindowManager.LayoutParams mLayoutParams;
    /**
     * 2：全屏且不接收触摸；其他：包裹内容、可触摸
     */
    protected int mViewMode;
    protected View mInflateView;
    /**
     * Records whether addView succeeded; once it is true, show does nothing.
     */
    private boolean mAdded;

    public AbsFloatBase(Context context) {
        mContext = context;
    }

    public void create() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is used on older
        // versions.
        mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The translucent format lets transparent parts of the content show what lies underneath.
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        // Anchored at the top-left, so any x and y offsets count from that corner.
        mLayoutParams.gravity = Gravity.TOP | Gravity.START;
    }

    protected View inflate(int layout) {
        // Inflated without a parent because the window manager becomes its parent in show.
        mInflateView = LayoutInflater.from(mContext).inflate(layout, null);
        return mInflateView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) mInflateView.findViewById(id);
    }

    public void show() {
        // Skips a second add, and also the case where no content was inflated.
        if (mAdded || mInflateView == null) {
            return;
        }
        if (mViewMode == 2) {
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } else {
            mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Not focusable, so key input keeps going to the app underneath while the view can
            // still be touched.
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        try {
            mWindowManager.addView(mInflateView, mLayoutParams);
            mAdded = true;
        } catch (Exception e) {
            // mAdded stays false, so a later show tries to add the window again.
            onAddWindowFailed(e);
        }
    }

    protected abstract void onAddWindowFailed(Exception e);
}
