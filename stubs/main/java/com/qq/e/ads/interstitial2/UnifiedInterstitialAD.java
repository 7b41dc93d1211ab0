// Stand-in for the GDT (优量汇) SDK, which no registry serves: only the members the app calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An interstitial: a half-screen one (loadAD/show) or a full-screen one (loadFullScreenAD/
 * showFullScreenAD). A load reports onADReceive and onVideoCached on the main looper. Showing puts
 * a blank view in a solid colour in a dialog over the activity and reports onADOpened and
 * onADExposure; tapping the view reports onADClicked; its "×" corner closes the dialog and reports
 * onADClosed. An ad shows once; showing it before a load or a second time does nothing.
 */
public class UnifiedInterstitialAD {
    private static final int BLANK_COLOR = Color.LTGRAY;

    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean shown;
    private Dialog dialog;

    /**
     * appId and posId are ignored, unlike the real SDK, which uses them to pick the ad slot. Every
     * load succeeds, so onNoAD never comes, and onADLeftApplication is never reported.
     */
    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        load();
    }

    /**
     * This does the same as loadAD here; only the show call that follows picks the dialog size.
     */
    public void loadFullScreenAD() {
        load();
    }

    private void load() {
        post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onADReceive();
                    listener.onVideoCached();
                }
            }
        });
    }

    public void show() {
        show(activity, false);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity, true);
    }

    private void show(Activity host, boolean fullScreen) {
        if (!loaded || shown || host == null) {
            return;
        }
        shown = true;
        final Dialog dialog = new Dialog(host);
        this.dialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout adView = new FrameLayout(host);
        adView.setBackgroundColor(BLANK_COLOR);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        });
        TextView close = new TextView(host);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(0x77, 0, 0, 0));
        close.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        adView.addView(close);
        int size = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT
                : host.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        dialog.setContentView(adView, new ViewGroup.LayoutParams(size, size));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        });
        dialog.show();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADOpened();
                    listener.onADExposure();
                }
            }
        });
    }

    /** Closes the shown ad; the ad reports nothing more. */
    public void destroy() {
        Dialog d = dialog;
        dialog = null;
        if (d != null) {
            d.setOnDismissListener(null);
            if (d.isShowing()) {
                d.dismiss();
            }
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
