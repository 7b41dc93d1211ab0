// Stand-in for the GDT (优量汇) SDK, which no registry serves: only the members the app calls.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A splash ad. fetchAndShowIn(container) reports onADLoaded on the main looper, adds a blank
 * full-size view in a solid colour to the container and reports onADPresent. Once that view is
 * attached to a window it reports onADExposure and counts down 5 s with onADTick each second, then
 * onADDismissed. Tapping the view reports onADClicked; the skip control (the given skip container,
 * or a "跳过" label of the ad's own when that is null) dismisses it at once.
 */
public class SplashAD {
    private static final int BLANK_COLOR = Color.LTGRAY;
    private static final long SHOW_MS = 5000;
    private static final long VALID_MS = 30 * 60 * 1000;

    private final Activity activity;
    private final View skipContainer;
    private final SplashADListener listener;
    private boolean dismissed;

    /**
     * appId, posId and fetchDelay are ignored, unlike the real SDK, which picks the ad slot from
     * the ids and gives up fetching after fetchDelay ms. A fetch always succeeds, so onNoAD never
     * comes.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener,
                    int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MS);
                }
                View adView = buildView(container);
                container.addView(adView);
                if (listener != null) {
                    listener.onADPresent();
                }
                whenShown(adView, new Runnable() {
                    @Override
                    public void run() {
                        if (dismissed) {
                            return;
                        }
                        if (listener != null) {
                            listener.onADExposure();
                        }
                        tick(SHOW_MS);
                    }
                });
            }
        });
    }

    private void tick(final long remaining) {
        if (dismissed) {
            return;
        }
        if (remaining <= 0) {
            dismiss();
            return;
        }
        if (listener != null) {
            listener.onADTick(remaining);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(remaining - 1000);
            }
        }, 1000);
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (listener != null) {
            listener.onADDismissed();
        }
    }

    private View buildView(ViewGroup container) {
        FrameLayout adView = new FrameLayout(activity != null ? activity : container.getContext());
        adView.setBackgroundColor(BLANK_COLOR);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissed && listener != null) {
                    listener.onADClicked();
                }
            }
        });
        View.OnClickListener skip = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        if (skipContainer != null) {
            skipContainer.setOnClickListener(skip);
        } else {
            TextView label = new TextView(adView.getContext());
            label.setText("跳过");
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.argb(0x77, 0, 0, 0));
            label.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            label.setOnClickListener(skip);
            adView.addView(label);
        }
        return adView;
    }

    private static void whenShown(View view, final Runnable action) {
        if (view.isAttachedToWindow()) {
            post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
