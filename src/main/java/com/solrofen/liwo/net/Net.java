/*
 * Holds the one shared Net, whose Api calls go to Api.BASE_URL. api() is the short path every
 * repository uses to reach it.
 */
package com.solrofen.liwo.net;

import com.solrofen.liwo.net.utils.BaseNet;

/**
 * 注册中心的网络请求模块：站点地址等基础配置从这里取
 */
public class Net extends BaseNet<Api> {
    private static Net INSTANCE = new Net();

    private Net() {
    }

    @Override
    protected String getDefaultBaseUrl() {
        return Api.BASE_URL;
    }

    public static Net get() {
        return INSTANCE;
    }

    public static Api api() {
        return get().getApi();
    }
}
