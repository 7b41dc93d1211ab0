// Stand-in for the Pangle (穿山甲) SDK, which no registry serves: the blank ads behind its interfaces.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's ads. Nothing goes to the network: a load answers with one blank ad (a view in a
 * solid colour) on the main looper, and the ad's callbacks run when the app shows it or the user
 * taps it, its "×" (express ads) or its "跳过" (splash).
 */
final class StandInAds {
    static final int BLANK_COLOR = Color.LTGRAY;
    static final long SPLASH_MS = 5000;
    static final double FEED_VIDEO_SECONDS = 5.0;

    private StandInAds() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void postDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    /** Runs the action once, on the main looper, after the view is first attached to a window. */
    static void whenShown(View view, final Runnable action) {
        if (view.isAttachedToWindow()) {
            post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    static FrameLayout blankView(Context context) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(BLANK_COLOR);
        return view;
    }

    /** A small label in the top-right corner of an ad view ("×" to close, "跳过" to skip). */
    static TextView cornerLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        int padding = dp(context, 6);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return label;
    }

    static final class Manager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new AdNative(context);
        }

        /**
         * Empty here, whereas the real SDK may ask the user for the runtime permissions it uses.
         */
        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    }

    static final class AdNative implements TTAdNative {
        private final Context context;

        AdNative(Context context) {
            this.context = context;
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            loadExpress(adSlot, listener);
        }

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            loadExpress(adSlot, listener);
        }

        @Override
        public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            loadExpress(adSlot, listener);
        }

        /**
         * Always answers with exactly one ad and never calls onError, whereas the real SDK reports
         * failed requests through the listener's onError; the slot's code id and ad count play no
         * part.
         */
        private void loadExpress(final AdSlot adSlot, final NativeExpressAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    List<TTNativeExpressAd> ads = new ArrayList<>();
                    ads.add(new ExpressAd(context, adSlot));
                    listener.onNativeExpressAdLoad(ads);
                }
            });
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFullScreenVideoAdLoad(new FullScreenAd());
                    listener.onFullScreenVideoCached();
                }
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardVideoAdLoad(new RewardAd());
                    listener.onRewardVideoCached();
                }
            });
        }

        /**
         * The timeout is ignored and onTimeout never comes, whereas the real SDK gives up after
         * that many milliseconds.
         */
        @Override
        public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSplashAdLoad(new SplashAd(context));
                }
            });
        }

        @Override
        public void loadStream(AdSlot adSlot, FeedAdListener listener) {
            loadFeed(listener);
        }

        @Override
        public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
            loadFeed(listener);
        }

        private void loadFeed(final FeedAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    List<TTFeedAd> ads = new ArrayList<>();
                    ads.add(new FeedAd(context));
                    listener.onFeedAdLoad(ads);
                }
            });
        }
    }

    static final class ExpressAd implements TTNativeExpressAd {
        private final Context context;
        private final AdSlot adSlot;
        private ExpressAdInteractionListener listener;
        private TTAdDislike.DislikeInteractionCallback dislikeCallback;
        private FrameLayout view;
        private boolean destroyed;

        ExpressAd(Context context, AdSlot adSlot) {
            this.context = context;
            this.adSlot = adSlot;
        }

        /**
         * Ignored, so the ad never changes, whereas the real SDK rotates carousel banners at this
         * interval.
         */
        @Override
        public void setSlideIntervalTime(int intervalMs) {
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void render() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    if (view == null) {
                        view = buildView();
                    }
                    if (listener != null) {
                        listener.onRenderSuccess(view, adSlot.getExpressViewAcceptedWidth(),
                                adSlot.getExpressViewAcceptedHeight());
                    }
                }
            });
        }

        /** The accepted size in dp; a size of 0 fills the parent. */
        private FrameLayout buildView() {
            final FrameLayout adView = blankView(context);
            float width = adSlot.getExpressViewAcceptedWidth();
            float height = adSlot.getExpressViewAcceptedHeight();
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    width > 0 ? dp(context, width) : ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? dp(context, height) : ViewGroup.LayoutParams.MATCH_PARENT));
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!destroyed && listener != null) {
                        listener.onAdClicked(adView, getInteractionType());
                    }
                }
            });
            TextView close = cornerLabel(context, "×");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TTAdDislike.DislikeInteractionCallback callback = dislikeCallback;
                    if (destroyed || callback == null) {
                        return;
                    }
                    // what the SDK's dislike dialog tells once the user picks a reason
                    callback.onShow();
                    callback.onSelected(0, "不感兴趣");
                    callback.onSelected(0, "不感兴趣", false);
                }
            });
            adView.addView(close);
            whenShown(adView, new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && listener != null) {
                        listener.onAdShow(adView, getInteractionType());
                    }
                }
            });
            return adView;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_BROWSER;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            this.dislikeCallback = callback;
        }

        @Override
        public void destroy() {
            destroyed = true;
            listener = null;
            dislikeCallback = null;
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            if (destroyed || view == null) {
                return;
            }
            final android.app.Dialog dialog = new android.app.Dialog(activity);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            dialog.setContentView(view);
            if (dislikeCallback == null) {
                // an interstitial's "×" closes it
                dislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                };
            }
            dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface d) {
                    if (listener instanceof AdInteractionListener) {
                        ((AdInteractionListener) listener).onAdDismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    static final class FullScreenAd implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;
        private boolean shown;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * No video plays and no screen opens: show, complete and close are reported together on
         * the next looper turn, whereas the real SDK opens its own player and reports these as the
         * video runs; a second call does nothing.
         */
        @Override
        public void showFullScreenVideoAd(Activity activity) {
            if (shown) {
                return;
            }
            shown = true;
            post(new Runnable() {
                @Override
                public void run() {
                    FullScreenVideoAdInteractionListener l = listener;
                    if (l == null) {
                        return;
                    }
                    l.onAdShow();
                    l.onVideoComplete();
                    l.onAdClose();
                }
            });
        }
    }

    static final class RewardAd implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;
        private boolean shown;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (shown) {
                return;
            }
            shown = true;
            post(new Runnable() {
                @Override
                public void run() {
                    RewardAdInteractionListener l = listener;
                    if (l == null) {
                        return;
                    }
                    l.onAdShow();
                    l.onVideoComplete();
                    // A fixed verified reward, amount 1 with an empty name, whatever the request
                    // asked for.
                    l.onRewardVerify(true, 1, "");
                    l.onAdClose();
                }
            });
        }
    }

    static final class SplashAd implements TTSplashAd {
        private final Context context;
        private AdInteractionListener listener;
        private FrameLayout view;
        private boolean finished;

        SplashAd(Context context) {
            this.context = context;
        }

        @Override
        public View getSplashView() {
            if (view == null) {
                view = buildView();
            }
            return view;
        }

        private FrameLayout buildView() {
            final FrameLayout adView = blankView(context);
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!finished && listener != null) {
                        listener.onAdClicked(adView, TTAdConstant.INTERACTION_TYPE_BROWSER);
                    }
                }
            });
            TextView skip = cornerLabel(context, "跳过");
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(true);
                }
            });
            adView.addView(skip);
            whenShown(adView, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow(adView, TTAdConstant.INTERACTION_TYPE_BROWSER);
                    }
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish(false);
                        }
                    }, SPLASH_MS);
                }
            });
            return adView;
        }

        /** Reports the skip or the time-over, whichever comes first, and only that one. */
        private void finish(boolean skipped) {
            if (finished || listener == null) {
                return;
            }
            finished = true;
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    static final class FeedAd implements TTFeedAd {
        private final Context context;
        private FrameLayout adView;
        private AdInteractionListener interactionListener;
        private boolean showReported;

        FeedAd(Context context) {
            this.context = context;
        }

        /**
         * Empty title and description, no icon and no images, whereas the real SDK returns the
         * creative's content, so code that draws these fields gets nothing.
         */
        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public TTImage getIcon() {
            return null;
        }

        @Override
        public List<TTImage> getImageList() {
            return new ArrayList<>();
        }

        /**
         * Claims a video creative lasting FEED_VIDEO_SECONDS, yet getAdView is a plain blank view,
         * video listeners are ignored and getCustomVideo is null.
         */
        @Override
        public int getImageMode() {
            return TTAdConstant.IMAGE_MODE_VIDEO;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_BROWSER;
        }

        @Override
        public double getVideoDuration() {
            return FEED_VIDEO_SECONDS;
        }

        @Override
        public View getAdView() {
            if (adView == null) {
                adView = blankView(context);
            }
            return adView;
        }

        @Override
        public void setVideoAdListener(VideoAdListener listener) {
        }

        @Override
        public CustomizeVideo getCustomVideo() {
            return null;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               AdInteractionListener listener) {
            registerViewForInteraction(container, clickViews, creativeViews, null, listener);
        }

        /**
         * dislikeView is ignored, so tapping it does nothing, whereas the real SDK opens its
         * dislike dialog from that view.
         */
        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               View dislikeView, AdInteractionListener listener) {
            this.interactionListener = listener;
            final FeedAd ad = this;
            if (clickViews != null) {
                for (View view : clickViews) {
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (interactionListener != null) {
                                    interactionListener.onAdClicked(v, ad);
                                }
                            }
                        });
                    }
                }
            }
            if (creativeViews != null) {
                for (View view : creativeViews) {
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (interactionListener != null) {
                                    interactionListener.onAdCreativeClick(v, ad);
                                }
                            }
                        });
                    }
                }
            }
            if (container != null) {
                whenShown(container, new Runnable() {
                    @Override
                    public void run() {
                        if (!showReported && interactionListener != null) {
                            showReported = true;
                            interactionListener.onAdShow(ad);
                        }
                    }
                });
            }
        }

        @Override
        public void setActivityForDownloadApp(Activity activity) {
        }
    }
}
