/*
 * Shows one express ad inside a Flutter platform view and reports its life cycle back over the
 * platform channel. The constructor reads the creation arguments and, for the "TT" source, loads a
 * single ad. The load listener binds the interaction, dislike and download listeners through
 * bindAdListener and bindDislike, then asks the ad to render. Rendering fills the shared AdLayout,
 * load errors and dislike clear it, and every report is a map carrying adId, TYPE and an info
 * string. dispose and the load callback share the disposed flag and mTTAd, so an ad arriving after
 * disposal is destroyed rather than shown.
 */
package com.solrofen.zalsario_ad_plugin.NativeExpressAD;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solrofen.zalsario_ad_plugin.Util.AdLayout;
import com.solrofen.zalsario_ad_plugin.Util.AdLayoutListener;
import com.solrofen.zalsario_ad_plugin.Util.PlatformChanelManager;
import com.solrofen.zalsario_ad_plugin.Util.TTAdManagerHolder;

import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MPNativeExpressAD implements PlatformView, AdLayoutListener {

    final String TAG = "EGAD/MPBannerAD";
    private final String TYPE = "NativeExpressAD";
    /**
     * Container returned by getView; its children are replaced by the rendered ad view and cleared
     * on load error or dislike.
     */
    private AdLayout mLayout;

    /**
     * Caller-chosen id echoed in every report; 0 suppresses the error, render and remove reports,
     * while loaded, show and click reports go out regardless.
     */
    private int adId = 0;
    private long startTime = 0;

    MPNativeExpressAD(Context context, Map<String, Object> args) {
        mLayout = new AdLayout(context);
        mLayout.setListener(this);
        // percent and adId are cast straight from the argument map, so Flutter must send percent
        // as a double and adId as an int, or the cast throws ClassCastException.
        mLayout.setPercent((Double) args.get("percent"));
        adId = (int) args.get("adId");

        String from = (String) args.get("from");
        // Without a source nothing is loaded; the error is reported only when a nonzero adId can
        // identify the view.
        if (from == null) {
            if (adId != 0) {
                Map<String, Object> resultMap = new LinkedHashMap<String, Object>();
                resultMap.put("adId", adId);
                resultMap.put("type", TYPE);
                resultMap.put("info", "onError");
                resultMap.put("message", "from is null");
                PlatformChanelManager.getPlatformChanel().send(resultMap);
            }
            return;
        }
        // Only the "TT" source loads anything; any other non-null value leaves the layout empty
        // and sends no report.
        if (from.equals("TT")) {
            String codeId = (String) args.get("code");
            // viewWidth and viewHeight must arrive as doubles and imgWidth and imgHeight as ints,
            // since each is cast before conversion; for example 300.0 by 150.0 becomes an accepted
            // express size of 300f by 150f.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量为1到3条
                    .setExpressViewAcceptedSize((float) ((double) args.get("viewWidth")), (float) ((double) args.get("viewHeight")))
                    .setImageAcceptedSize((int) args.get("imgWidth"), (int) args.get("imgHeight"))
                    .build();

            // The ad loader is built from the application context rather than the view's context.
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context.getApplicationContext());
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (adId != 0) {
                        Map<String, Object> resultMap = new LinkedHashMap<String, Object>();
                        resultMap.put("adId", adId);
                        resultMap.put("type", TYPE);
                        resultMap.put("info", "onError");
                        resultMap.put("message", message);
                        PlatformChanelManager.getPlatformChanel().send(resultMap);
                    }

                    // Clears whatever the layout held, so a failed load leaves an empty view.
                    mLayout.removeAllViews();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                    // An empty or null list sends nothing, so Flutter gets neither a loaded nor an
                    // onError report for it.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    // A view disposed while loading destroys the ad instead of showing it.
                    if (disposed) {
                        ads.get(0).destroy();
                        return;
                    }

                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("adId", adId);
                    resultMap.put("type", TYPE);
                    resultMap.put("info", "loaded");
                    PlatformChanelManager.getPlatformChanel().send(resultMap);

                    // Only the first ad is kept even if more arrive; storing it in mTTAd lets
                    // dispose destroy it later.
                    mTTAd = ads.get(0);
                    // 30 * 1000 gives a carousel interval of 30000 ms.
                    mTTAd.setSlideIntervalTime(30 * 1000);
                    startTime = System.currentTimeMillis();
                    // Listeners are bound before render so the render success or failure callback
                    // has a receiver.
                    bindAdListener(mTTAd);
                    mTTAd.render();
                }
            });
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

    @Override
    public View getView() {
        return mLayout;
    }

    /**
     * Set only by the load callback and stays null until an ad loads.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set by dispose and checked by the load callback, so an ad arriving afterwards is destroyed
     * instead of rendered.
     */
    private boolean disposed;

    @Override
    public void dispose() {
        disposed = true;
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Attaches the interaction callbacks and always binds the dislike callback; a download
     * listener, whose callbacks are empty, is added only for download-type ads.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                if (adId != 0) {
                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("adId", adId);
                    resultMap.put("type", TYPE);
                    resultMap.put("info", "onRender");
                    resultMap.put("width", width);
                    resultMap.put("height", height);
                    PlatformChanelManager.getPlatformChanel().send(resultMap);
                }

                // Removing first keeps the layout at a single rendered view even if render
                // succeeds more than once.
                mLayout.removeAllViews();
                mLayout.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Non-download ads return here and skip the download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //可选，下载进度监听器设置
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
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * 设置广告的不喜欢回调
     *
     * @param ad
     * @param customStyle 未使用
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // The dislike dialog is tied to the activity held by PlatformChanelManager, not the view's
        // context.
        ad.setDislikeCallback(PlatformChanelManager.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                if (adId != 0) {
                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    resultMap.put("adId", adId);
                    resultMap.put("type", TYPE);
                    resultMap.put("info", "onRemove");
                    PlatformChanelManager.getPlatformChanel().send(resultMap);
                }

                // The ad view is removed even when adId is 0 and no onRemove report went out.
                mLayout.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
