/*
 * Serializable holder for one ad plan id, with a plain getter and setter.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class ADPlanInfo implements Serializable {
    private int plan_id;

    public int getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(int plan_id) {
        this.plan_id = plan_id;
    }
}
