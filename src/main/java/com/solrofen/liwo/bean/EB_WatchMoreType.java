/*
 * Wraps one ChannelCategoryInfo, stored as given at construction, with no other behavior.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

/** 查看更多类型**/
public class EB_WatchMoreType implements Serializable {
    public EB_WatchMoreType(ChannelCategoryInfo categoryInfo){
        this.categoryInfo=categoryInfo;
    }
    public ChannelCategoryInfo categoryInfo;
}
