/*
 * Keeps one appId in a static field; getAppId returns null until init runs, and a later init
 * replaces it.
 */
package com.solrofen.zalsario_ad_plugin.Util;

/**
 * 广点通：保存 Dart 端 initQQ 给的 appId，广告视图加载时使用
 */
public class QQAdManager {
    private static String appId;

    public static void init(String appId) {
        QQAdManager.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
