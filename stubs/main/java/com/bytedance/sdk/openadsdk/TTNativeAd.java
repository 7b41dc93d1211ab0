// Stand-in for the Pangle (穿山甲) SDK, which no registry serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A self-rendered ad: the app draws it from these fields, then registers its views.
 * registerViewForInteraction makes the click views report onAdClicked and the creative views
 * onAdCreativeClick, and reports onAdShow once the container is attached to a window.
 */
public interface TTNativeAd {

    String getTitle();

    String getDescription();

    /** Null when the ad has no icon. */
    TTImage getIcon();

    List<TTImage> getImageList();

    int getImageMode();

    int getInteractionType();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    /** The dislike view is accepted but left alone: the stand-in shows no dislike dialog. */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    View dislikeView, AdInteractionListener listener);

    void setActivityForDownloadApp(Activity activity);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
