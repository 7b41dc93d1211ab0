/*
 * Shows a pooled template ad as a Flutter platform view and reports its lifecycle over the
 * plugin's platform channel. The constructor reads the layout percent, adId and source from the
 * creation params, then asks NativeExpressPool for an ad. The first answer arrives in a lambda,
 * and the answer to a single retry arrives in onLoadAd. A delivered ad gets interaction and
 * dislike listeners, plus a download listener for download ads, and then render() is called. A
 * successful render places the ad's view inside the AdLayout that getView returns. Every event
 * goes out as a map keyed by adId, type and info.
 */
package com.solrofen.liwo.mupaoAd.NativeExpressAD;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solrofen.zalsario_ad_plugin.Util.AdLayout;
import com.solrofen.zalsario_ad_plugin.Util.AdLayoutListener;
import com.solrofen.zalsario_ad_plugin.Util.PlatformChanelManager;

import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class MPNativeExpressAD implements PlatformView, AdLayoutListener, NativeExpressPoolListener {
    final String TAG = "EGAD/MPBannerAD";
    private final String TYPE = "NativeExpressAD";
    /**
     * Single container returned by getView for the view's whole life; rendered ad views are
     * swapped into it rather than replacing it.
     */
    private final AdLayout mLayout;
    /**
     * Sent with every event; when it is 0, the missing-source error, onRender and onRemove events
     * are skipped.
     */
    private int adId = 0;
    /**
     * Wall-clock time of the first pool request, used to report load latency in onLoaded.
     */
    private long fetchADTime = 0;
    private TTNativeExpressAd mTTAd;
    /**
     * Set once the pool has been asked a second time, so a constructor load makes at most two pool
     * requests.
     */
    private boolean reTry = false;
    /**
     * Read by both load callbacks; once true, any ad they receive is destroyed instead of kept.
     */
    private boolean disposed;

    MPNativeExpressAD(Context context, Map<String, Object> params) {
        mLayout = new AdLayout(context);
        mLayout.setListener(this);
        // The params must hold percent as a Double and adId as an Integer, since these casts and
        // the unboxing to int require those types.
        mLayout.setPercent((Double) params.get("percent"));
        adId = (int) params.get("adId");

        String from = (String) params.get("from");
        // Without a source nothing is requested: the view stays empty and, if it has a nonzero
        // adId, Flutter gets an onError.
        if (from == null) {
            if (adId != 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("adId", adId);
                map.put("type", TYPE);
                map.put("info", "onError");
                map.put("message", "from is null");
                PlatformChanelManager.getPlatformChanel().send(map);
            }
            return;
        }

        // Only the "bytedance" source loads an ad; any other value leaves the layout empty with no
        // event sent.
        if (from .equals("bytedance")) {
            fetchADTime = System.currentTimeMillis();
            // The lambda is the pool listener for the first request; the pool may call it during
            // this call from a queued ad, or later from the SDK load callback.
            NativeExpressPool.pool().getAd(adId, params, ad -> {
                // A view disposed while waiting destroys the ad instead of showing it.
                if (disposed) {
                    if (ad != null) ad.destroy();
                    return;
                }
                mTTAd = ad;
                if (mTTAd != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("adId", adId);
                    map.put("type", TYPE);
                    map.put("info", "onLoaded");
                    // Elapsed milliseconds since the request, e.g. requested at 1000 and delivered
                    // at 1450 gives 450.
                    map.put("data", System.currentTimeMillis() - fetchADTime);
                    PlatformChanelManager.getPlatformChanel().send(map);

                    //设置轮播间隔 30s
                    mTTAd.setSlideIntervalTime(30 * 1000);
                    // Listeners are attached before render(), whose outcome arrives through the
                    // interaction listener's onRenderSuccess or onRenderFail.
                    bindAdListener(mTTAd);
                    mTTAd.render();
                } else if (!reTry) {
                    //首次获取失败时重试一次，结果交给 onLoadAd 处理
                    reTry = true;
                    // A second null therefore ends in onError from onLoadAd rather than in yet
                    // another retry.
                    NativeExpressPool.pool().getAd(adId, params, this);
                }
            });
        }
    }

    /**
     * Receives the retry's result and mirrors the lambda's success path; fetchADTime is not reset
     * on retry, so the reported latency covers both requests.
     */
    @Override
    public void onLoadAd(TTNativeExpressAd ad) {
        if (disposed) {
            if (ad != null) ad.destroy();
            return;
        }
        mTTAd = ad;
        if (mTTAd != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("adId", adId);
            map.put("type", TYPE);
            map.put("info", "onLoaded");
            map.put("data", System.currentTimeMillis() - fetchADTime);
            PlatformChanelManager.getPlatformChanel().send(map);

            //设置轮播间隔 30s
            mTTAd.setSlideIntervalTime(30 * 1000);
            bindAdListener(mTTAd);
            mTTAd.render();
        }else {
            // A null here means both pool requests came back without an ad, so the failure is
            // reported to Flutter.
            Map<String, Object> map = new HashMap<>();
            map.put("adId", adId);
            map.put("type", TYPE);
            map.put("info", "onError");
            map.put("message", "从广告池获取广告失败！");
            PlatformChanelManager.getPlatformChanel().send(map);
        }
    }


    /**
     * Forwards the coordinates AdLayout reports as a nested x/y map under a clickArea event.
     */
    @Override
    public void onClick(float x, float y) {
        Map<String, Object> map = new HashMap<>();
        map.put("adId", adId);
        map.put("type", TYPE);
        map.put("info", "clickArea");
        Map<String, Object> posArg = new HashMap<>();
        posArg.put("x", x);
        posArg.put("y", y);
        map.put("data", posArg);
        PlatformChanelManager.getPlatformChanel().send(map);
    }


    /**
     * Maps the ad's SDK callbacks to channel events; called once for each delivered ad, just
     * before render().
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Map<String, Object> map = new HashMap<>();
                map.put("adId", adId);
                map.put("type", TYPE);
                map.put("info", "onAdClicked");
                PlatformChanelManager.getPlatformChanel().send(map);
            }

            @Override
            public void onAdShow(View view, int type) {
                Map<String, Object> map = new HashMap<>();
                map.put("adId", adId);
                map.put("type", TYPE);
                map.put("info", "onAdShow");
                PlatformChanelManager.getPlatformChanel().send(map);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered width and height are reported only for a nonzero adId, but the view
                // is placed either way.
                if (adId != 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("adId", adId);
                    map.put("type", TYPE);
                    map.put("info", "onRender");
                    map.put("width", width);
                    map.put("height", height);
                    PlatformChanelManager.getPlatformChanel().send(map);
                }
                // Clearing first leaves exactly one ad view in the layout even if render succeeds
                // more than once.
                mLayout.removeAllViews();
                mLayout.addView(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
        // Dislike handling is bound for every ad, whatever its interaction type.
        bindDislike(ad, false);
        //仅下载类广告(交互类型 4)需要下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // All download callbacks are empty, so download progress produces no channel events.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }
            @Override
            public void onInstalled(String fileName, String appName) {
            }
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }
    /**
     * Ties the SDK's dislike dialog to the plugin's current activity; choosing a reason empties
     * the layout and reports onRemove.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback(PlatformChanelManager.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                if (adId != 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("adId", adId);
                    map.put("type", TYPE);
                    map.put("info", "onRemove");
                    PlatformChanelManager.getPlatformChanel().send(map);
                }
                // Only the view is removed; mTTAd is kept, so dispose still destroys it.
                mLayout.removeAllViews();
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onRefuse() {
            }
        });
    }

    /**
     * Returns the same AdLayout each time, whether or not an ad has loaded yet.
     */
    @Override
    public View getView() {
        return mLayout;
    }

    /**
     * Destroys the ad, or one that arrives later.
     */
    @Override
    public void dispose() {
        // Setting the flag first makes the load callbacks destroy any ad that arrives later, while
        // the check below handles the ad already held.
        disposed = true;
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
