// Stand-in for the Weibo SDK 4.x api.ImageObject: plain, keeps nothing.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    /**
     * Ignores the bitmap, which the Weibo SDK's ImageObject compresses into its image data.
     */
    public void setImageObject(Bitmap bitmap) {
    }
}
