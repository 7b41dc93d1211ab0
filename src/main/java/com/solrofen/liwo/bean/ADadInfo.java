/*
 * Serializable pairing of an ad id with its ADParamInfo. Java serialization of a non-null param
 * also requires ADParamInfo to be Serializable, and param stays null until set.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class ADadInfo implements Serializable {
    private int ad_id;
    private ADParamInfo param;

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public ADParamInfo getParam() {
        return param;
    }

    public void setParam(ADParamInfo param) {
        this.param = param;
    }
}
