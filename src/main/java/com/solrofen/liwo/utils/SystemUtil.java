/*
 * Reads the device model, brand and Android release string directly from android.os.Build. Each
 * static getter returns the current field value with no caching, parsing or formatting.
 */
package com.solrofen.liwo.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class SystemUtil {

    /**
     * 手机型号，如 "Pixel 4"
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 手机品牌，如 "google"
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 系统版本号，如 "10"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
