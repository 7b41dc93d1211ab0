// Stand-in for android-cling's ClingManager (the UPnP control point); plain: searches find nothing.
package com.nesp.android.cling.service.manager;

import android.content.Context;

import com.nesp.android.cling.service.ClingUpnpService;

import org.fourthline.cling.registry.Registry;

public class ClingManager {

    private static ClingManager instance;

    private final Registry registry = new Registry();

    public static synchronized ClingManager getInstance() {
        if (instance == null) {
            instance = new ClingManager();
        }
        return instance;
    }

    public void setUpnpService(ClingUpnpService upnpService) {
    }

    public void setDeviceManager(DeviceManager deviceManager) {
    }

    public Registry getRegistry() {
        return registry;
    }

    public void searchDevices() {
    }

    public void registerAVTransport(Context context) {
    }

    public void registerRenderingControl(Context context) {
    }
}
