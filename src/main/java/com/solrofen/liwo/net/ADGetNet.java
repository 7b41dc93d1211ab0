/*
 * Keeps one shared BaseNet client for Api whose default base URL is ConstantsPool.AD_HOST_FOR_GET;
 * api() returns the inherited getApi() result for it.
 */
package com.solrofen.liwo.net;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.net.utils.BaseNet;

import okhttp3.OkHttpClient;

public class ADGetNet extends BaseNet<Api> {

    /**
     * Built when the class loads; the private constructor keeps this the only instance.
     */
    private static ADGetNet INSTANCE = new ADGetNet();
    private ADGetNet() {}

    @Override
    protected void addHttpConfig(OkHttpClient.Builder builder) {
        super.addHttpConfig(builder);
    }

    @Override
    protected String getDefaultBaseUrl() {
        return ConstantsPool.AD_HOST_FOR_GET;
    }

    /**
     * 单例对属
     * @return ADGetNet
     */
    public static ADGetNet get(){
        return INSTANCE;
    }

    /**
     * 接口
     * @return Api
     */
    public static Api api(){
        return get().getApi();
    }
}
