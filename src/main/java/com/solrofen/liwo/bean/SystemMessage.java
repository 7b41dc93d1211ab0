/*
 * System message with its text and a created_at string kept unparsed, both plain fields with
 * accessors.
 */
package com.solrofen.liwo.bean;

public class SystemMessage {
    private String message;
    private String created_at;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
