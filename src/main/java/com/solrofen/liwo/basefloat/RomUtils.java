/*
 * Reports a vivo ROM when the ro.vivo.os.version system property is non-empty; a null or empty
 * value means not vivo.
 */
package com.solrofen.liwo.basefloat;

import android.text.TextUtils;

/**
 * 判断手机系统（ROM）
 */
public class RomUtils {

    /**
     * vivo 的系统（Funtouch OS / OriginOS）带系统属性 ro.vivo.os.version
     */
    public static boolean isVivoRom() {
        return !TextUtils.isEmpty(SystemProperties.get("ro.vivo.os.version"));
    }
}
