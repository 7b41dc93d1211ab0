package com.solrofen.liwo.adUtils;

/**
 * 腾讯贴片广告的视频时长回调
 */
public interface GDTipVideoListener {

    /**
     * @param videoDuration 广告视频时长（毫秒），无视频时为 0
     */
    void getVideoTime(long videoDuration);
}
