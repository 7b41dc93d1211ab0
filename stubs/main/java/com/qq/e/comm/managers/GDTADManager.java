// Stand-in for the GDT (优量汇) SDK, which no registry serves: only the members the app calls.
package com.qq.e.comm.managers;

import android.content.Context;

/** Start-up always succeeds; contacts nothing. */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Always succeeds. */
    public boolean initWith(Context context, String appId) {
        return true;
    }
}
