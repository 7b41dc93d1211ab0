// Stand-in for the Pangle (穿山甲) SDK, which no registry serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A splash ad: getSplashView() is a full-size blank view. Once it is attached to a window it
 * reports onAdShow and, as there is nothing to watch, onAdTimeOver right after; tapping the view
 * reports onAdClicked.
 */
public interface TTSplashAd {

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
