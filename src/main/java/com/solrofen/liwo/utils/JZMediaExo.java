/*
 * Player engine that behaves like JZMediaSystem but can merge extra request headers into the
 * Jzvd's data source.
 */
package com.solrofen.liwo.utils;

import java.util.Map;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The player's "Exo" engine. ExoPlayer is not served, so it plays through the platform MediaPlayer as
 * Jzvd's JZMediaSystem does; the request headers go into the data source that it opens.
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    public JZMediaExo(Jzvd jzvd, Map headers) {
        super(jzvd);
        if (headers != null) {
            // Dereferences jzvd.jzDataSource, so the data source must already be set before
            // headers are passed.
            jzvd.jzDataSource.headerMap.putAll(headers);
        }
    }
}
