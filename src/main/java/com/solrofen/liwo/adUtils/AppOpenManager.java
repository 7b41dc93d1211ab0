/*
 * Keeps one Google Mobile Ads app-open ad cached for the application and shows it over the most
 * recently started or resumed activity. The constructor registers the object for activity
 * lifecycle callbacks, which keep currentActivity current. fetchAd loads a portrait ad into
 * appOpenAd unless one is cached. showAdIfAvailable shows the cached ad when none is on screen,
 * and otherwise starts a fetch. Dismissal clears the cache and fetches again, so a fresh ad is
 * ready for the next call.
 */
package com.solrofen.liwo.adUtils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.solrofen.liwo.MyApplication;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    private static final String LOG_TAG = "AppOpenManager";

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication myApplication;
    /**
     * Static, so it is shared by every instance; set only once the ad reports it is on screen and
     * cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    /**
     * Target for show; set on start and resume, and cleared only when that same activity is
     * destroyed.
     */
    private Activity currentActivity;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * True from a successful load until dismissal or a show failure clears appOpenAd.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void fetchAd() {
        // A cached ad blocks new requests until it is dismissed or fails to show, and is cleared.
        if (isAdAvailable()){
            return;
        }

        // Each fetch builds a new callback; a load failure only logs and leaves appOpenAd null, so
        // the next show attempt fetches again.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                System.out.println("loadAdError加载谷歌页面失败code"+loadAdError.getCode()+"\tmsg="+loadAdError.getMessage());
            }
        };
        AdRequest request = getAdRequest();
        AppOpenAd.load(myApplication, AD_UNIT_ID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT , loadCallback);
    }

    public void showAdIfAvailable() {
        // While an ad is on screen or none is cached, the else branch requests one instead of
        // showing.
        if (!isShowingAd && isAdAvailable()){
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            // Cleared before fetchAd, which would otherwise return early because
                            // an ad is still cached.
                            isShowingAd = false;

                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            System.out.println("加载谷歌页面失败code"+adError.getCode()+"\tmsg="+adError.getMessage());
                            // The ad that could not show is dropped, so the next call fetches anew.
                            appOpenAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        }else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull  Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the current activity's destruction clears the reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
