/*
 * Callbacks for one segment request to peers: data, failure, or timeout.
 */
package com.zalsario.p2p_engine.task.listener;

public interface PeerFetchListener {
    void onData(byte[] data);

    void onError();

    void onTimeout();
}
