// Stand-in for the Pangle (穿山甲) SDK, which no registry serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A feed (information-stream) ad. The stand-in's feed ad is a video-mode ad of 5 s whose
 * getAdView() is a blank view; it plays nothing, so the video listener hears nothing.
 */
public interface TTFeedAd extends TTNativeAd {

    /** Length of the ad's video in seconds. */
    double getVideoDuration();

    View getAdView();

    void setVideoAdListener(VideoAdListener listener);

    /** Null: the blank ad has no video file for an app-side player. */
    CustomizeVideo getCustomVideo();

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    /** The video of an ad that the app plays with its own player, with the play reports. */
    interface CustomizeVideo {
        String getVideoUrl();

        void reportVideoStart();

        void reportVideoFinish();
    }
}
