// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

/** The media (image or video) of a native ad, shown by a MediaView. */
public interface MediaContent {
    Drawable getMainImage();
}
