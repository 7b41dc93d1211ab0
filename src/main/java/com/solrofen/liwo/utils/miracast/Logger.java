/*
 * Thin static wrapper that passes cast log messages to android.util.Log at info or warn level.
 */
package com.solrofen.liwo.utils.miracast;

import android.util.Log;

/**
 * 投屏日志
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
