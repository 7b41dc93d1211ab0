/*
 * Holds one address string, addr, with a plain getter and setter.
 */
package com.solrofen.liwo.bean;

public class CloudPlayerAddressInfo {
    private String addr;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
