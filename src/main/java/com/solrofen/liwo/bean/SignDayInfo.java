/*
 * Check-in reward for one day: key is the day number, value the reward as a long, and checked a
 * flag that defaults to false.
 */
package com.solrofen.liwo.bean;

/** 签到第 key 天的奖励 */
public class SignDayInfo {
    private int key;
    private long value;
    private boolean checked;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
