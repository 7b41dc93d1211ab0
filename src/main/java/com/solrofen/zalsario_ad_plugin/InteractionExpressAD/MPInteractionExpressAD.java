/*
 * Flutter platform view that requests one TT interstitial express ad in its constructor. Loading,
 * rendering and showing all happen in SDK callbacks: a loaded ad is rendered, and a successful
 * render shows it over the activity from PlatformChanelManager. send reports each step as a map
 * tagged with adId and the fixed type, so Dart can match events to the view that asked. The
 * FrameLayout returned by getView stays empty.
 */
package com.solrofen.zalsario_ad_plugin.InteractionExpressAD;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solrofen.zalsario_ad_plugin.Util.PlatformChanelManager;
import com.solrofen.zalsario_ad_plugin.Util.TTAdManagerHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.platform.PlatformView;

/**
 * Flutter platform view for a TT interstitial (interaction) express ad: loads one ad, shows it over
 * the current activity once rendered and reports loaded, onAdShow, onAdClicked, onRemove (closed)
 * and onError to Dart. args: "adId", "from" ("TT"), "code", "viewWidth" and "viewHeight" (dp).
 */
public class MPInteractionExpressAD implements PlatformView {

    /**
     * Fixed "type" value included in every message sent to Dart.
     */
    private final String TYPE = "InteractionAD";
    private final FrameLayout mLayout;
    /**
     * Assigned first, so even the "from" check below can report with the right id.
     */
    private int adId = 0;
    private TTNativeExpressAd mTTAd;

    MPInteractionExpressAD(Context context, Map<String, Object> args) {
        mLayout = new FrameLayout(context);
        // Must be a boxed Integer in the map; any other type throws ClassCastException.
        adId = (int) args.get("adId");
        // Any source other than "TT" reports an error and leaves the view empty, with no ad
        // requested.
        if (!"TT".equals(args.get("from"))) {
            send("onError", "from is not TT");
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId((String) args.get("code"))
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize((float) ((double) args.get("viewWidth")), (float) ((double) args.get("viewHeight")))
                .build();
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context.getApplicationContext());
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                send("onError", message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result sends nothing, so Dart gets neither loaded nor onError.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // "loaded" is sent before rendering, so it does not mean the ad is visible;
                // onAdShow follows later.
                send("loaded", null);
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        send("onRemove", null);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        send("onAdClicked", null);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        send("onAdShow", null);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        send("onError", msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The ad is shown only after a successful render. A render failure is
                        // reported as onError and nothing is shown.
                        mTTAd.showInteractionExpressAd(PlatformChanelManager.getActivity());
                    }
                });
                mTTAd.render();
            }
        });
    }

    private void send(String info, String message) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("adId", adId);
        resultMap.put("type", TYPE);
        resultMap.put("info", info);
        // The message key is omitted when there is nothing to report.
        if (message != null) {
            resultMap.put("message", message);
        }
        PlatformChanelManager.getPlatformChanel().send(resultMap);
    }

    @Override
    public View getView() {
        return mLayout;
    }

    @Override
    public void dispose() {
        // Destroys the ad if one was loaded. A view disposed before loading has nothing to free.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
