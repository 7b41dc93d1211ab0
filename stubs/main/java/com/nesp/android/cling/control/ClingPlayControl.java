// Stand-in for android-cling's ClingPlayControl (DLNA play control); plain: the app never starts the Cling path.
package com.nesp.android.cling.control;

import com.nesp.android.cling.control.callback.ControlCallback;
import com.nesp.android.cling.control.callback.ControlReceiveCallback;

public class ClingPlayControl {

    private int currentState;

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Plain: no renderer is reached, so the callback is never called.
     */
    public void play(ControlCallback callback) {
    }

    /**
     * Like play, playNew, pause and getPositionInfo reach no renderer and never call back.
     */
    public void playNew(String url, ControlCallback callback) {
    }

    public void pause(ControlCallback callback) {
    }

    public void getPositionInfo(ControlReceiveCallback callback) {
    }
}
