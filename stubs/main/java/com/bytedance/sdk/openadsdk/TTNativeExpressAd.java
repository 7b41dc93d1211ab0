// Stand-in for the Pangle (穿山甲) SDK, which no registry serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * A template-rendered ad. render() hands a blank view to onRenderSuccess; the view reports
 * onAdShow once it is attached to a window and onAdClicked when tapped. Its "×" corner tells the
 * dislike callback what the SDK's dislike dialog tells once the user picks a reason.
 */
public interface TTNativeExpressAd {

    /** Carousel interval in ms; a blank ad has one creative, so nothing rotates. */
    void setSlideIntervalTime(int intervalMs);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void destroy();

    /**
     * Shows an interstitial ad in a dialog over the activity; its "×" (without a dislike callback
     * of the app's) or back closes the dialog, which reports onAdDismiss.
     */
    void showInteractionExpressAd(Activity activity);

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        /** width and height are in dp. */
        void onRenderSuccess(View view, float width, float height);
    }
}
