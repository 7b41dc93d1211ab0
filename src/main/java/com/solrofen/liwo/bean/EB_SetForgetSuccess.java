/*
 * Carries a forgot-password success: whether it was by phone, and the account string.
 */
package com.solrofen.liwo.bean;

/**
 * 忘记密码成功
 */
public class EB_SetForgetSuccess {
    public boolean isPhoneForget=true;
    public String account;
    public EB_SetForgetSuccess(boolean isPhoneForget,String account){
        this.isPhoneForget=isPhoneForget;
        this.account=account;
    }

}
