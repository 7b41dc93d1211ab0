// Stand-in for DanmakuFlameMaster's model.IDisplayer: only the style constant the app passes to DanmakuContext.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;
}
