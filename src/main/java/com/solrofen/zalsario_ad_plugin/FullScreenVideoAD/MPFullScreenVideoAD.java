/*
 * Loads and immediately shows one full-screen video ad, using the SDK chosen by the "from"
 * creation parameter: the openadsdk full-screen video for "TT", the com.qq.e reward video for
 * "QQ", or a Google Mobile Ads rewarded ad for "Google". Each SDK callback is turned into a small
 * map with adId, type, info and sometimes message, and sent over the shared channel from
 * PlatformChanelManager, which also supplies the activity the ad is shown on. Nothing is sent when
 * adId is 0. The view handed back to Flutter is an empty layout, because the ad appears over the
 * activity and not inside it.
 */
package com.solrofen.zalsario_ad_plugin.FullScreenVideoAD;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.solrofen.zalsario_ad_plugin.Util.PlatformChanelManager;
import com.solrofen.zalsario_ad_plugin.Util.QQAdManager;
import com.solrofen.zalsario_ad_plugin.Util.TTAdManagerHolder;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import io.flutter.Log;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MPFullScreenVideoAD implements PlatformView {
    /**
     * Stays empty; it only gives Flutter a view to place, while the ad itself is shown over the
     * activity.
     */
    private FrameLayout mLayout;
    private TTFullScreenVideoAd mttFullVideoAd;

    private RewardedAd rewardedAd;
    private RewardVideoAD rewardVideoAD;

    private final String TAG = "EGAD/FullScreenVideoAD";
    private final String TYPE = "FullScreenVideoAD";
    /**
     * Ties every event sent over the channel to one Dart-side ad; 0 turns all event sending off
     * for this instance.
     */
    private int adId = 0;


    /**
     * All loading and showing starts here, so creating the view is what triggers the ad request. A
     * "from" value other than null, "TT", "QQ" or "Google" sends nothing and loads nothing.
     */
    MPFullScreenVideoAD(Context context, Map<String, Object> params) {
        // The "adId" entry must be present and an integer, because the cast unboxes it straight to
        // int.
        adId = (int)params.get("adId");
        mLayout = new FrameLayout(context);
        String from = (String) params.get("from");
        // A missing "from" is reported as an onError event with a fixed message, and no ad is
        // requested.
        if (from == null) {
            if(adId != 0){
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("adId", adId);
                map.put("type", TYPE);
                map.put("info", "onError");
                map.put("message", "from is null");
                PlatformChanelManager.getPlatformChanel().send(map);
            }
        } else {
            if (from.equals("TT")) {
                // The code id comes from the "code" creation parameter, and the slot asks for
                // horizontal video.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId((String) params.get("code")) //广告位id
                        .setSupportDeepLink(true)
                        .setOrientation(TTAdConstant.HORIZONTAL)//必填参数，期望视频的播放方向
                        .build();
                //请求广告
                TTAdManagerHolder.get().createAdNative(context.getApplicationContext()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    // A load failure is both sent to Flutter with the SDK's message and written to
                    // the log.
                    @Override
                    public void onError(int code, String message) {
                        if(adId != 0){
                            Map<String, Object> map = new LinkedHashMap<>();
                            map.put("adId", adId);
                            map.put("type", TYPE);
                            map.put("info", "onError");
                            map.put("message", message);
                            PlatformChanelManager.getPlatformChanel().send(map);
                        }
                        Log.d(TAG, message);
                    }

                    //视频广告的素材加载完毕，比如视频url等
                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        // The "loaded" event is sent before the listener is attached and before
                        // the ad is shown, so Flutter always sees loaded ahead of onAdShow.
                        if(adId != 0){
                            Map<String, Object> map = new HashMap<>();
                            map.put("adId", adId);
                            map.put("type", TYPE);
                            map.put("info", "loaded");
                            PlatformChanelManager.getPlatformChanel().send(map);
                        }
                        mttFullVideoAd = ad;

                        // The interaction listener is attached before showFullScreenVideoAd is
                        // called, so the show, click, close, complete and skip callbacks are in
                        // place when playback starts.
                        mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                if(adId != 0){
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("adId", adId);
                                    map.put("type", TYPE);
                                    map.put("info", "onAdShow");
                                    PlatformChanelManager.getPlatformChanel().send(map);
                                }
                            }
                            @Override
                            public void onAdVideoBarClick() {
                                if(adId != 0){
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("adId", adId);
                                    map.put("type", TYPE);
                                    // A click on the video bar is reported under the same
                                    // "onAdClicked" name that the QQ branch uses, so Dart handles
                                    // one name for all SDKs.
                                    map.put("info", "onAdClicked");
                                    PlatformChanelManager.getPlatformChanel().send(map);
                                }
                            }

                            /**
                             * 视频广告关闭回调
                             */
                            @Override
                            public void onAdClose() {
                                if(adId != 0){
                                    Map<String, Object> map = new LinkedHashMap<>();
                                    map.put("adId", adId);
                                    map.put("type", TYPE);
                                    map.put("info", "onClose");
                                    PlatformChanelManager.getPlatformChanel().send(map);
                                }
                            }
                            /**
                             * 视频播放完成回调
                             */
                            @Override
                            public void onVideoComplete() {
                                if(adId != 0){
                                    Map<String, Object> map = new LinkedHashMap<>();
                                    map.put("adId", adId);
                                    map.put("type", TYPE);
                                    map.put("info", "onComplete");
                                    PlatformChanelManager.getPlatformChanel().send(map);
                                }
                            }
                            /**
                             * 视频跳过回调
                             */
                            @Override
                            public void onSkippedVideo() {
                                // A skip sends "onSkipped"; only this branch has a skip callback,
                                // so the other SDKs never send it.
                                if(adId != 0){
                                    Map<String, Object> map = new LinkedHashMap<>();
                                    map.put("adId", adId);
                                    map.put("type", TYPE);
                                    map.put("info", "onSkipped");
                                    PlatformChanelManager.getPlatformChanel().send(map);
                                }
                            }
                        });

                        // The ad is shown at once on load, with no wait for the cached callback
                        // below.
                        mttFullVideoAd.showFullScreenVideoAd(PlatformChanelManager.getActivity());
                    }

                    // Only logs; showing has already started in onFullScreenVideoAdLoad, so this
                    // callback changes nothing.
                    @Override
                    public void onFullScreenVideoCached() {
                        Log.d(TAG, "FullVideoAd video cached");
                        //相比getFullScreenVideoAdAdListener的onFullScreenVideoAdLoad的回调，此回调表示视频已经缓存在本地，接下来播放视频不需要进行网络请求
                    }
                });
            } else if (from.equals("QQ")) {
                // QQADListener is a field initializer, which runs before this constructor body, so
                // the listener passed here is already set. The field is assigned before loadAD, so
                // onADLoad can read it.
                rewardVideoAD = new RewardVideoAD(PlatformChanelManager.getActivity(),QQAdManager.getAppId(), (String) params.get("code"), QQADListener);
                rewardVideoAD.loadAD();
            } else if (from.equals("Google")) {
                // The ad unit id comes from the same "code" parameter the other branches use.
                rewardedAd = new RewardedAd(PlatformChanelManager.getActivity(), (String)params.get("code"));
                rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        if(adId != 0){
                            Map<String, Object> map = new HashMap<>();
                            map.put("adId", adId);
                            map.put("type", TYPE);
                            map.put("info", "loaded");
                            PlatformChanelManager.getPlatformChanel().send(map);
                        }
                        // Showing is chained inside the load callback, so show is never called on
                        // an ad that has not loaded.
                        rewardedAd.show(PlatformChanelManager.getActivity(), new RewardedAdCallback() {
                            @Override
                            public void onRewardedAdOpened() {
                                if(adId != 0){
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("adId", adId);
                                    map.put("type", TYPE);
                                    map.put("info", "onAdShow");
                                    PlatformChanelManager.getPlatformChanel().send(map);
                                }
                            }
                            @Override
                            public void onRewardedAdClosed() {
                                if(adId != 0){
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("adId", adId);
                                    map.put("type", TYPE);
                                    map.put("info", "onClose");
                                    PlatformChanelManager.getPlatformChanel().send(map);
                                }
                            }
                            @Override
                            public void onUserEarnedReward(RewardItem reward) {
                                // Earning the reward is reported as "onComplete", matching the
                                // completion event of the other SDKs.
                                if(adId != 0){
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("adId", adId);
                                    map.put("type", TYPE);
                                    map.put("info", "onComplete");
                                    PlatformChanelManager.getPlatformChanel().send(map);
                                }
                            }
                            @Override
                            public void onRewardedAdFailedToShow(int errorCode) {
                                // The numeric error is sent as text, for example errorCode 3
                                // becomes the message "code:3". Load failures below use the same
                                // format.
                                if(adId != 0){
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("adId", adId);
                                    map.put("type", TYPE);
                                    map.put("info", "onError");
                                    map.put("message", "code:" + errorCode);
                                    PlatformChanelManager.getPlatformChanel().send(map);
                                }
                            }
                        });
                    }
                    @Override
                    public void onRewardedAdFailedToLoad(int errorCode) {
                        // A load failure sends onError, and no show is attempted for this
                        // instance.
                        if(adId != 0){
                            Map<String, Object> map = new HashMap<>();
                            map.put("adId", adId);
                            map.put("type", TYPE);
                            map.put("info", "onError");
                            map.put("message", "code:" + errorCode);
                            PlatformChanelManager.getPlatformChanel().send(map);
                        }
                    }
                });
            }

        }
    }


    @Override
    public View getView() {
        // Always the same empty FrameLayout made in the constructor.
        return mLayout;
    }

    /**
     * Releases nothing; the loaded ad objects stay referenced by this view after Flutter disposes
     * it.
     */
    @Override
    public void dispose() {
    }

    /**
     * Shared by the QQ branch only. It maps the reward video callbacks to the same info names the
     * TT and Google branches use.
     */
    RewardVideoADListener QQADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            if(adId != 0){
                Map<String, Object> map = new HashMap<>();
                map.put("adId", adId);
                map.put("type", TYPE);
                map.put("info", "loaded");
                PlatformChanelManager.getPlatformChanel().send(map);
            }
            // The ad is shown only if it has not been shown yet and will not expire within the
            // next second. For example, with an expire timestamp of 50,000 ms, it shows at 48,000
            // ms elapsed but not at 49,200, since 49,200 is not below 49,000. When the check
            // fails, only "loaded" is sent.
            if (!rewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {  //广告展示检查1s, 过期时间小一秒展示
                rewardVideoAD.showAD();
            }
        }

        // Left empty, because showing already happens in onADLoad.
        @Override
        public void onVideoCached() {

        }

        @Override
        public void onADShow() {
            if(adId != 0){
                Map<String, Object> map = new HashMap<>();
                map.put("adId", adId);
                map.put("type", TYPE);
                map.put("info", "onAdShow");
                PlatformChanelManager.getPlatformChanel().send(map);
            }
        }

        // Exposure and reward callbacks send nothing; completion is reported through
        // onVideoComplete instead.
        @Override
        public void onADExpose() {
        }

        @Override
        public void onReward() {
        }

        @Override
        public void onADClick() {
            if(adId != 0){
                Map<String, Object> map = new HashMap<>();
                map.put("adId", adId);
                map.put("type", TYPE);
                map.put("info", "onAdClicked");
                PlatformChanelManager.getPlatformChanel().send(map);
            }
        }

        @Override
        public void onVideoComplete() {
            if(adId != 0){
                Map<String, Object> map = new HashMap<>();
                map.put("adId", adId);
                map.put("type", TYPE);
                map.put("info", "onComplete");
                PlatformChanelManager.getPlatformChanel().send(map);
            }
        }

        @Override
        public void onADClose() {
            if(adId != 0){
                Map<String, Object> map = new HashMap<>();
                map.put("adId", adId);
                map.put("type", TYPE);
                map.put("info", "onClose");
                PlatformChanelManager.getPlatformChanel().send(map);
            }
        }

        // Covers both load and show failures for the QQ branch, and forwards the SDK's error text
        // as the message.
        @Override
        public void onError(AdError adError) {
            if(adId != 0){
                Map<String, Object> map = new HashMap<>();
                map.put("adId", adId);
                map.put("type", TYPE);
                map.put("info", "onError");
                map.put("message", adError.getErrorMsg());
                PlatformChanelManager.getPlatformChanel().send(map);
            }
        }

    };

}
