// Stand-in for the Pangle (穿山甲) SDK, which no registry serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Entry point the app's TTAdManagerHolder classes use to get a TTAdManager. init contacts nothing;
 * getAdManager works with or without init.
 */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new StandInAds.Manager();

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
