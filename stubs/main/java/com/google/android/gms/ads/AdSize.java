// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

/** A banner size in dp. */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
