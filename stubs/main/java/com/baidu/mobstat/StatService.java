// Stand-in for Baidu Mobile Statistics (mobstat) StatService: plain, records nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    /**
     * Empty here, whereas the real service starts collecting and sending app statistics.
     */
    public static void start(Context context) {
    }
}
