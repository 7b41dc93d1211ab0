// Stand-in for the Lelink casting SDK's MediaAssetBean: the duration (seconds) of the pushed media.
package com.hpplay.sdk.source.bean;

public class MediaAssetBean {
    private long duration;

    /**
     * Ignored here; the real bean keeps the name.
     */
    public void setName(String name) {
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
