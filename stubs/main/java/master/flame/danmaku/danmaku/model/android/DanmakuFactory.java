// Stand-in for DanmakuFlameMaster's model.android.DanmakuFactory: makes plain danmakus of a type.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        BaseDanmaku danmaku = new BaseDanmaku(type);
        danmaku.flags = context.mGlobalFlagValues;
        return danmaku;
    }
}
