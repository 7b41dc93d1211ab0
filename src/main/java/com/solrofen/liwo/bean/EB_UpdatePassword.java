/*
 * Carries one boolean, update, set at construction; it is Serializable and has no logic.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

/**
 * 修改密码成功
 */
public class EB_UpdatePassword implements Serializable {
    public EB_UpdatePassword(boolean update) {
        this.update = update;
    }
    public boolean update;
}
