/*
 * Shows a native ad in a Flutter platform view. The ad comes from the QQ unified native SDK or
 * from Google unified native ads, picked by the "from" creation argument. Each stage is reported
 * to Dart as a map, tagged with adId and type, sent over the shared platform channel. For QQ, the
 * constructor inflates the layout and requests one ad, and the load callback passes it through a
 * Handler to showAd. For Google, getAd's loader callback inflates and fills its layout. Both paths
 * share skipTextView, mTimer and canSkip, which gate the close label.
 */
package com.solrofen.zalsario_ad_plugin.NativeAD;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.solrofen.zalsario_ad_plugin.R;
import com.solrofen.zalsario_ad_plugin.Util.AdLayout;
import com.solrofen.zalsario_ad_plugin.Util.AdLayoutListener;
import com.solrofen.zalsario_ad_plugin.Util.PlatformChanelManager;
import com.solrofen.zalsario_ad_plugin.Util.QQAdManager;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import io.flutter.plugin.platform.PlatformView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements AdLayoutListener so taps on the AdLayout root are forwarded to Dart as coordinates.
 */
public class MPVideoPlayerAD implements PlatformView, AdLayoutListener {
    private final String TAG = "EGAD/MPVideoPlayerAD";
    private final String TYPE = "VideoPlayerAD";
    /**
     * Identifier from Dart that tags every outgoing message. Several callbacks send nothing when
     * it is 0.
     */
    private int adId = 0;
    private AdLayout mLayout;
    private static final int MSG_INIT_AD = 0;
    private NativeUnifiedAD mAdManager;
    private NativeUnifiedADData mAdData;
    private NativeAdContainer mContainer;
    private ImageView mImageIcon;
    private ImageView mImagePoster;
    private TextView mTitle;
    private TextView mSubtitle;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this view, and handleMessage runs there.
     */
    private AdMessageHandler mHandler = new AdMessageHandler();
    private long fetchNativeADTime = 0;
    /**
     * Prevents overlapping QQ loads. loadAd sets it and onADLoaded clears it.
     */
    private boolean mLoadingAd = false;
    private CountDownTimer mTimer;
    /**
     * Seconds before the close label becomes active, read from creationParams for both ad sources.
     * For example, 5 gives a CountDownTimer of 5000 ms ticking every 1000 ms.
     */
    private int ticks = 0;
    /**
     * Gates the close label. It becomes true only when the countdown finishes, the ad is clicked,
     * or a Google video ends, and nothing sets it back to false.
     */
    private boolean canSkip = false;

    /**
     * Shared by both ad sources: initQQView points it at the QQ layout, and
     * populateUnifiedNativeAdView repoints it at the Google layout.
     */
    private TextView skipTextView;

    /**
     * The current Google ad. It is destroyed when a newer load replaces it or in dispose.
     */
    private UnifiedNativeAd nativeAd;

    /**
     * The arguments are unboxed with casts, so adId and ticks must be present as Integer and
     * percent as Double. Otherwise a NullPointerException or ClassCastException is thrown.
     */
    MPVideoPlayerAD(Context context, Map<String, Object> creationParams) {
        adId = (int) creationParams.get("adId");
        mLayout = new AdLayout(context);
        mLayout.setBackgroundColor(Color.BLACK);
        mLayout.setListener(this);
        mLayout.setPercent((double) creationParams.get("percent"));

        String from = (String) creationParams.get("from");
        // A missing source, or an unknown one in the last branch, only reports onError. The layout
        // stays empty and no ad is requested.
        if (from == null) {
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("adId", adId);
            mMap.put("type", TYPE);
            mMap.put("info", "onError");
            PlatformChanelManager.getPlatformChanel().send(mMap);
            return;
        }
        if (from.equals("QQ")) {
            ticks = (int) creationParams.get("ticks");
            // The QQ views are built before the request starts, because showAd later writes into
            // them when the ad arrives.
            initQQView();
            mAdManager = new NativeUnifiedAD(PlatformChanelManager.getActivity(), QQAdManager.getAppId(), (String) creationParams.get("code"), new NativeADUnifiedListener() {

                @Override
                public void onADLoaded(List<NativeUnifiedADData> ads) {
                    // Clears the in-flight flag so a later loadAd can run. Only the first ad in
                    // the list is kept, and it is stored in mAdData so the next loadAd can destroy
                    // it.
                    mLoadingAd = false;
                    if (ads != null && ads.size() > 0) {
                        Message message = Message.obtain();
                        message.what = MSG_INIT_AD;
                        mAdData = ads.get(0);
                        message.obj = mAdData;
                        // The ad is posted to mHandler rather than shown directly, so showAd runs
                        // on the handler's thread instead of inside the SDK callback.
                        mHandler.sendMessage(message);
                    } else {
                        Map<String, Object> mMap = new HashMap<>();
                        mMap.put("adId", adId);
                        mMap.put("type", TYPE);
                        mMap.put("info", "onError");
                        PlatformChanelManager.getPlatformChanel().send(mMap);
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    Map<String, Object> mMap = new HashMap<>();
                    mMap.put("adId", adId);
                    mMap.put("type", TYPE);
                    mMap.put("info", "onError");
                    mMap.put("message", error.getErrorMsg());
                    PlatformChanelManager.getPlatformChanel().send(mMap);
                }
            });
            loadAd();
        } else if (from.equals("Google")) {
            ticks = (int) creationParams.get("ticks");
            // The Google path needs no prebuilt views, because getAd inflates its layout when the
            // ad arrives.
            getAd((String) creationParams.get("code"));
        } else {
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("adId", adId);
            mMap.put("type", TYPE);
            mMap.put("info", "onError");
            PlatformChanelManager.getPlatformChanel().send(mMap);
        }
    }

    /**
     * Called by AdLayout on a tap. It sends the position as clickArea, with x and y in a nested
     * data map.
     */
    @Override
    public void onClick(float x, float y) {
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("adId", adId);
        mMap.put("type", TYPE);
        mMap.put("info", "clickArea");

        Map<String, Object> dMap = new HashMap<>();
        dMap.put("x", x);
        dMap.put("y", y);
        mMap.put("data", dMap);
        PlatformChanelManager.getPlatformChanel().send(mMap);
    }

    @Override
    public void onFlutterViewAttached(View flutterView) {

    }

    /**
     * Requests a single QQ ad. It returns early while a request is in flight, and destroys the
     * previously shown ad data before asking for a new one.
     */
    private void loadAd() {
        if (mLoadingAd) {
            return;
        }
        mLoadingAd = true;
        resetAdViews();
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }
        if (mAdManager != null) {
            mAdManager.loadData(1);
        }
    }

    private void resetAdViews() {
    }

    /**
     * Inflates the QQ layout with no parent. It is attached to mLayout only later, in showAd.
     */
    private void initQQView() {
        mContainer = (NativeAdContainer) LayoutInflater
                .from(PlatformChanelManager.getActivity())
                .inflate(R.layout.qq_videoplayer_ad, null, false);
        mImagePoster = mContainer.findViewById(R.id.qq_image_poster);
        mImageIcon = mContainer.findViewById(R.id.qq_image_icon);
        skipTextView = mContainer.findViewById(R.id.qq_skip_text);
        mTitle = mContainer.findViewById(R.id.qq_title);
        mSubtitle = mContainer.findViewById(R.id.qq_subtitle);

        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the close label before canSkip is set are ignored.
                if(canSkip){
                    Map<String, Object> mMap = new HashMap<>();
                    mMap.put("adId", adId);
                    mMap.put("type", TYPE);
                    mMap.put("info", "onRemove");
                    PlatformChanelManager.getPlatformChanel().send(mMap);
                }
            }
        });
    }

    /**
     * Downloads and decodes an image synchronously, so it must run off the UI thread. On a
     * malformed URL or an I/O error it reports onError and returns null. BitmapFactory also
     * returns null for data it cannot decode.
     */
    public Bitmap getImageBitmap(String url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();

            Map<String, Object> mMap = new HashMap<>();
            mMap.put("adId", adId);
            mMap.put("type", TYPE);
            mMap.put("info", "onError");
            PlatformChanelManager.getPlatformChanel().send(mMap);
        } catch (IOException e) {
            e.printStackTrace();
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("adId", adId);
            mMap.put("type", TYPE);
            mMap.put("info", "onError");
            PlatformChanelManager.getPlatformChanel().send(mMap);
        }
        return bitmap;
    }

    /**
     * Starts two worker threads for the poster and icon downloads, and each posts its result back
     * with runOnUiThread. The title and description are set at once, so the text appears before
     * the images.
     */
    private void renderAdUi(final NativeUnifiedADData ad) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final Bitmap bitmap = getImageBitmap(ad.getImgUrl());
                PlatformChanelManager.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImagePoster.setImageBitmap(bitmap);
                        skipTextView.setText(ticks + "秒后可关闭");
                    }
                });
            }
        }).start();
        new Thread(new Runnable() {

            @Override
            public void run() {
                final Bitmap bitmap = getImageBitmap(ad.getIconUrl());
                PlatformChanelManager.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bottom bar gets a translucent black background (alpha 0x77) only
                        // once the icon download finishes.
                        mContainer.findViewById(R.id.qq_bottom_bar).setBackgroundColor(Color.argb(0x77, 0, 0, 0));
                        mImageIcon.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
        mTitle.setText(ad.getTitle());
        mSubtitle.setText(ad.getDesc());
    }

    /**
     * loaded and onAdShow are sent as soon as the container is attached, before the image threads
     * finish.
     */
    private void showAd(NativeUnifiedADData ad) {
        renderAdUi(ad);

        Map<String, Object> mMap = new HashMap<>();
        mMap.put("adId", adId);
        mMap.put("type", TYPE);
        mMap.put("info", "loaded");
        PlatformChanelManager.getPlatformChanel().send(mMap);

        // Clears any earlier content so the root layout holds only this ad container.
        mLayout.removeAllViews();
        mLayout.addView(mContainer);

        Map<String, Object> dMap = new HashMap<>();
        dMap.put("adId", adId);
        dMap.put("type", TYPE);
        dMap.put("info", "onAdShow");
        PlatformChanelManager.getPlatformChanel().send(dMap);
        List<View> clickableViews = new ArrayList<>();

        // 仅对广告样式 1 和 4 把海报和底部栏注册为可点击区域
        if (ad.getAdPatternType() == 1 ||
                ad.getAdPatternType() == 4) {
            clickableViews.add(mImagePoster);

            View loadingBar = mContainer.findViewById(R.id.qq_bottom_bar);
            clickableViews.add(loadingBar);
        }
        // Registers the container and clickable views with the QQ SDK. For ad pattern types other
        // than 1 and 4, the clickable list is empty.
        ad.bindAdToView(PlatformChanelManager.getActivity(), mContainer, null, clickableViews);

        // The label rounds up the remaining time. For example, with ticks 3 and 2999 ms left, 2999
        // / 1000 + 1 gives 3, and with 999 ms left it gives 1. onFinish then enables closing. With
        // ticks of 0, CountDownTimer finishes at once.
        mTimer = new CountDownTimer(ticks * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipTextView.setText((millisUntilFinished / 1000 + 1) + "秒后可关闭");
            }

            @Override
            public void onFinish() {
                canSkip = true;
                skipTextView.setText("关闭");
            }
        }.start();

        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
            }

            @Override
            public void onADClicked() {
                // Cancelling the countdown stops onTick from overwriting the close label, and the
                // ad becomes closable at once.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                canSkip = true;
                skipTextView.setText("关闭");
                if (adId != 0) {
                    Map<String, Object> mMap = new HashMap<>();
                    mMap.put("adId", adId);
                    mMap.put("type", TYPE);
                    mMap.put("info", "onAdClicked");
                    PlatformChanelManager.getPlatformChanel().send(mMap);
                }
            }

            @Override
            public void onADError(AdError error) {
                if (adId != 0) {
                    Map<String, Object> mMap = new HashMap<>();
                    mMap.put("adId", adId);
                    mMap.put("type", TYPE);
                    mMap.put("info", "onError");
                    PlatformChanelManager.getPlatformChanel().send(mMap);
                }
            }

            @Override
            public void onADStatusChanged() {
            }
        });

    }

    private void initAd(NativeUnifiedADData ad) {
        // 显示广告

        showAd(ad);
    }

    /**
     * Passes ads from the QQ load callback to initAd through MSG_INIT_AD messages. Other message
     * codes are ignored.
     */
    private class AdMessageHandler extends Handler {
        public AdMessageHandler() {
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_AD:
                    // 获取返回的NativeUnifiedADData数据
                    NativeUnifiedADData ad = (NativeUnifiedADData) msg.obj;
                    Log.d(TAG, String.format(Locale.getDefault(), "(pic_width,pic_height) = (%d , %d)",
                            ad.getPictureWidth(), ad.getPictureHeight()));

                    initAd(ad);
                    Log.d(TAG, "eCPM = " + ad.getECPM() + " , eCPMLevel = " + ad.getECPMLevel() + " , videoDuration = " + ad.getVideoDuration());
                    break;
            }
        }
    }

    @Override
    public View getView() {
        return mLayout;
    }

    /**
     * Stops the countdown so it no longer writes to the label, and releases the Google ad.
     */
    @Override
    public void dispose() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Registers each asset view with the Google ad view before filling it, then hides any asset
     * the ad lacks. A missing icon uses GONE, while the other missing assets use INVISIBLE and so
     * keep their space.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        adView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_XY);

        // Repoints the shared skipTextView at the Google layout's label. getAd relies on this
        // assignment before it sets the countdown text.
        skipTextView = adView.findViewById(R.id.google_skip_text);
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(canSkip){
                    if(adId!=0){
                        Map<String, Object> mMap = new HashMap<>();
                        mMap.put("adId", adId);
                        mMap.put("type", TYPE);
                        mMap.put("info", "onRemove");
                        PlatformChanelManager.getPlatformChanel().send(mMap);
                    }
                }
            }
        });

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText("立即查看");
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Hands the ad to the view only after all its assets are registered and filled.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();

        // For video ads, the end of playback also makes the ad closable, independent of the
        // countdown.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    canSkip = true;
                    skipTextView.setText("关闭");
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Builds and starts a Google native ad request for the given ad unit code. Results arrive
     * through the unified ad callback and the AdListener below.
     */
    private void getAd(String code) {
        AdLoader.Builder builder = new AdLoader.Builder(PlatformChanelManager.getActivity(), code);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // A newer ad replaces the old one, which is destroyed first.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) PlatformChanelManager.getActivity().getLayoutInflater()
                                .inflate(R.layout.ad_unified, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);

                        mLayout.removeAllViews();
                        mLayout.addView(adView);

                        // Must come after populateUnifiedNativeAdView, which points skipTextView
                        // at this layout's label.
                        skipTextView.setText(ticks + "秒后可关闭");
                        mTimer = new CountDownTimer(ticks * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                skipTextView.setText((millisUntilFinished / 1000 + 1) + "秒后可关闭");
                            }

                            @Override
                            public void onFinish() {
                                canSkip = true;
                                skipTextView.setText("关闭");
                            }
                        }.start();
                    }
                });

        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The failure message carries the numeric SDK code, e.g. "code:3".
                if (adId != 0) {
                    Map<String, Object> mMap = new HashMap<>();
                    mMap.put("adId", adId);
                    mMap.put("type", TYPE);
                    mMap.put("info", "onError");
                    mMap.put("message", "code:" + errorCode);
                    PlatformChanelManager.getPlatformChanel().send(mMap);
                }
            }

            @Override
            public void onAdClosed() {
                if (adId != 0) {
                    Map<String, Object> mMap = new HashMap<>();
                    mMap.put("adId", adId);
                    mMap.put("type", TYPE);
                    mMap.put("info", "onRemove");
                    PlatformChanelManager.getPlatformChanel().send(mMap);
                }
            }

            @Override
            public void onAdLoaded() {
                // loaded and onAdShow are sent together from the AdListener, while the view itself
                // is attached in the unified ad callback.
                if (adId != 0) {
                    Map<String, Object> mMap = new HashMap<>();
                    mMap.put("adId", adId);
                    mMap.put("type", TYPE);
                    mMap.put("info", "loaded");
                    PlatformChanelManager.getPlatformChanel().send(mMap);
                }
                if (adId != 0) {
                    Map<String, Object> dMap = new HashMap<>();
                    dMap.put("adId", adId);
                    dMap.put("type", TYPE);
                    dMap.put("info", "onAdShow");
                    PlatformChanelManager.getPlatformChanel().send(dMap);
                }
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClicked() {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                canSkip = true;
                skipTextView.setText("关闭");
                Map<String, Object> mMap = new HashMap<>();
                mMap.put("adId", adId);
                mMap.put("type", TYPE);
                mMap.put("info", "onAdClicked");
                PlatformChanelManager.getPlatformChanel().send(mMap);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        }).build();

        // Starts the request with a default AdRequest.
        adLoader.loadAd(new AdRequest.Builder().build());

    }
}
