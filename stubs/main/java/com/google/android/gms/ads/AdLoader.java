// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads (older API). loadAd delivers, on the main looper, one blank ad to the
 * forUnifiedNativeAd listener and then reports onAdLoaded. The blank ad has an empty headline, a
 * solid-colour image as its media and no other assets; through UnifiedNativeAdView it reports
 * onAdImpression once on screen and onAdClicked on a tap.
 */
public class AdLoader {
    private static final int BLANK_COLOR = Color.LTGRAY;

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    /**
     * Every load succeeds in this stub; the SDK can report onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nativeListener != null) {
                    nativeListener.onUnifiedNativeAdLoaded(new BlankNativeAd(adListener));
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored here; the SDK uses the ad unit id to choose which
         * ads it requests.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are dropped in this stub; the SDK applies them to the loaded ad, for example
         * the image orientation or where the AdChoices icon sits.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static final class BlankNativeAd extends UnifiedNativeAd {
        private final AdListener adListener;
        private final VideoController videoController = new VideoController();
        private boolean impressionRecorded;
        private boolean destroyed;

        BlankNativeAd(AdListener adListener) {
            this.adListener = adListener;
        }

        @Override
        public String getHeadline() {
            return "";
        }

        @Override
        public String getBody() {
            return null;
        }

        @Override
        public String getCallToAction() {
            return null;
        }

        @Override
        public NativeAd.Image getIcon() {
            return null;
        }

        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public String getAdvertiser() {
            return null;
        }

        @Override
        public MediaContent getMediaContent() {
            return new MediaContent() {
                @Override
                public Drawable getMainImage() {
                    return new ColorDrawable(BLANK_COLOR);
                }
            };
        }

        @Override
        public VideoController getVideoController() {
            return videoController;
        }

        @Override
        public void performClick(Bundle clickData) {
            if (!destroyed && adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public boolean recordImpression(Bundle impressionData) {
            if (destroyed || impressionRecorded) {
                return false;
            }
            impressionRecorded = true;
            if (adListener != null) {
                adListener.onAdImpression();
            }
            return true;
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }
}
