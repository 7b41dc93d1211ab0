// Stand-in for DanmakuFlameMaster's model.android.Danmakus: a plain list of danmakus, what a parser returns.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    /**
     * An unsorted list here; the library keeps danmakus sorted by time.
     */
    public boolean addItem(BaseDanmaku item) {
        return items.add(item);
    }

    public List<BaseDanmaku> getItems() {
        return items;
    }
}
