/*
 * Wraps the list of CloudPlayerAddressInfo entries; the list stays null until set and is shared by
 * reference.
 */
package com.solrofen.liwo.bean;

import java.util.ArrayList;

public class CloudPlayerData {


    private ArrayList<CloudPlayerAddressInfo> playAddr;

    public ArrayList<CloudPlayerAddressInfo> getPlayAddr() {
        return playAddr;
    }

    public void setPlayAddr(ArrayList<CloudPlayerAddressInfo> playAddr) {
        this.playAddr = playAddr;
    }

}
