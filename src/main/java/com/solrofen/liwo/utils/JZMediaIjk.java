/*
 * Works like the header constructor of JZMediaExo: it plays like JZMediaSystem and copies non-null
 * headers into the Jzvd's data source, which must already be set.
 */
package com.solrofen.liwo.utils;

import java.util.HashMap;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The player's "Ijk" engine. ijkplayer is not served, so it plays through the platform MediaPlayer as
 * Jzvd's JZMediaSystem does; the request headers (may be null) go into the data source that it opens.
 */
public class JZMediaIjk extends JZMediaSystem {

    public JZMediaIjk(Jzvd jzvd, HashMap headers) {
        super(jzvd);
        if (headers != null) {
            jzvd.jzDataSource.headerMap.putAll(headers);
        }
    }
}
