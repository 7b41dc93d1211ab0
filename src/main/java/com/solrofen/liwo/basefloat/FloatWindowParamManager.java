/*
 * Static helpers for the permission to draw over other apps: checkPermission tells whether
 * overlays may be shown, and tryJumpToPermissionPage opens the settings screen where it is
 * granted.
 */
package com.solrofen.liwo.basefloat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限：检查，以及跳到系统的授权页
 */
public class FloatWindowParamManager {

    /**
     * 是否可以显示悬浮窗（Android 6.0 起要用户授权，之前安装即有）
     */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 打开本应用的悬浮窗授权页；没有该页面时打开应用详情页
     */
    public static void tryJumpToPermissionPage(Context context) {
        // The package URI makes the settings screen open for this app alone.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
            // NEW_TASK lets a context that is not an activity start the settings screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Fallback used when the overlay settings screen cannot be started.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
