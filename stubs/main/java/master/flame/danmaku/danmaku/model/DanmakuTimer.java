// Stand-in for DanmakuFlameMaster's model.DanmakuTimer: plain, only named in DrawHandler.Callback.updateTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
