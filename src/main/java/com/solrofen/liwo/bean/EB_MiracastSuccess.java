/*
 * Carries a selected index, set through the constructor and exposed as a public field.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class EB_MiracastSuccess implements Serializable {
    public int selectIndex = 0;

    public EB_MiracastSuccess(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
