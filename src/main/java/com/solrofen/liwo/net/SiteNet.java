/*
 * Keeps one eagerly built BaseNet client for Api whose default base URL comes from MyApplication
 * rather than a constant.
 */
package com.solrofen.liwo.net;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.net.utils.BaseNet;

import okhttp3.OkHttpClient;

public class SiteNet extends BaseNet<Api> {
    private static SiteNet INSTANCE = new SiteNet();

    private SiteNet() {
    }

    @Override
    protected void addHttpConfig(OkHttpClient.Builder builder) {
        super.addHttpConfig(builder);
    }

    @Override
    protected String getDefaultBaseUrl() {
        // Read from MyApplication.getSiteUrl() each time this method runs, not fixed when the
        // class loads.
        return MyApplication.getSiteUrl();
    }

    /**
     * 单例对属
     * @return SiteNet
     */
    public static SiteNet get(){
        return INSTANCE;
    }

    /**
     * 接口
     * @return Api
     */
    public static Api api(){
        // Goes through get(), so every caller shares the same instance's Api.
        return get().getApi();
    }
}
