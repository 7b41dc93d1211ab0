// Stand-in for android-cling's BrowseRegistryListener (DLNA device discovery); plain: it reports no device.
package com.nesp.android.cling.listener;

import org.fourthline.cling.registry.RegistryListener;

public class BrowseRegistryListener implements RegistryListener {

    public void setOnDeviceListChangedListener(DeviceListChangedListener onDeviceListChangedListener) {
    }
}
