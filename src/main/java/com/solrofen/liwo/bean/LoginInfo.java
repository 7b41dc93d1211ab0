/*
 * Serializable record of the last account used to log in. type picks which of phone or email
 * applies, and password is stored beside them as a plain string.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

/** 上次登录的账号（type 0 手机，1 邮箱） */
public class LoginInfo implements Serializable {
    /**
     * Any int is accepted; nothing here checks it against the two documented values.
     */
    private int type;
    private String phone;
    private String email;
    private String password;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
