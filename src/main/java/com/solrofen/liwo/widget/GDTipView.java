/*
 * Native ad container that loads one Tencent unified native ad into its own inflated layout.
 * loadAd fills the title, description and poster from the first ad returned, reports the video
 * length when a GDTipVideoListener is given, and binds those three views as click targets.
 * Exposure, clicks and errors go to the ADPlayerListener along with the ADDetailsInfo. On no ad or
 * an empty result, the view removes itself from the container. destroy releases the loaded ad.
 */
package com.solrofen.liwo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.ADPlayerListener;
import com.solrofen.liwo.adUtils.GDTipVideoListener;
import com.solrofen.liwo.bean.ADDetailsInfo;
import com.solrofen.liwo.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯（广点通）自渲染贴片广告，布局 layout_gd_tip_ad_view 的根视图。用作播放器贴片时通过
 * GDTipVideoListener 告知广告视频时长；用作 banner 时该监听为 null。
 */
public class GDTipView extends NativeAdContainer {

    /**
     * Set from the first loaded ad. It stays null before onADLoaded runs and after a failed load,
     * which is why destroy checks it.
     */
    NativeUnifiedADData adData;

    public GDTipView(Context context) {
        super(context);
    }

    public GDTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GDTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param container 放置本视图的容器：本视图铺满它，加载失败时从中移除
     */
    public void loadAd(GDTipVideoListener videoListener, FrameLayout container, ADDetailsInfo adDetailsInfo, ADPlayerListener listener) {
        // 调用方不带父布局 inflate 后加入容器，根布局的宽高没有生效
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The child views must already be inflated from the layout when loadAd is called,
        // otherwise findViewById returns null.
        ImageView img_poster = findViewById(R.id.img_poster);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_desc = findViewById(R.id.tv_desc);
        // The placement id comes from adDetailsInfo's pos_num and the app id from
        // ConstantsPool.TECENT_AD_ID. Every callback uses listener without a null check, so it
        // must be non-null.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(getContext(), ConstantsPool.TECENT_AD_ID, adDetailsInfo.getPos_num(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // An empty result is treated like onNoAD: the view leaves the container and
                // reports the error code "-1".
                if (ads == null || ads.size() == 0) {
                    container.removeView(GDTipView.this);
                    listener.error("-1", "没有广告", adDetailsInfo);
                    return;
                }
                adData = ads.get(0);
                tv_title.setText(adData.getTitle());
                tv_desc.setText(adData.getDesc());
                // Without an image URL, the poster keeps whatever the layout already shows.
                if (adData.getImgUrl() != null) {
                    ImageLoadUtils.load(getContext(), adData.getImgUrl(), img_poster);
                }
                if (videoListener != null) {
                    videoListener.getVideoTime(adData.getVideoDuration());
                }
                adData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        // Success is reported at exposure rather than at load, together with the
                        // exposure time in milliseconds.
                        listener.loadSuccess(System.currentTimeMillis(), adDetailsInfo);
                    }

                    @Override
                    public void onADClicked() {
                        // Click coordinates are not available here, so they are reported as 0, 0.
                        listener.clickAd(0, 0, System.currentTimeMillis(), adDetailsInfo);
                    }

                    @Override
                    public void onADError(AdError error) {
                        listener.error(error.getErrorCode() + "", error.getErrorMsg(), adDetailsInfo);
                    }

                    @Override
                    public void onADStatusChanged() {
                    }
                });
                List<View> clickViews = new ArrayList<>();
                clickViews.add(img_poster);
                clickViews.add(tv_title);
                clickViews.add(tv_desc);
                // bindAdToView registers this container and the listed views with the SDK, which
                // then tracks exposure and routes clicks on them.
                adData.bindAdToView(getContext(), GDTipView.this, null, clickViews);
            }

            @Override
            public void onNoAD(AdError error) {
                container.removeView(GDTipView.this);
                listener.error(error.getErrorCode() + "", error.getErrorMsg(), adDetailsInfo);
            }
        });
        // Requests one ad; the result arrives later through the listener above.
        nativeUnifiedAD.loadData(1);
    }

    /**
     * Does nothing if no ad was loaded.
     */
    public void destroy() {
        if (adData != null) {
            adData.destroy();
        }
    }
}
