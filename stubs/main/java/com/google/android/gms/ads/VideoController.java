// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

/** Controls the video of an ad; the stand-in's ads have none, so no lifecycle event is reported. */
public final class VideoController {

    public VideoController() {
    }

    public boolean hasVideoContent() {
        // Always false here; the real controller is true for ads with video.
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
