/*
 * Carries one integer result code, given to the constructor.
 */
package com.solrofen.liwo.bean;

public class EB_PayResult {
    public int code = 0;

    public EB_PayResult(int code) {
        this.code = code;
    }

}
