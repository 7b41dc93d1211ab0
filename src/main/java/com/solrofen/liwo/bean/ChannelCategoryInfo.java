/*
 * Serializable channel category with a long id and a name, held in plain fields without
 * validation, so name may be null.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

/** 频道 */
public class ChannelCategoryInfo implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
