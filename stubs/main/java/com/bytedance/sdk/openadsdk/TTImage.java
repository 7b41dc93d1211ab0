// Stand-in for the Pangle (穿山甲) SDK, which no registry serves: only the members the app calls.
package com.bytedance.sdk.openadsdk;

/** One image of a self-rendered ad. */
public class TTImage {
    private final int width;
    private final int height;
    private final String imageUrl;
    private final double duration;

    public TTImage(int width, int height, String imageUrl) {
        this(width, height, imageUrl, 0);
    }

    public TTImage(int width, int height, String imageUrl, double duration) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** True when the image has a URL and a positive size. */
    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty() && width > 0 && height > 0;
    }

    /** How long the image is meant to stay on screen, in seconds. */
    public double getDuration() {
        return duration;
    }
}
