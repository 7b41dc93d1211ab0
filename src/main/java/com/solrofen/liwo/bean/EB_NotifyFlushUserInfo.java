/*
 * Wraps a single flag that is package-private with no getter, so only code in the same package can
 * read it.
 */
package com.solrofen.liwo.bean;

public class EB_NotifyFlushUserInfo {
    boolean flush = true;

    public EB_NotifyFlushUserInfo(boolean flush) {
        this.flush = flush;
    }
}
