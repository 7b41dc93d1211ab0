/*
 * Shows one banner ad inside a Flutter platform view, loaded from the TT, QQ or Google ad SDK as
 * chosen by the "from" creation argument. The constructor reads the creation map and starts the
 * chosen load. Most SDK callbacks then report to Dart through the shared channel from
 * PlatformChanelManager, each as a map holding adId, type and an info string such as loaded,
 * onRender, onAdShow, onAdClicked, onRemove or onError. Rendered ad views go into an AdLayout,
 * which getView returns and whose click callback reports the tap position. dispose destroys the TT
 * ad and the QQ banner if they were created.
 */
package com.solrofen.zalsario_ad_plugin.BannerAD;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solrofen.zalsario_ad_plugin.Util.AdLayout;
import com.solrofen.zalsario_ad_plugin.Util.AdLayoutListener;
import com.solrofen.zalsario_ad_plugin.Util.PlatformChanelManager;
import com.solrofen.zalsario_ad_plugin.Util.QQAdManager;
import com.solrofen.zalsario_ad_plugin.Util.TTAdManagerHolder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MPBannerAD implements PlatformView ,AdLayoutListener{

    final String TAG = "EGAD/MPBannerAD";

    /**
     * Sent as the type field of every message, marking it as coming from a banner view.
     */
    private final String TYPE = "BannerAD";
    /**
     * First ad of the TT load result, kept so that dispose can destroy it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Dart-side id taken from the creation map. When it is 0, the messages guarded by adId != 0
     * are not sent, but the unguarded ones (TT and QQ loaded, clicks, TT onAdShow, clickArea)
     * still go out carrying 0.
     */
    private int adId = 0;
    private long startTime = 0;
    /**
     * Google banner view, created only on the Google path and added to the layout once it has
     * loaded.
     */
    private AdView adView;
    /**
     * Container returned by getView; every SDK path clears it and then adds its own ad view, and
     * this object receives its tap callbacks.
     */
    private AdLayout mLayout;

    // 广告位id
    private String posId;

    /**
     * QQ banner currently in the layout; getBanner reuses it while the position id is unchanged
     * and destroys it when the id changes.
     */
    private UnifiedBannerView bv;
    // 广告位实际宽度
    private float viewWidth;

    /**
     * Reads "percent" as Double and "adId" as an int, so either key missing throws
     * NullPointerException on unboxing. Which other keys are needed depends on the "from" path:
     * code, viewWidth, viewHeight, imgWidth and imgHeight for TT; code and viewWidth for QQ; code,
     * viewWidth and viewHeight for Google.
     */
    MPBannerAD(Context context,Map<String,Object> args){
        this.mLayout = new AdLayout(context);
        this.mLayout.setListener(this);
        this.mLayout.setPercent((Double) args.get("percent"));

        adId = (int) args.get("adId");

        String from = (String) args.get("from");

        // Without a source nothing is loaded and the layout stays empty; Dart learns of this only
        // when adId is non-zero.
        if (from == null){
            if (adId != 0){
                Map<String, Object> response = new LinkedHashMap<String, Object>();
                response.put("adId", adId);
                response.put("type", TYPE);
                response.put("info", "onError");
                response.put("message","from is null");
                PlatformChanelManager.getPlatformChanel().send(response);
            }
            return;
        }

        // A "from" value other than TT, QQ or Google falls through every branch, so nothing is
        // loaded and no message is sent.
        if (from.equals("TT")) {

            // Express size is taken as floats from Double arguments, while the image size must
            // arrive as Integers. An ad count of 1 asks for a single ad, and only element 0 of the
            // result is used.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId((String) args.get("code"))
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(((Double)args.get("viewWidth")).floatValue(), ((Double)args.get("viewHeight")).floatValue())
                    .setImageAcceptedSize((Integer) args.get("imgWidth"), (Integer) args.get("imgHeight"))
                    .build();

            // The loader is created on the application context; the listener below reports the
            // load result, and rendering happens later in bindAdListener's callbacks.
            TTAdManagerHolder.get().createAdNative(context.getApplicationContext()).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (adId != 0){
                        Map<String, Object> response = new LinkedHashMap<String, Object>();
                        response.put("adId", adId);
                        response.put("type", TYPE);
                        response.put("info", "onError");
                        response.put("message", message);
                        PlatformChanelManager.getPlatformChanel().send(response);
                    }
                    // Clears anything shown before, so a failed load leaves an empty view.
                    mLayout.removeAllViews();
                }


                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty or null result returns silently, so Dart receives neither loaded
                    // nor onError.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }else {
                        Map<String, Object> response = new HashMap<>();
                        response.put("adId", adId);
                        response.put("type", TYPE);
                        response.put("info", "loaded");
                        PlatformChanelManager.getPlatformChanel().send(response);
                    }
                    // The listener is bound before render() so that the onRenderSuccess call lands
                    // in it. The slide interval is 30 * 1000 = 30000 ms.
                    mTTAd = ads.get(0);
                    mTTAd.setSlideIntervalTime(30 * 1000);
                    startTime = System.currentTimeMillis();
                    bindAdListener(mTTAd);
                    mTTAd.render();
                }
            });
        }else if (from.equals("QQ")){

            // Stored before getBanner runs, because getUnifiedBannerLayoutParams and onADExposure
            // both read viewWidth.
            viewWidth = ((Double)args.get("viewWidth")).floatValue();

            // getBanner returns the cached banner when the code is unchanged; otherwise it builds
            // a new one and puts it in the layout. Either way loadAD starts the request.
            getBanner(((String)args.get("code"))).loadAD();

        }else if (from.equals("Google")){
            // intValue truncates the Dart doubles, so a viewWidth of 320.7 gives an AdSize width
            // of 320.
            adView = new AdView(PlatformChanelManager.getActivity());
            adView.setAdSize(new AdSize(((Double) args.get("viewWidth")).intValue(), ((Double) args.get("viewHeight")).intValue()));
            adView.setAdUnitId(((String)args.get("code")));

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    Map<String, Object> response = new HashMap<>();
                    response.put("adId", adId);
                    response.put("type", TYPE);
                    response.put("info", "onAdClicked");
                    PlatformChanelManager.getPlatformChanel().send(response);
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {
                    // Reports removal but leaves adView in the layout.
                    if (adId != 0){
                        Map<String, Object> response = new HashMap<>();
                        response.put("adId", adId);
                        response.put("type", TYPE);
                        response.put("info", "onRemove");
                        PlatformChanelManager.getPlatformChanel().send(response);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (adId != 0){
                        Map<String, Object> response = new HashMap<>();
                        response.put("adId", adId);
                        response.put("type", TYPE);
                        response.put("info", "onError");
                        response.put("message", "code:"+errorCode);
                        PlatformChanelManager.getPlatformChanel().send(response);
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (adId != 0){
                        Map<String, Object> response = new HashMap<>();
                        response.put("adId", adId);
                        response.put("type", TYPE);
                        response.put("info", "loaded");
                        PlatformChanelManager.getPlatformChanel().send(response);
                    }
                    // The ad view is placed only after a successful load, replacing whatever was
                    // shown before.
                    mLayout.removeAllViews();
                    mLayout.addView(adView);
                    //计算宽高
                    if (adId != 0){
                        // Measuring with UNSPECIFIED and size 0 imposes no limit, so the view
                        // reports its natural size. That size is in pixels, and it is sent as
                        // onRender, followed by onAdShow.
                        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        adView.measure(w, h);
                        int height = adView.getMeasuredHeight();
                        int width = adView.getMeasuredWidth();

                        Map<String, Object> response = new HashMap<>();
                        response.put("adId", adId);
                        response.put("type", TYPE);
                        response.put("info", "onRender");
                        response.put("width", width);
                        response.put("height", height);
                        PlatformChanelManager.getPlatformChanel().send(response);
                    }
                    if (adId != 0){
                        Map<String, Object> response = new HashMap<>();
                        response.put("adId", adId);
                        response.put("type", TYPE);
                        response.put("info", "onAdShow");
                        PlatformChanelManager.getPlatformChanel().send(response);
                    }
                }

                @Override
                public void onAdImpression() {

                }
            });
            adView.loadAd(adRequest);
        }
    }

    // 点击区域
    @Override
    public void onClick(float x, float y) {
        // AdLayout tap callback. It sends the tap point as data {x, y} with info clickArea, and
        // unlike most messages it is sent even when adId is 0.
        Map<String, Object> response = new HashMap<>();
        response.put("adId", adId);
        response.put("type", TYPE);
        response.put("info", "clickArea");
        Map<String,Object> position = new HashMap<>();
        position.put("x",x);
        position.put("y",y);
        response.put("data",position);

        PlatformChanelManager.getPlatformChanel().send(response);
    }

    /**
     * Wires three listeners to the TT ad: the interaction listener, which reports clicks and shows
     * and swaps in the rendered view, then the dislike callback, then a download listener only for
     * download-type ads.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Map<String, Object> response = new HashMap<>();
                response.put("adId", adId);
                response.put("type", TYPE);
                response.put("info", "onAdClicked");
                PlatformChanelManager.getPlatformChanel().send(response);
            }
            @Override
            public void onAdShow(View view, int type) {
                Map<String, Object> response = new HashMap<>();
                response.put("adId", adId);
                response.put("type", TYPE);
                response.put("info", "onAdShow");
                PlatformChanelManager.getPlatformChanel().send(response);
            }
            @Override
            public void onRenderFail(View view, String msg, int code) {

            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Sends the rendered size first, then replaces the layout contents with the view
                // the SDK rendered.
                if (adId != 0){
                    Map<String, Object> response = new HashMap<>();
                    response.put("adId", adId);
                    response.put("type", TYPE);
                    response.put("info", "onRender");
                    response.put("width", width);
                    response.put("height", height);
                    PlatformChanelManager.getPlatformChanel().send(response);
                }
                mLayout.removeAllViews();
                mLayout.addView(view);
            }
        });
        bindDislike(ad,false);
        // Ads that are not download-type return here; for download ads the listener is attached,
        // but all of its callbacks are empty.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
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
     * Choosing a dislike reason sends onRemove and empties the layout; cancelling does nothing.
     * The dialog is tied to the activity held by PlatformChanelManager.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback(PlatformChanelManager.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                if (adId != 0){
                    Map<String, Object> response = new HashMap<>();
                    response.put("adId", adId);
                    response.put("type", TYPE);
                    response.put("info", "onRemove");
                    PlatformChanelManager.getPlatformChanel().send(response);
                }
                mLayout.removeAllViews();
            }
            @Override
            public void onCancel() {

            }
        });

    }


    /**
     * Returns the cached banner when the position id matches. posId is still null on the first
     * call, but bv is null too, so the short-circuit && never calls equals on it. On a new id, the
     * old banner is removed from the layout and destroyed before its replacement is built.
     */
    private UnifiedBannerView getBanner(String posId) {
        if (bv != null && this.posId.equals(posId)){
            return bv;
        }

        if (bv != null){
            mLayout.removeView(bv);
            bv.destroy();
        }
        this.posId = posId;

        this.bv = new UnifiedBannerView(PlatformChanelManager.getActivity(), QQAdManager.getAppId(), posId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                Map<String, Object> response = new HashMap<>();
                response.put("adId", adId);
                response.put("type", TYPE);
                response.put("info", "loaded");
                PlatformChanelManager.getPlatformChanel().send(response);
            }

            @Override
            public void onADExposure() {
                if (adId != 0){
                    Map<String, Object> response = new HashMap<>();
                    response.put("adId", adId);
                    response.put("type", TYPE);
                    response.put("info", "onRender");
                    response.put("width", viewWidth);
                    // Height is derived as width / 6.4, the same ratio the layout params use; for
                    // example, a viewWidth of 320 reports a height of 50.
                    response.put("height", viewWidth/6.4f);
                    PlatformChanelManager.getPlatformChanel().send(response);
                }
                if (adId != 0){
                    Map<String, Object> response = new HashMap<>();
                    response.put("adId", adId);
                    response.put("type", TYPE);
                    response.put("info", "onAdShow");
                    PlatformChanelManager.getPlatformChanel().send(response);
                }
            }

            @Override
            public void onADClosed() {
                if (adId != 0){
                    Map<String, Object> response = new HashMap<>();
                    response.put("adId", adId);
                    response.put("type", TYPE);
                    response.put("info", "onRemove");
                    PlatformChanelManager.getPlatformChanel().send(response);
                }
            }

            @Override
            public void onADClicked() {
                Map<String, Object> response = new HashMap<>();
                response.put("adId", adId);
                response.put("type", TYPE);
                response.put("info", "onAdClicked");
                PlatformChanelManager.getPlatformChanel().send(response);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onNoAD(AdError error) {
                // error.getErrorMsg() is passed on as the onError message.
                if (adId != 0){
                    Map<String, Object> response = new HashMap<>();
                    response.put("adId", adId);
                    response.put("type", TYPE);
                    response.put("info", "onError");
                    response.put("message", error.getErrorMsg());
                    PlatformChanelManager.getPlatformChanel().send(response);
                }
            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });

        // The layout is emptied so that only this banner is shown, and the banner is sized from
        // viewWidth.
        mLayout.removeAllViews();
        mLayout.addView(bv, getUnifiedBannerLayoutParams());

        return bv;
    }

    /**
     * Converts viewWidth from dp to pixels using the activity's display metrics, with the cast
     * truncating the result, and sets the height to width / 6.4 rounded. At density 3, 320 dp
     * gives 960 px wide and 150 px high.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewWidth, PlatformChanelManager.getActivity().getResources().getDisplayMetrics());
        return new FrameLayout.LayoutParams(width, Math.round(width / 6.4f));
    }


    /**
     * Returns the layout even when no ad has loaded, so Flutter always has a view to embed.
     */
    @Override
    public View getView() {
        return mLayout;
    }

    @Override
    public void dispose() {
        if (mTTAd != null){
            mTTAd.destroy();
        }
        if (bv != null) {
            bv.destroy();
        }
    }
}
