/*
 * Carries one boolean, update, set at construction, with no other logic.
 */
package com.solrofen.liwo.bean;

/**
 * 更新头像成功
 */
public class EB_UpdateHeadImage {
    public EB_UpdateHeadImage(boolean update) {
        this.update = update;
    }
    public boolean update;
}
