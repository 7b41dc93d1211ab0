/*
 * Carries one success flag, set only through the constructor.
 */
package com.solrofen.liwo.bean;

public class EB_GetBaseUrl {
    public boolean success;

    public EB_GetBaseUrl(boolean success) {
        this.success = success;
    }
}
