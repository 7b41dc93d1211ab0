/*
 * Single instance that owns the three Lelink SDK listeners (bind, browse and connect) handed out
 * by the getters. Each callback is logged and its result forwarded to the one IUIUpdateListener
 * set with setUIListener. The only other state is the selected device, which onDisconnect clears.
 * Callbacks that arrive while no UI listener is set are logged and dropped.
 */
package com.solrofen.liwo.utils.miracast;

import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏设备管理：接收乐联 SDK 的绑定、搜索、连接回调，转给界面（IUIUpdateListener），并记住用户选中的设备
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";

    private static DeviceManager instance;

    /**
     * Only one UI listener is held at a time. setUIListener replaces the previous one, and passing
     * null stops all forwarding.
     */
    private IUIUpdateListener mUIListener;
    private LelinkServiceInfo mSelectInfo;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public void setUIListener(IUIUpdateListener listener) {
        mUIListener = listener;
    }

    /**
     * 用户选中的设备；它断开时清空
     */
    public void setSelectInfo(LelinkServiceInfo selectInfo) {
        mSelectInfo = selectInfo;
    }

    private final IBindSdkListener mBindListener = new IBindSdkListener() {
        @Override
        public void onBindCallback(boolean success) {
            Logger.i(TAG, "onBindCallback:" + success);
            // A failed bind is only logged, and the UI hears nothing about it.
            if (success && mUIListener != null) {
                mUIListener.onBindSuccess();
            }
        }
    };

    private final IBrowseListener mBrowseListener = new IBrowseListener() {
        @Override
        public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
            Logger.i(TAG, "onBrowse:" + resultCode + " size:" + (list == null ? 0 : list.size()));
            // Only a successful browse with a non-null list reaches the UI. It receives a fresh
            // ArrayList copy, so the UI can keep or change it without touching the SDK's list.
            if (resultCode == IBrowseListener.BROWSE_SUCCESS && list != null && mUIListener != null) {
                mUIListener.onUpdateDevices(new ArrayList<>(list));
            }
        }
    };

    private final IConnectListener mConnectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo info) {
            Logger.i(TAG, "onConnect:" + info.getName());
            if (mUIListener != null) {
                mUIListener.onConnect(info);
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int what) {
            Logger.w(TAG, "onDisconnect:" + (info == null ? null : info.getName()) + " what:" + what);
            // Compared by reference: the selection is cleared only when the SDK passes back the
            // same object that was given to setSelectInfo.
            if (info != null && info == mSelectInfo) {
                mSelectInfo = null;
            }
            // The UI is told about every disconnect, including a null device and devices other
            // than the selected one.
            if (mUIListener != null) {
                mUIListener.onDisconnect(info);
            }
        }
    };

    public IBindSdkListener getBindListener() {
        return mBindListener;
    }

    public IBrowseListener getBrowseListener() {
        return mBrowseListener;
    }

    public IConnectListener getConnectListener() {
        return mConnectListener;
    }
}
