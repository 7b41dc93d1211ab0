// Stand-in for DanmakuFlameMaster's model.BaseDanmaku: plain data of one danmaku (time, text and its look).
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Fixed at the top. */
    public static final int TYPE_FIX_TOP = 5;

    /** Time in ms on the danmaku clock at which it appears. */
    private long time;
    public CharSequence text;
    public float textSize;
    public int padding;
    public int textColor;
    public int borderColor;
    public boolean isLive;
    public GlobalFlagValues flags;

    /**
     * The type is dropped; the library's danmakus keep it for getType.
     */
    public BaseDanmaku(int type) {
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
