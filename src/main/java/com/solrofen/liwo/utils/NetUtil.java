/*
 * Reads the active network from ConnectivityManager and reduces it to a connected flag, a 0/1/2
 * code, or a label for reporting. All three go through getActiveNetworkInfo, so a null context, a
 * missing service or no active network all count as not connected. Ethernet is reported the same
 * as WiFi.
 */
package com.solrofen.liwo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetUtil {
    /**
     * 移动网络
     */
    private static final int NETWORK_MOBILE = 0;
    /**
     * 没有网络
     */
    private static final int NETWORK_NONE = 1;
    /**
     * WiFi（有线网络也算）
     */
    private static final int NETWORK_WIFI = 2;

    /**
     * 是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 网络类型：0 移动网络，1 没有网络，2 WiFi
     */
    public static int getNetWorkStart(Context context) {
        // Same null and connected check as isNetworkAvailable, so NETWORK_NONE is returned exactly
        // when that method returns false.
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        // Any other connected type lands here, not only cellular.
        return NETWORK_MOBILE;
    }

    /**
     * 网络类型的名称，用于上报："WIFI"、"2G"、"3G"、"4G"、"5G"、"MOBILE"（其他移动网络）或 "NONE"
     */
    public static String getNetWorkString(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return "WIFI";
        }
        // Only reached for types other than WiFi and ethernet; the subtype picks the label, e.g.
        // NETWORK_TYPE_LTE gives "4G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is reported in the same group as LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Any subtype not listed above falls back to "MOBILE", including 0.
            default:
                return "MOBILE";
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context yields null, so every caller reports no connection instead of throwing.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
