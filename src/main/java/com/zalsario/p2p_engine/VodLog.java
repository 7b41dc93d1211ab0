/*
 * Gates debug logging behind one mutable static level; with the default WARN, d writes nothing.
 */
package com.zalsario.p2p_engine;

import android.util.Log;

public class VodLog {
    // An android.util.Log priority: messages below it are dropped.
    public static int LOG_LEVEL = Log.WARN;

    public static void d(String tag, String msg) {
        if (LOG_LEVEL <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
