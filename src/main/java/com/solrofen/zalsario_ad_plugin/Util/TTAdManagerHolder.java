/*
 * Thin static wrapper over TTAdSdk: init builds a TTAdConfig from the app id and name and starts
 * the SDK with the Application, while get asks TTAdSdk for its manager and keeps nothing itself.
 */
package com.solrofen.zalsario_ad_plugin.Util;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲 SDK：用 Dart 端 initTT 给的 appId、appName 初始化一次，之后取 TTAdManager
 */
public class TTAdManagerHolder {
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Application application, String appId, String appName) {
        TTAdSdk.init(application, new TTAdConfig.Builder().appId(appId).appName(appName).build());
    }
}
