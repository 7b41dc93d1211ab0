/*
 * Holds the string fields v_t and m_id with plain getters and setters; nothing here checks or
 * parses them.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class PayRulsetBean implements Serializable {

    private String v_t;
    private String m_id;

    public String getV_t() {
        return v_t;
    }

    public void setV_t(String v_t) {
        this.v_t = v_t;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }
}
