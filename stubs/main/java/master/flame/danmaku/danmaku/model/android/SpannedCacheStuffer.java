// Stand-in for DanmakuFlameMaster's model.android.SpannedCacheStuffer: plain.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
