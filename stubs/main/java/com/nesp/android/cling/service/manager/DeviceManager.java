// Stand-in for android-cling's DeviceManager (keeps the found DLNA devices); compile only.
package com.nesp.android.cling.service.manager;

public class DeviceManager {
}
