/*
 * Runs blocking GET requests through one shared OkHttpClient after passing each URL through
 * BaseNet.redirect; the caller owns the returned Response and must close it.
 */
package com.zalsario.p2p_engine.task.utils;

import com.solrofen.liwo.net.utils.BaseNet;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static Response get(String url) throws IOException {
        // HttpUrl.get throws IllegalArgumentException, not IOException, for a malformed or
        // non-http URL.
        Request request = new Request.Builder()
                .url(BaseNet.redirect(HttpUrl.get(url)))
                .get()
                .build();
        return client.newCall(request).execute();
    }
}
