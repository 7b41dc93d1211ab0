/*
 * Serializable user profile: ids, token, contact fields, user name, sex, birthday, two
 * creation-time fields, a VIP flag and expiry, a coin balance and a sign count. Every member is a
 * plain field with accessors.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

/** 用户信息 */
public class UserInfo implements Serializable {
    private String id;
    private String uuid;
    /**
     * Part of the serialized state, so writing a UserInfo with Java serialization includes the
     * token.
     */
    private String token;
    private String phone;
    private String email;
    private String user_name;
    /**
     * A bare int with no checked range.
     */
    private int sex;
    private String birthday;
    /**
     * created_at and createdAt are separate fields with separate accessors, and setting one never
     * updates the other.
     */
    private String created_at;
    private String createdAt;
    /**
     * A string beside the separate vip boolean, so nothing here keeps the two consistent.
     */
    private String vipExpiredAt;
    private boolean vip;
    private long coin;
    /**
     * Plain int count with no bounds; it starts at 0.
     */
    private int signnum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getVipExpiredAt() {
        return vipExpiredAt;
    }

    public void setVipExpiredAt(String vipExpiredAt) {
        this.vipExpiredAt = vipExpiredAt;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public int getSignnum() {
        return signnum;
    }

    public void setSignnum(int signnum) {
        this.signnum = signnum;
    }
}
