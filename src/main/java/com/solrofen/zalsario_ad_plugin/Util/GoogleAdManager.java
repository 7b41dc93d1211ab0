/*
 * Starts the Google Mobile Ads SDK with the given activity.
 */
package com.solrofen.zalsario_ad_plugin.Util;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * 谷歌广告的初始化
 */
public class GoogleAdManager {
    public static void init(Activity activity) {
        // The completion callback is empty, so callers get no signal when initialization finishes
        // or what status it reports.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
}
