/*
 * Each show method builds a fresh SDK object for the placement in adDetailsInfo under
 * ConstantsPool.TECENT_AD_ID. It stores that object in a field and only then starts loading,
 * because the SDK's later callbacks read the field to display the ad. All outcomes go to the one
 * ADPlayerListener, with numeric error codes turned into strings and the same adDetailsInfo passed
 * back. The banner and interstitial cast the context to Activity, so they need an Activity; the
 * reward video accepts any Context.
 */
package com.solrofen.liwo.adUtils;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.bean.ADDetailsInfo;

/**
 * 广点通（腾讯）广告：banner、插屏（半屏/全屏）、激励视频 2.0。广告位 id 取 adDetailsInfo 的 pos_num，
 * 曝光时回调 loadSuccess，点击回调 clickAd，关闭回调 close，失败回调 error。
 */
public class GDADPlayerUtils {

    Context context;
    ADDetailsInfo adDetailsInfo;
    ADPlayerListener listener;
    /**
     * The latest banner and interstitial created; destroy releases these two.
     */
    UnifiedBannerView bannerView;
    UnifiedInterstitialAD interstitialAD;
    RewardVideoAD rewardVideoAD;

    public GDADPlayerUtils(Context context, ADDetailsInfo adDetailsInfo, ADPlayerListener listener) {
        this.context = context;
        this.adDetailsInfo = adDetailsInfo;
        this.listener = listener;
    }

    /**
     * banner 广告
     * @param width  宽（px）
     * @param height 高（px）
     */
    public void showGDBanner(FrameLayout container, int width, int height) {
        // The listener captures the container, so a close removes the ad from that same container.
        bannerView = new UnifiedBannerView((Activity) context, ConstantsPool.TECENT_AD_ID, adDetailsInfo.getPos_num(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                listener.error(error.getErrorCode() + "", error.getErrorMsg(), adDetailsInfo);
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
                listener.loadSuccess(System.currentTimeMillis(), adDetailsInfo);
            }

            @Override
            public void onADClosed() {
                container.removeAllViews();
                listener.close(adDetailsInfo);
            }

            @Override
            public void onADClicked() {
                // No touch position is tracked here, so clicks are reported at 0,0.
                listener.clickAd(0, 0, System.currentTimeMillis(), adDetailsInfo);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        // The container is cleared and the banner added at the given pixel size before loadAD, so
        // the ad fills in place when it arrives.
        container.removeAllViews();
        container.addView(bannerView, new FrameLayout.LayoutParams(width, height));
        bannerView.loadAD();
    }

    /**
     * 插屏广告
     * @param isFullScreen 是否全屏
     */
    public void showGDInterAD(boolean isFullScreen) {
        interstitialAD = new UnifiedInterstitialAD((Activity) context, ConstantsPool.TECENT_AD_ID, adDetailsInfo.getPos_num(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Shows the ad as soon as it is received, in the same mode it was loaded with; the
                // field is already assigned because loading starts only after the constructor
                // returns.
                if (isFullScreen) {
                    interstitialAD.showFullScreenAD((Activity) context);
                } else {
                    interstitialAD.show();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                listener.error(error.getErrorCode() + "", error.getErrorMsg(), adDetailsInfo);
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                listener.loadSuccess(System.currentTimeMillis(), adDetailsInfo);
            }

            @Override
            public void onADClicked() {
                listener.clickAd(0, 0, System.currentTimeMillis(), adDetailsInfo);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                listener.close(adDetailsInfo);
            }
        });
        // Full-screen and half-screen use separate load calls, and onADReceive pairs each with its
        // matching show call.
        if (isFullScreen) {
            interstitialAD.loadFullScreenAD();
        } else {
            interstitialAD.loadAD();
        }
    }

    /**
     * 激励视频 2.0：缓存完成后播放，关闭时回调 close
     */
    public void show2_0RewardAD() {
        rewardVideoAD = new RewardVideoAD(context, ConstantsPool.TECENT_AD_ID, adDetailsInfo.getPos_num(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
            }

            // Plays only once the video is fully cached, through the field assigned before loadAD
            // was called.
            @Override
            public void onVideoCached() {
                rewardVideoAD.showAD();
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
                listener.loadSuccess(System.currentTimeMillis(), adDetailsInfo);
            }

            // Reward and completion events are not forwarded; the listener learns that the video
            // ended only through close.
            @Override
            public void onReward() {
            }

            @Override
            public void onADClick() {
                listener.clickAd(0, 0, System.currentTimeMillis(), adDetailsInfo);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                listener.close(adDetailsInfo);
            }

            @Override
            public void onError(AdError error) {
                listener.error(error.getErrorCode() + "", error.getErrorMsg(), adDetailsInfo);
            }
        });
        rewardVideoAD.loadAD();
    }

    public void destroy() {
        // The null checks let this run even when neither a banner nor an interstitial was shown.
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }
}
