/*
 * Grabs a frame from a video URL as a Bitmap, returning null if setDataSource rejects the URL.
 */
package com.solrofen.liwo.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class VideoDealUtils {

    /**
     * 获取视频文件截图
     *
     * @param url 视频的url
     * @return Bitmap 返回获取的Bitmap
     */
    public static Bitmap getNetVideoBitmap(String url) {
        try {
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                // The empty header map sends no extra HTTP headers; an IllegalArgumentException
                // here is logged and leaves bitmap null.
                retriever.setDataSource(url,
                        new HashMap<>());
                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                retriever.release();
            }

            return bitmap;
        } catch (Throwable t) {
            // release() 可能抛出受检异常，原样抛出
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so any Throwable is rethrown
        // unchanged without a throws clause.
        throw (T) thrown;
    }
}
