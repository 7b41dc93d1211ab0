/*
 * Works out a video's length in seconds before casting. getDuration runs the lookup on a cached
 * thread pool and blocks the caller until the result arrives. Playlists whose path ends in .m3u8
 * are fetched with a 5-second OkHttp client and their segment lengths summed; anything else goes
 * to MediaMetadataRetriever. Every failure path ends in 0.
 */
package com.solrofen.liwo.utils.miracast;

import android.media.MediaMetadataRetriever;

import com.solrofen.liwo.net.utils.BaseNet;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 投屏推送参数：推送前算出影片时长（秒）
 */
public class PushConfig {
    private static final String TAG = "PushConfig";

    private static PushConfig instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();
    /**
     * With a cached pool, each pending getDuration gets its own worker thread, so concurrent calls
     * do not queue behind one another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized PushConfig getInstance() {
        if (instance == null) {
            instance = new PushConfig();
        }
        return instance;
    }

    /**
     * 影片时长（秒），取不到为 0。m3u8：各分片 #EXTINF 之和；其他：系统 MediaMetadataRetriever。
     * 要联网，在工作线程里做（主线程也可调用），最多等 10 秒
     */
    public long getDuration(final String url) {
        // A null or empty url returns 0 without starting a task.
        if (url == null || url.isEmpty()) {
            return 0;
        }
        try {
            return executor.submit(new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    HttpUrl httpUrl = HttpUrl.parse(url);
                    // HttpUrl.parse returns null for anything that is not an http or https URL,
                    // such as a local path. Such a value is passed to the retriever exactly as
                    // given.
                    if (httpUrl == null) {
                        return getDurationByRetriever(url);
                    }
                    httpUrl = BaseNet.redirect(httpUrl);
                    // The branch is chosen on the path of the URL returned by BaseNet.redirect, so
                    // a query string does not hide the .m3u8 suffix.
                    if (httpUrl.encodedPath().endsWith(".m3u8")) {
                        return getM3u8Duration(httpUrl);
                    }
                    return getDurationByRetriever(httpUrl.toString());
                }
            }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.w(TAG, "getDuration " + url + " : " + e);
            return 0;
        }
    }

    private long getM3u8Duration(HttpUrl url) throws Exception {
        String playlist;
        // Try-with-resources closes the response. A non-2xx status or a missing body gives 0.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return 0;
            }
            playlist = response.body().string();
        }
        double seconds = 0;
        for (String line : playlist.split("\r?\n")) {
            line = line.trim();
            // For example, "#EXTINF:10.0," and "#EXTINF:9.5,title" add up to 19.5, which rounds to
            // 20. All other lines are ignored, so a playlist with no #EXTINF lines gives 0. A
            // number that does not parse throws out of the task, and getDuration then returns 0.
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                seconds += Double.parseDouble((comma < 0 ? value : value.substring(0, comma)).trim());
            }
        }
        return Math.round(seconds);
    }

    private long getDurationByRetriever(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // http and https URLs use the overload that takes request headers, here an empty map.
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is in milliseconds, and integer division drops the remainder, so
            // "125400" gives 125.
            return millis == null ? 0 : Long.parseLong(millis) / 1000;
        } catch (Exception e) {
            Logger.w(TAG, "getDurationByRetriever " + url + " : " + e);
            return 0;
        } finally {
            try {
                // release runs on every path, success or failure. Its own exception is swallowed
                // so it cannot replace the result.
                retriever.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
    }
}
