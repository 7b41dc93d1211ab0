// Stand-in for the Pangle (穿山甲) SDK, which no registry serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /** Tapping opens a page in a browser. */
    int INTERACTION_TYPE_BROWSER = 2;
    /** Tapping downloads an app. */
    int INTERACTION_TYPE_DOWNLOAD = 4;
    /** A feed ad whose creative is a video shown by getAdView(). */
    int IMAGE_MODE_VIDEO = 5;
    /** AdSlot orientation of a full-screen or rewarded video: portrait. */
    int VERTICAL = 1;
    /** AdSlot orientation of a full-screen or rewarded video: landscape. */
    int HORIZONTAL = 2;
}
