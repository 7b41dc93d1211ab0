/*
 * A Serializable pair of values, an int rate and a long show time, both 0 until set, with plain
 * getters and setters.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class ADParamInfo implements Serializable {

    private int fake_skip_rate;
    private long show_time;

    public int getFake_skip_rate() {
        return fake_skip_rate;
    }

    public void setFake_skip_rate(int fake_skip_rate) {
        this.fake_skip_rate = fake_skip_rate;
    }

    public long getShow_time() {
        return show_time;
    }

    public void setShow_time(long show_time) {
        this.show_time = show_time;
    }
}
