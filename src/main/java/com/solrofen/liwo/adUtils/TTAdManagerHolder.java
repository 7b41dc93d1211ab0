/*
 * Initialises the ad SDK with the app id from ConstantsPool and the app name from the string
 * resources, and hands out the SDK's ad manager; init builds a new config on every call.
 */
package com.solrofen.liwo.adUtils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.R;

/**
 * 穿山甲 SDK 的初始化与 TTAdManager 的获取
 */
public class TTAdManagerHolder {
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(ConstantsPool.TT_AD_APP_ID)
                .appName(context.getString(R.string.app_name))
                .build());
    }
}
