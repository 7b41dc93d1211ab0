/*
 * Serializable wrapper for one config value string, stored exactly as given with no parsing.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

/** 云点播配置（action 为 catplayer 的配置项） */
public class CloudPlayerConfig implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
