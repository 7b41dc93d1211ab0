/*
 * Shows a splash ad inside a Flutter platform view from one of two ad SDKs, chosen by the "from"
 * argument, and reports its events over the platform channel. The constructor picks the "TT" path,
 * which loads a splash ad and moves its view into the shared AdLayout, or the "QQ" path, which
 * uses fetchSplashAD to load and show the ad directly in that layout. Both paths turn SDK
 * callbacks into maps carrying adId, TYPE and an info string, with the QQ callbacks mapped onto
 * the TT info names. fetchSplashADTime is shared between the constructor and fetchSplashAD to time
 * the QQ load.
 */
package com.solrofen.zalsario_ad_plugin.SplashAD;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.solrofen.zalsario_ad_plugin.Util.AdLayout;
import com.solrofen.zalsario_ad_plugin.Util.AdLayoutListener;
import com.solrofen.zalsario_ad_plugin.Util.PlatformChanelManager;
import com.solrofen.zalsario_ad_plugin.Util.QQAdManager;
import com.solrofen.zalsario_ad_plugin.Util.TTAdManagerHolder;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import io.flutter.Log;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class MPSplashAD implements PlatformView, AdLayoutListener {

    private final String TAG = "EGAD/MPSplashAD";
    private final String TYPE = "SplashAD";
    /**
     * Container for the splash view: it receives the TT splash view or is handed to the QQ SDK as
     * its container.
     */
    private AdLayout mLayout;

    /**
     * Start time in milliseconds of the latest fetch; only the QQ loaded report uses it.
     */
    private long fetchSplashADTime = 0;

    /**
     * Kept in a field so the QQ splash object stays referenced after fetchSplashAD returns.
     */
    private SplashAD splashAD;

    /**
     * Caller-chosen id echoed in each report; only onADDismissed checks it for 0.
     */
    private int adId = 0;

    MPSplashAD(Context context, Map<String, Object> args) {
        mLayout = new AdLayout(context);
        mLayout.setListener(this);
        mLayout.setPercent((Double) args.get("percent"));
        adId = (int) args.get("adId");
        String from = (String) args.get("from");
        // A missing source returns without sending any report; values other than "TT" and "QQ"
        // likewise load nothing.
        if (from == null) {
            return;
        } else if (from.equals("TT")) {
            String codeId = (String) args.get("code");
            // Only the image size is set here, and imgWidth and imgHeight must arrive as ints.
            AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setImageAcceptedSize((int) args.get("imgWidth"), (int) args.get("imgHeight")).build();
            TTAdNative adNative = TTAdManagerHolder.get().createAdNative(context.getApplicationContext());
            // Set on the TT path too, though only the QQ loaded report sends an elapsed time.
            fetchSplashADTime = System.currentTimeMillis();
            // The 5000 passed after the listener is the SDK's load timeout in milliseconds, and
            // its expiry is reported through onTimeout.
            adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.d(TAG, message);

                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("adId", adId);
                    resultMap.put("type", TYPE);
                    resultMap.put("info", "onError");
                    resultMap.put("message", message);
                    PlatformChanelManager.getPlatformChanel().send(resultMap);
                }

                @Override
                public void onTimeout() {
                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("adId", adId);
                    resultMap.put("type", TYPE);
                    resultMap.put("info", "onTimeout");
                    PlatformChanelManager.getPlatformChanel().send(resultMap);
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                    View splashView = ttSplashAd.getSplashView();

                    // The view is placed in the layout before loaded is sent, so Flutter sees
                    // loaded only once the view is attached.
                    mLayout.removeAllViews();
                    mLayout.addView(splashView);

                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("adId", adId);
                    resultMap.put("type", TYPE);
                    resultMap.put("info", "loaded");
                    PlatformChanelManager.getPlatformChanel().send(resultMap);

                    // Interaction callbacks are attached after the view is added; skip and
                    // time-over are reported as separate info values.
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Map<String, Object> resultMap = new HashMap<String, Object>();
                            resultMap.put("adId", adId);
                            resultMap.put("type", TYPE);
                            resultMap.put("info", "onAdClicked");
                            PlatformChanelManager.getPlatformChanel().send(resultMap);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Map<String, Object> resultMap = new HashMap<String, Object>();
                            resultMap.put("adId", adId);
                            resultMap.put("type", TYPE);
                            resultMap.put("info", "onAdShow");
                            PlatformChanelManager.getPlatformChanel().send(resultMap);
                        }

                        @Override
                        public void onAdSkip() {
                            Map<String, Object> resultMap = new HashMap<String, Object>();
                            resultMap.put("adId", adId);
                            resultMap.put("type", TYPE);
                            resultMap.put("info", "onAdSkip");
                            PlatformChanelManager.getPlatformChanel().send(resultMap);
                        }

                        @Override
                        public void onAdTimeOver() {
                            Map<String, Object> resultMap = new HashMap<String, Object>();
                            resultMap.put("adId", adId);
                            resultMap.put("type", TYPE);
                            resultMap.put("info", "onAdTimeOver");
                            PlatformChanelManager.getPlatformChanel().send(resultMap);
                        }
                    });
                }
            }, 5000);
        } else if (from.equals("QQ")) {
            String codeId = (String) args.get("code");
            // The QQ SDK needs an activity, taken from PlatformChanelManager; null passes no
            // custom skip view and 0 sets no fetch delay.
            fetchSplashAD(PlatformChanelManager.getActivity(), mLayout, null, QQAdManager.getAppId(), codeId, new SplashADListener() {

                @Override
                public void onADPresent() {
                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("adId", adId);
                    resultMap.put("type", TYPE);
                    resultMap.put("info", "onAdShow");
                    PlatformChanelManager.getPlatformChanel().send(resultMap);
                }

                @Override
                public void onADClicked() {
                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("adId", adId);
                    resultMap.put("type", TYPE);
                    resultMap.put("info", "onAdClicked");
                    PlatformChanelManager.getPlatformChanel().send(resultMap);
                }

                @Override
                public void onADLoaded(long expireTimestamp) {
                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("adId", adId);
                    resultMap.put("type", TYPE);
                    resultMap.put("info", "loaded");
                    // data is the load time in milliseconds: a fetch at 1000 and a load at 1350
                    // give 350.
                    resultMap.put("data", System.currentTimeMillis() - fetchSplashADTime);
                    PlatformChanelManager.getPlatformChanel().send(resultMap);
                }

                @Override
                public void onADExposure() {
                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("adId", adId);
                    resultMap.put("type", TYPE);
                    resultMap.put("info", "onAdShow");
                    PlatformChanelManager.getPlatformChanel().send(resultMap);
                }

                @Override
                public void onADTick(long millisUntilFinished) {

                }

                @Override
                public void onADDismissed() {
                    if (adId != 0) {
                        Map<String, Object> resultMap = new HashMap<String, Object>();
                        resultMap.put("adId", adId);
                        resultMap.put("type", TYPE);
                        resultMap.put("info", "onAdSkip");
                        PlatformChanelManager.getPlatformChanel().send(resultMap);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("adId", adId);
                    resultMap.put("type", TYPE);
                    resultMap.put("info", "onError");
                    // Folds the SDK code and message into one string; for example, code 12 with
                    // message "none" gives "LoadSplashADFail, eCode=12, errorMsg=none".
                    resultMap.put("message", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
                    PlatformChanelManager.getPlatformChanel().send(resultMap);
                }
            }, 0);
        }
    }

    @Override
    public void onClick(float x, float y) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("adId", adId);
        resultMap.put("type", TYPE);
        resultMap.put("info", "clickArea");
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("x", x);
        dataMap.put("y", y);
        resultMap.put("data", dataMap);
        PlatformChanelManager.getPlatformChanel().send(resultMap);
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Reset just before the SDK object is built, so onADLoaded measures from this fetch.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        // Loads and shows in one call, placing the ad straight into adContainer with no separate
        // show step here.
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public View getView() {
        return mLayout;
    }

    @Override
    public void dispose() {
    }
}
