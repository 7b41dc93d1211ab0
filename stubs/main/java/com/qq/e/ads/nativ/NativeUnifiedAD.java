// Stand-in for the GDT (优量汇) SDK, which no registry serves: only the members the app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader of self-rendered ads. loadData answers, on the main looper, with one blank ad: a
 * two-image-two-text ad (pattern type 1) with empty title and description and no image or icon
 * URL, as nothing may be fetched.
 */
public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    /**
     * appId and posId are ignored, unlike the real SDK, which uses them to pick the ad slot. A
     * load always answers with an ad, so onNoAD is never reported.
     */
    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    /** The count is accepted; one ad is delivered. */
    public void loadData(int count) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                ads.add(new BlankAdData());
                listener.onADLoaded(ads);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class BlankAdData implements NativeUnifiedADData {
        private static final int PATTERN_TWO_IMAGES_TWO_TEXTS = 1;

        private NativeADEventListener eventListener;
        private boolean exposed;
        private boolean destroyed;

        @Override
        public String getImgUrl() {
            return null;
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getDesc() {
            return "";
        }

        @Override
        public int getAdPatternType() {
            return PATTERN_TWO_IMAGES_TWO_TEXTS;
        }

        @Override
        public int getPictureWidth() {
            return 0;
        }

        @Override
        public int getPictureHeight() {
            return 0;
        }

        @Override
        public int getECPM() {
            return -1;
        }

        @Override
        public String getECPMLevel() {
            return "";
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams layoutParams,
                                 List<View> clickViews) {
            if (clickViews != null) {
                for (View view : clickViews) {
                    if (view == null) {
                        continue;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!destroyed && eventListener != null) {
                                eventListener.onADClicked();
                            }
                        }
                    });
                }
            }
            if (container == null) {
                return;
            }
            final Runnable expose = new Runnable() {
                @Override
                public void run() {
                    if (!exposed && !destroyed && eventListener != null) {
                        exposed = true;
                        eventListener.onADExposed();
                    }
                }
            };
            if (container.isAttachedToWindow()) {
                post(expose);
                return;
            }
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    post(expose);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            this.eventListener = listener;
        }

        @Override
        public void destroy() {
            destroyed = true;
            eventListener = null;
        }
    }
}
