// Stand-in for DanmakuFlameMaster's model.GlobalFlagValues: plain holder that danmakus point to (BaseDanmaku.flags).
package master.flame.danmaku.danmaku.model;

public class GlobalFlagValues {
}
