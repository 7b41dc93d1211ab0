// Peers can't be reached here (no WebRTC, tracker or signal server is served), so it never finds one.
package com.zalsario.p2p_engine.task;

import com.zalsario.p2p_engine.VodLog;
import com.zalsario.p2p_engine.task.listener.PeerFetchListener;

/**
 * Per-room traffic accounting; every method that touches the counters is synchronized, so adds
 * from several threads are not lost. After release, autoCleanTask stops logging, but the adders
 * still count.
 */
public class PeerManager {
    private static final String TAG = "PeerManager";
    private final String room_id;
    private long p2p_count = 0;
    private long http_count = 0;
    private boolean released = false;

    public PeerManager(String room_id) {
        this.room_id = room_id;
    }

    // No peer holds the segment: report it at once, so the caller falls back to HTTP
    // instead of waiting for the candidate timeout.
    public void fetch(int index, PeerFetchListener listener) {
        // onError runs synchronously on the caller's thread, before fetch returns, and index is
        // not used.
        listener.onError();
    }

    // Kilobytes received from peers.
    public synchronized void addP2pCount(int count) {
        // Summed into a long, so many int additions don't wrap the way an int total would.
        p2p_count += count;
    }

    // Kilobytes downloaded over HTTP.
    public synchronized void addHttpCount(int count) {
        http_count += count;
    }

    // Called every 5 s by Task: no peer connection or pending request to drop, so it only logs the counts.
    public synchronized void autoCleanTask() {
        if (released) {
            return;
        }
        // This goes through VodLog.d, so at the default WARN level nothing is written.
        VodLog.d(TAG, room_id + ": p2p " + p2p_count + " KB, http " + http_count + " KB");
    }

    public synchronized void release() {
        released = true;
    }
}
