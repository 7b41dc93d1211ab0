// Stand-in for the GDT (优量汇) SDK, which no registry serves: only the members the app calls.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner that is its own view. loadAD() fills it, on the main looper, with a blank view in a
 * solid colour and reports onADReceive; onADExposure follows once the banner is attached to a
 * window. Tapping it reports onADClicked; its "×" corner empties it and reports onADClosed.
 */
public class UnifiedBannerView extends FrameLayout {
    private static final int BLANK_COLOR = Color.LTGRAY;

    private final UnifiedBannerADListener listener;
    private boolean destroyed;
    private int loadCount;

    /**
     * appId and posId are ignored here, unlike the real SDK, which uses them to pick the ad slot.
     * A load always fills, so onNoAD, which the real SDK sends when no ad is available, never
     * comes, and neither does onADLeftApplication or either overlay callback.
     */
    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                removeAllViews();
                addView(buildBlank());
                final int load = ++loadCount;
                if (listener != null) {
                    listener.onADReceive();
                }
                whenShown(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && load == loadCount && listener != null) {
                            listener.onADExposure();
                        }
                    }
                });
            }
        });
    }

    private View buildBlank() {
        FrameLayout blank = new FrameLayout(getContext());
        blank.setBackgroundColor(BLANK_COLOR);
        blank.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        blank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onADClicked();
                }
            }
        });
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(0x77, 0, 0, 0));
        close.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (destroyed) {
                    return;
                }
                removeAllViews();
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        });
        blank.addView(close);
        return blank;
    }

    private void whenShown(final Runnable action) {
        if (isAttachedToWindow()) {
            new Handler(Looper.getMainLooper()).post(action);
            return;
        }
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                new Handler(Looper.getMainLooper()).post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Empties the banner; it reports nothing more. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
