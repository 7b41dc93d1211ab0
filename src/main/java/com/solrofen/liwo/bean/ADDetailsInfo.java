/*
 * Holds one ad position's details as a Serializable data object: identifiers and codes as strings,
 * report status flags and pixel size as ints, and nested plan and ad objects. The accessors read
 * and write the fields directly with no validation, so unset int fields read as 0 and unset
 * strings and objects read as null.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class ADDetailsInfo implements Serializable {

    /**
     * A numeric id, while pos_num below is kept as a String.
     */
    private int pos_id;
    private String platfrom_code;
    private String type;
    private String pos_num;
    private String resource_type;
    /**
     * This and encrypt_report_status both stay 0 until set.
     */
    private int report_status;
    private int encrypt_report_status;
    private String ad_code;
    private int height;
    private int width;
    /**
     * The nested objects are serialized along with this one, so ADPlanInfo and ADadInfo must
     * themselves be Serializable for Java serialization of this class to succeed.
     */
    private ADPlanInfo plan_info;
    private ADadInfo ad_info;

    public int getPos_id() {
        return pos_id;
    }

    public void setPos_id(int pos_id) {
        this.pos_id = pos_id;
    }

    public String getPlatfrom_code() {
        return platfrom_code;
    }

    public void setPlatfrom_code(String platfrom_code) {
        this.platfrom_code = platfrom_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPos_num() {
        return pos_num;
    }

    public void setPos_num(String pos_num) {
        this.pos_num = pos_num;
    }

    public String getResource_type() {
        return resource_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public int getReport_status() {
        return report_status;
    }

    public void setReport_status(int report_status) {
        this.report_status = report_status;
    }

    public int getEncrypt_report_status() {
        return encrypt_report_status;
    }

    public void setEncrypt_report_status(int encrypt_report_status) {
        this.encrypt_report_status = encrypt_report_status;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns the stored reference, so changes made through it affect this object.
     */
    public ADPlanInfo getPlan_info() {
        return plan_info;
    }

    public void setPlan_info(ADPlanInfo plan_info) {
        this.plan_info = plan_info;
    }

    public ADadInfo getAd_info() {
        return ad_info;
    }

    public void setAd_info(ADadInfo ad_info) {
        this.ad_info = ad_info;
    }


}
