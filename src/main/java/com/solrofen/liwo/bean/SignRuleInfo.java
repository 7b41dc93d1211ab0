/*
 * Check-in rules holding the extend_sign_encourage list of SignDayInfo day rewards; the getter
 * returns the list as stored.
 */
package com.solrofen.liwo.bean;

import java.util.ArrayList;

public class SignRuleInfo {
    private ArrayList<SignDayInfo> extend_sign_encourage;

    public ArrayList<SignDayInfo> getExtend_sign_encourage() {
        return extend_sign_encourage;
    }

    public void setExtend_sign_encourage(ArrayList<SignDayInfo> extend_sign_encourage) {
        this.extend_sign_encourage = extend_sign_encourage;
    }
}
