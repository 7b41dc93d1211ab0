/*
 * Carries one boolean flag, given to the constructor and held in a public field.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class EB_SendGoSign implements Serializable {
    public boolean sendGoSign = false;

    public EB_SendGoSign(boolean sendGoSign) {
        this.sendGoSign = sendGoSign;
    }

}
