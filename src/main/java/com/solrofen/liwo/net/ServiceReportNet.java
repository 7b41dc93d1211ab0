/*
 * Keeps one eagerly built BaseNet client for Api whose default base URL is
 * ConstantsPool.REPORT_SERVICE_BASE_URL; get() returns that instance and api() its inherited
 * getApi() result.
 */
package com.solrofen.liwo.net;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.net.utils.BaseNet;

import okhttp3.OkHttpClient;

/**
 * 网络心跳网络请求模块
 * */

public class ServiceReportNet extends BaseNet<Api>{

    /**
     * Created at class load; the empty private constructor blocks any other instance.
     */
    private static ServiceReportNet INSTANCE = new ServiceReportNet();

    private ServiceReportNet() {

    }
    @Override
    protected void addHttpConfig(OkHttpClient.Builder builder) {
        // Only defers to BaseNet, so any HTTP tuning for this client belongs there.
        super.addHttpConfig(builder);
    }

    @Override
    protected String getDefaultBaseUrl() {
        return ConstantsPool.REPORT_SERVICE_BASE_URL;
    }

    /**
     * 单例对属
     * @return ServiceReportNet
     */
    public static ServiceReportNet get(){
        return INSTANCE;
    }

    /**
     * Api接口
     * @return Api
     */
    public static Api api(){
        return get().getApi();
    }
}
