/*
 * Callback through which NativeExpressPool delivers one ad, or null on failure.
 */
package com.solrofen.liwo.mupaoAd.NativeExpressAD;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public interface NativeExpressPoolListener {
    void onLoadAd(TTNativeExpressAd ad);
}
