// Stand-in for the Pangle (穿山甲) SDK, which no registry serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Obtained from TTAdSdk.getAdManager() (or the return of TTAdSdk.init). */
public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    /** The stand-in asks for no permissions. */
    void requestPermissionIfNecessary(Context context);
}
