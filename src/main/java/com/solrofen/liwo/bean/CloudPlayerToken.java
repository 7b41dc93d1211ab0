/*
 * Holds a single token string with a plain getter and setter.
 */
package com.solrofen.liwo.bean;

public class CloudPlayerToken {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
