/*
 * Carries an unread count, set through the constructor and read from a public field.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class EB_NotifySystemMessage implements Serializable {
    public int unReadCount = 0;

    public EB_NotifySystemMessage(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
