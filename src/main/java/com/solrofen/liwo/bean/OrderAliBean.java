/*
 * Holds two strings, order_info and order_no, each with a plain getter and setter. Nothing here
 * parses or checks them, and being Serializable lets the object travel in Intent extras.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class OrderAliBean implements Serializable {
    private String order_info;
    private String order_no;

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
