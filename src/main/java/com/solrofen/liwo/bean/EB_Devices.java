/*
 * Carries a list of device strings; the constructor replaces the initial empty list, so passing
 * null leaves devices null.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EB_Devices implements Serializable {
    public ArrayList<String> devices = new ArrayList<>();

    public EB_Devices(ArrayList<String> devices) {
        this.devices = devices;
    }
}
