// Stand-in for android-cling's ControlCallback (result of a DLNA control action); compile only.
package com.nesp.android.cling.control.callback;

import com.nesp.android.cling.entity.IResponse;

public interface ControlCallback {
    void success(IResponse response);

    void fail(IResponse response);
}
