// Stand-in for the Lelink casting SDK's bind listener: told whether binding the device service worked.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
