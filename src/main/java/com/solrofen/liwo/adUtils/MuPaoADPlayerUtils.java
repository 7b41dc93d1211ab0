/*
 * Fills a container with a single express ad from the openadsdk, sized to the container's existing
 * layout params. The steps are load, then attach listeners, then render; the view is added only on
 * render success. A touch listener on that view keeps the last press so clicks can carry a
 * position. The context must be an Activity for the dislike callback.
 */
package com.solrofen.liwo.adUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solrofen.liwo.bean.ADDetailsInfo;

import java.util.List;

/**
 * 沐泡广告 banner：沐泡联盟下发的广告位（pos_num）以穿山甲模板信息流广告填充，大小取容器已设好的宽高。
 * 展示时回调 loadSuccess，点击回调 clickAd（按下位置），关闭回调 close，失败回调 error。
 */
public class MuPaoADPlayerUtils {

    Context context;
    ADDetailsInfo adDetailsInfo;
    ADPlayerListener listener;
    /**
     * Raw screen coordinates of the last press on the ad view, read when a click is reported; both
     * stay 0 until a press lands.
     */
    float touch_x = 0, touch_y = 0;

    public MuPaoADPlayerUtils(Context context, ADDetailsInfo adDetailsInfo, ADPlayerListener listener) {
        this.context = context;
        this.adDetailsInfo = adDetailsInfo;
        this.listener = listener;
    }

    public void showBanner(FrameLayout container) {
        // The container's params must already hold pixel sizes. The express size is passed in dp,
        // so 1080x300px at density 3 becomes 360x100, while the image size stays in pixels.
        float density = context.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = container.getLayoutParams();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adDetailsInfo.getPos_num())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(params.width / density, params.height / density)
                .setImageAcceptedSize(params.width, params.height)
                .build();
        TTAdManagerHolder.get().createAdNative(context).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.error(code + "", message, adDetailsInfo);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is reported as an error with code -1.
                if (ads == null || ads.size() == 0) {
                    listener.error("-1", "没有广告", adDetailsInfo);
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        view.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Only the press is recorded, and returning false leaves the ad
                                // view to handle the touch and fire its own click.
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    touch_x = event.getRawX();
                                    touch_y = event.getRawY();
                                }
                                return false;
                            }
                        });
                        // Any previous content is cleared so the container holds just this ad.
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Choosing a dislike reason removes the ad and reports it as closed.
                        container.removeAllViews();
                        listener.close(adDetailsInfo);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // render starts the layout that ends in onRenderSuccess or onRenderFail; nothing
                // is shown before it.
                ad.render();
            }
        });
    }
}
