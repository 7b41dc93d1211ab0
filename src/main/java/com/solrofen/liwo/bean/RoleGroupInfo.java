/*
 * Serializable holder for a single group_style string with plain accessors.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class RoleGroupInfo implements Serializable {
    private String group_style;

    public String getGroup_style() {
        return group_style;
    }

    public void setGroup_style(String group_style) {
        this.group_style = group_style;
    }
}
