// Stand-in for DanmakuFlameMaster's parser.IDataSource: the raw data a parser reads.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource {
    Object data();

    void release();
}
