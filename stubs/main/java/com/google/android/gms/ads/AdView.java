// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A banner that is its own view. loadAd fills it, on the main looper, with a blank view of the ad
 * size in a solid colour and reports onAdLoaded; onAdImpression follows once the banner is attached
 * to a window, and a tap reports onAdClicked.
 */
public class AdView extends FrameLayout {
    private static final int BLANK_COLOR = Color.LTGRAY;

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private int loadCount;

    public AdView(Context context) {
        super(context);
    }

    /**
     * A second call replaces the size in this stub; the SDK's AdView throws IllegalStateException
     * when the ad size is set more than once.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * A second call replaces the id in this stub; the SDK's AdView throws IllegalStateException
     * when the ad unit id is set more than once.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        // Every load succeeds in this stub; the SDK can call onAdFailedToLoad instead of
        // onAdLoaded.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                addView(buildBlank());
                final int load = ++loadCount;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                whenShown(new Runnable() {
                    @Override
                    public void run() {
                        if (load == loadCount && adListener != null) {
                            adListener.onAdImpression();
                        }
                    }
                });
            }
        });
    }

    private View buildBlank() {
        View blank = new View(getContext());
        blank.setBackgroundColor(BLANK_COLOR);
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() > 0 ? Math.round(adSize.getWidth() * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = adSize.getHeight() > 0 ? Math.round(adSize.getHeight() * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        blank.setLayoutParams(new LayoutParams(width, height));
        blank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        });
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
}
