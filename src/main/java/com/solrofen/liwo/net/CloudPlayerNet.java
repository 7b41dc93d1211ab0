/*
 * Keeps one eagerly built BaseNet client for Api whose default base URL is a fixed literal host
 * rather than a ConstantsPool value.
 */
package com.solrofen.liwo.net;

import com.solrofen.liwo.net.utils.BaseNet;

import okhttp3.OkHttpClient;

public class CloudPlayerNet extends BaseNet<Api> {

    private static CloudPlayerNet INSTANCE = new CloudPlayerNet();

    private CloudPlayerNet() {
    }

    @Override
    protected void addHttpConfig(OkHttpClient.Builder builder) {
        super.addHttpConfig(builder);
    }

    public static CloudPlayerNet get() {
        return INSTANCE;
    }

    /**
     * Returns the Api that the inherited getApi() gives for the single instance.
     */
    public static Api api() {
        return get().getApi();
    }

    @Override
    protected String getDefaultBaseUrl() {
        return "https://vod.api-host.example";
    }
}
