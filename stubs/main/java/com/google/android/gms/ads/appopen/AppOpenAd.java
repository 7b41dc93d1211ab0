// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the members the app calls.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * An app-open ad (newer API). load() answers on the main looper with a blank ad. show() reports
 * onAdShowedFullScreenContent and, as there is nothing to watch, onAdDismissedFullScreenContent
 * right after. An ad shows once: showing it again, or with no activity, reports
 * onAdFailedToShowFullScreenContent.
 */
public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null) {
                    // Always loads a blank ad, ignoring unit id, request and orientation; the real
                    // load fetches over the network and can report onAdFailedToLoad.
                    loadCallback.onAdLoaded(new BlankAppOpenAd());
                }
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }

    private static final class BlankAppOpenAd extends AppOpenAd {
        private FullScreenContentCallback callback;
        private boolean shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            final boolean canShow = activity != null && !shown;
            if (canShow) {
                shown = true;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    FullScreenContentCallback c = callback;
                    if (c == null) {
                        return;
                    }
                    if (!canShow) {
                        c.onAdFailedToShowFullScreenContent(new AdError(0,
                                "The ad has already been shown or there is no activity.", "com.google.android.gms.ads"));
                        return;
                    }
                    c.onAdShowedFullScreenContent();
                    c.onAdDismissedFullScreenContent();
                }
            });
        }
    }
}
