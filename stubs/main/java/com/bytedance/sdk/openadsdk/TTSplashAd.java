// Stand-in for the Pangle (穿山甲) SDK, which no registry serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A splash ad: getSplashView() is a full-size blank view with a "跳过" corner. Once it is attached
 * to a window it reports onAdShow; a tap on "跳过" then reports onAdSkip, or else onAdTimeOver
 * comes 5 s later, only one of the two. Tapping the view reports onAdClicked.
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
