/*
 * Describes one personal-center menu entry: icon id, label, new-message flag and style flag.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

/** 个人中心跳转的菜单*/
public class MineMenuInfo implements Serializable {
    public int iconId;
    public String name;
    public boolean hasNewMessage =false;
    public boolean specialStyle=false;//特殊样式
}
