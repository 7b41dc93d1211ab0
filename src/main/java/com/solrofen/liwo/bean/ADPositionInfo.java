/*
 * Serializable ad position record with an int id, a status string, an ad type id and a show flag.
 * Each is a plain field with accessors and no logic, so status and show_status are never derived
 * from each other here.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

/** 广告位 */
public class ADPositionInfo implements Serializable {
    private int id;
    private String status;
    private int ad_type_id;
    private boolean show_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAd_type_id() {
        return ad_type_id;
    }

    public void setAd_type_id(int ad_type_id) {
        this.ad_type_id = ad_type_id;
    }

    public boolean isShow_status() {
        return show_status;
    }

    public void setShow_status(boolean show_status) {
        this.show_status = show_status;
    }
}
