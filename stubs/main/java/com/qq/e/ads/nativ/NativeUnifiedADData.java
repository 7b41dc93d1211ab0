// Stand-in for the GDT (优量汇) SDK, which no registry serves: only the members the app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * One self-rendered ad. bindAdToView makes the click views report onADClicked and reports
 * onADExposed once the container is attached to a window.
 */
public interface NativeUnifiedADData {

    /** Null when the ad has no image. */
    String getImgUrl();

    /** Null when the ad has no icon. */
    String getIconUrl();

    String getTitle();

    String getDesc();

    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();

    /** -1 when not known. */
    int getECPM();

    String getECPMLevel();

    /** In ms; 0 for an ad without video. */
    int getVideoDuration();

    /** layoutParams places the SDK's logo; the stand-in adds none. */
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams layoutParams,
                      List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    void destroy();
}
