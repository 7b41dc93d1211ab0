/*
 * Holds one playlist segment: its remote URL, the cached bytes, and the time those bytes were last
 * stored or read, which Task uses to expire them.
 */
package com.zalsario.p2p_engine.task;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class Track {
    /**
     * Package-private so Task.autoCleanTask can compare it with the current time.
     */
    long time_stamp;
    private byte[] data;
    private String track_url;

    public Track() {
        time_stamp = System.currentTimeMillis();
    }

    public void setUrl(String track_url) {
        this.track_url = track_url;
    }

    public synchronized byte[] fetchData() throws IOException {
        // Downloads only when nothing is cached, so after clean the next call fetches the URL
        // again.
        if (data == null) {
            data = IOUtils.toByteArray(new URL(track_url));
        }
        // Every read counts as a use, which keeps a frequently requested segment from expiring.
        time_stamp = System.currentTimeMillis();
        return data;
    }

    public synchronized byte[] getData() {
        return data;
    }

    public synchronized void setData(byte[] data) {
        this.data = data;
        time_stamp = System.currentTimeMillis();
    }

    public synchronized void clean() {
        data = null;
    }

    public synchronized Boolean dataExisted() {
        return data != null;
    }

    public synchronized int dataSize() {
        return data != null ? data.length : 0;
    }
}
