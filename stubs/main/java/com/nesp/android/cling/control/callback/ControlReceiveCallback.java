// Stand-in for android-cling's ControlReceiveCallback (a DLNA action that answers with data); compile only.
package com.nesp.android.cling.control.callback;

import com.nesp.android.cling.entity.IResponse;

public interface ControlReceiveCallback extends ControlCallback {
    void receive(IResponse response);
}
