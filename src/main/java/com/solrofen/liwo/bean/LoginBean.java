/*
 * Serializable login result with a member id, an open id and a long v_t, each a plain field with
 * accessors.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {
    private String memberId;
    private String openId;
    /**
     * Defaults to 0 when it is never set.
     */
    private long v_t;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getV_t() {
        return v_t;
    }

    public void setV_t(long v_t) {
        this.v_t = v_t;
    }
}
