// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the members the app calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded ad (older API: constructed with its unit id, then loadAd and show). loadAd reports
 * onRewardedAdLoaded on the main looper. There is no real video: show reports onRewardedAdOpened,
 * onUserEarnedReward and onRewardedAdClosed in turn. Showing an ad that has not loaded
 * reports onRewardedAdFailedToShow(ERROR_CODE_NOT_READY), a second show ERROR_CODE_AD_REUSED.
 */
public final class RewardedAd {
    private boolean loaded;
    private boolean shown;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // Always loads, ignoring unit id and request; a real load goes over the network
                // and may report onRewardedAdFailedToLoad.
                loaded = true;
                if (callback != null) {
                    callback.onRewardedAdLoaded();
                }
            }
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        final int error = !loaded ? RewardedAdCallback.ERROR_CODE_NOT_READY
                : shown ? RewardedAdCallback.ERROR_CODE_AD_REUSED : -1;
        if (error < 0) {
            shown = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error >= 0) {
                    callback.onRewardedAdFailedToShow(error);
                    return;
                }
                callback.onRewardedAdOpened();
                // The reward is always granted, with no type or amount.
                callback.onUserEarnedReward(new RewardItem() {
                });
                callback.onRewardedAdClosed();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
