// Stand-in for the Lelink casting SDK's connect listener: told when a renderer connects or disconnects.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    /** onDisconnect after disconnect(). */
    int WHAT_DISCONNECT = 1;
    /** onDisconnect when connect() could not reach the renderer. */
    int WHAT_CONNECT_FAILED = 2;

    void onConnect(LelinkServiceInfo info);

    void onDisconnect(LelinkServiceInfo info, int what);
}
