/*
 * One TTAdNative, created in the constructor, serves every load. Banner and interstitial are
 * express ads: each is loaded, given listeners and rendered, and is shown only once rendering
 * succeeds. Both store their ad in mTTAd, so destroy releases whichever loaded last. The
 * full-screen and reward videos are shown straight from their load callback and report clicks
 * without a position. Every display path casts the context to Activity.
 */
package com.solrofen.liwo.adUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solrofen.liwo.bean.ADDetailsInfo;

import java.util.List;

/**
 * 穿山甲（字节）广告：banner、插屏、全屏视频、激励视频。广告位代码取 adDetailsInfo 的 pos_num，
 * 展示时回调 loadSuccess，点击回调 clickAd，关闭回调 close，失败回调 error。
 */
public class TTADPlayerUtils {

    Context context;
    ADDetailsInfo adDetailsInfo;
    ADPlayerListener listener;
    /**
     * Created once from the shared TTAdManagerHolder and reused by every show method.
     */
    TTAdNative mTTAdNative;
    /**
     * The express ad from the latest banner or interstitial load; each new load replaces it.
     */
    TTNativeExpressAd mTTAd;
    /**
     * Raw screen position of the last press on a rendered express ad, set by recordTouch and sent
     * with clickAd; the video ads report 0,0 instead.
     */
    float touch_x = 0, touch_y = 0;

    public TTADPlayerUtils(Context context, ADDetailsInfo adDetailsInfo, ADPlayerListener listener) {
        this.context = context;
        this.adDetailsInfo = adDetailsInfo;
        this.listener = listener;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
    }

    /**
     * banner 广告
     * @param container 广告容器
     * @param width     宽（px）
     * @param height    高（px）
     * @param isSlide   是否轮播（30s）
     */
    public void showBanner(FrameLayout container, int width, int height, boolean isSlide) {
        float density = context.getResources().getDisplayMetrics().density;
        // The express size is requested in dp and the image size in pixels: 640x100px at density 2
        // asks for a 320x50 express view.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adDetailsInfo.getPos_num())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width / density, height / density)
                .setImageAcceptedSize(width, height)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.error(code + "", message, adDetailsInfo);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    listener.error("-1", "没有广告", adDetailsInfo);
                    return;
                }
                mTTAd = ads.get(0);
                if (isSlide) {
                    // With isSlide the SDK rotates the banner every 30000 ms; otherwise the banner
                    // stays fixed.
                    mTTAd.setSlideIntervalTime(30 * 1000);
                }
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.clickAd(touch_x, touch_y, System.currentTimeMillis(), adDetailsInfo);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.loadSuccess(System.currentTimeMillis(), adDetailsInfo);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        listener.error(code + "", msg, adDetailsInfo);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The touch recorder is attached before the view enters the container, so
                        // the first press on the ad is already captured.
                        recordTouch(view);
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                // Dislike needs the Activity; choosing a reason empties the container and reports
                // close.
                mTTAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        container.removeAllViews();
                        listener.close(adDetailsInfo);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Nothing appears until rendering succeeds, and a render failure arrives through
                // onRenderFail as an error.
                mTTAd.render();
            }
        });
    }

    /**
     * 插屏广告
     */
    public void showInterAD() {
        float density = context.getResources().getDisplayMetrics().density;
        // Asks for a square 4/5 of the window width in dp, cast to int before the multiply: a
        // 1080px window at density 3 gives 360dp, then 360*4/5 = 288dp per side.
        int width = (int) (DensityUtil.getWindowWidth((Activity) context) / density) * 4 / 5;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adDetailsInfo.getPos_num())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, width)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.error(code + "", message, adDetailsInfo);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    listener.error("-1", "没有广告", adDetailsInfo);
                    return;
                }
                mTTAd = ads.get(0);
                // Interstitials use AdInteractionListener, which adds onAdDismiss; that dismissal
                // is what reports close.
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        listener.close(adDetailsInfo);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.clickAd(touch_x, touch_y, System.currentTimeMillis(), adDetailsInfo);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.loadSuccess(System.currentTimeMillis(), adDetailsInfo);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        listener.error(code + "", msg, adDetailsInfo);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        recordTouch(view);
                        // The interstitial opens over the activity only after rendering succeeds.
                        mTTAd.showInteractionExpressAd((Activity) context);
                    }
                });
                mTTAd.render();
            }
        });
    }

    /**
     * 全屏视频广告
     * @param vertical 是否竖屏广告
     */
    public void showFullScreenAD(boolean vertical) {
        // Orientation picks the vertical or horizontal creative; no express size is set for video.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adDetailsInfo.getPos_num())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(vertical ? TTAdConstant.VERTICAL : TTAdConstant.HORIZONTAL)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.error(code + "", message, adDetailsInfo);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.loadSuccess(System.currentTimeMillis(), adDetailsInfo);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Video ads expose no touch position, so clicks from the video bar are
                        // reported at 0,0.
                        listener.clickAd(0, 0, System.currentTimeMillis(), adDetailsInfo);
                    }

                    @Override
                    public void onAdClose() {
                        listener.close(adDetailsInfo);
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The ad is shown as soon as the load callback arrives, without waiting for
                // onFullScreenVideoCached.
                ad.showFullScreenVideoAd((Activity) context);
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * 激励视频广告：看完关闭时回调 close
     */
    public void showIncentiveAD() {
        // Reward video is always requested in vertical orientation.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adDetailsInfo.getPos_num())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.error(code + "", message, adDetailsInfo);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.loadSuccess(System.currentTimeMillis(), adDetailsInfo);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.clickAd(0, 0, System.currentTimeMillis(), adDetailsInfo);
                    }

                    @Override
                    public void onAdClose() {
                        listener.close(adDetailsInfo);
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        // A playback failure is reported as an error with code -1, apart from load
                        // failures that come through onError.
                        listener.error("-1", "激励视频播放失败", adDetailsInfo);
                    }

                    // The reward verification result is not forwarded; callers learn that the
                    // video ended only through close.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Shown straight from the load callback, like the full-screen video.
                ad.showRewardVideoAd((Activity) context);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * 记录按下的位置，点击上报用
     */
    @SuppressLint("ClickableViewAccessibility")
    private void recordTouch(View view) {
        // Records raw coordinates on ACTION_DOWN only and returns false, so the ad view still
        // receives the touch and performs its click.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touch_x = event.getRawX();
                    touch_y = event.getRawY();
                }
                return false;
            }
        });
    }

    public void destroy() {
        // Only the last banner or interstitial is released; this class keeps no reference to the
        // video ads.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
