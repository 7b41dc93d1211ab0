/*
 * Holds one host string from the base config with plain accessors.
 */
package com.solrofen.liwo.bean;

public class SystemBaseConfigData {
    private String host;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
