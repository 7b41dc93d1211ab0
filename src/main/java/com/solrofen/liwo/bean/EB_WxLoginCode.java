/*
 * Carries the WeChat login code string set at construction, with no other logic.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

/**
 * 微信登录返回的code
 */
public class EB_WxLoginCode implements Serializable {
    public EB_WxLoginCode(String code) {
        this.code = code;
    }
    public String code;
}
