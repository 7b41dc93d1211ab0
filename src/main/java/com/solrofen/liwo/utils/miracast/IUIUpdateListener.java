/*
 * Callbacks through which DeviceManager reports bind success, found devices, connects and
 * disconnects to the cast screen.
 */
package com.solrofen.liwo.utils.miracast;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * 投屏界面回调：DeviceManager 把乐联 SDK 的绑定、搜索、连接结果转给界面
 */
public interface IUIUpdateListener {

    /**
     * 搜索到的设备（ArrayList）
     */
    void onUpdateDevices(List<LelinkServiceInfo> lelinkServiceInfos);

    void onConnect(LelinkServiceInfo lelinkServiceInfo);

    void onBindSuccess();

    /**
     * The device can be null, because DeviceManager forwards a null from the SDK unchanged.
     */
    void onDisconnect(LelinkServiceInfo lelinkServiceInfo);

    void onNetChanged();
}
