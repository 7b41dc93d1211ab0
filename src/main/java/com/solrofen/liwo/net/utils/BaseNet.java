/*
 * Base for network modules: a subclass names its Api interface as the type argument and supplies a
 * base URL, and getApi lazily builds the Retrofit proxy for it. Each client gets fixed timeouts
 * and one interceptor that rewrites test hosts and stamps headers on every request. The proxy is
 * cached together with the URL it was built for, and it is rebuilt when getDefaultBaseUrl returns
 * something else.
 */
package com.solrofen.liwo.net.utils;

import android.os.Handler;
import android.os.Looper;

import com.github.leonardoxh.livedatacalladapter.LiveDataCallAdapterFactory;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.bean.UserInfo;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求模块基类：按子类给出的地址建 Retrofit 接口（地址变化时重建），统一加请求头 APPID 和登录令牌 x-token，
 * 回调在主线程。
 * 设置了系统属性 {@link #SERVER_PROPERTY}（如 http://127.0.0.1:8080）时，发往 *.example 主机的请求改发到该地址。
 */
public abstract class BaseNet<T> {
    public static final String SERVER_PROPERTY = "liwo.server";

    /**
     * Retrofit hands callbacks to this executor, which posts them to the main looper so results
     * can touch views.
     */
    private static final Executor MAIN_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private T api;
    private String apiBaseUrl;

    /**
     * 接口地址
     */
    protected abstract String getDefaultBaseUrl();

    /**
     * OkHttp 配置，子类可追加
     */
    protected void addHttpConfig(OkHttpClient.Builder builder) {
        builder.connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // User info is read on every request, so a login or logout changes x-token
                        // without rebuilding the client; with no user or no token the header is
                        // sent empty.
                        UserInfo userInfo = MyApplication.getUserInfo();
                        Request request = chain.request().newBuilder()
                                .url(redirect(chain.request().url()))
                                .header("APPID", ConstantsPool.APP_ID)
                                .header("x-token", userInfo == null || userInfo.getToken() == null ? "" : userInfo.getToken())
                                .build();
                        return chain.proceed(request);
                    }
                });
    }

    /**
     * 按 {@link #SERVER_PROPERTY} 改写 *.example 主机的地址；未设置时原样返回
     */
    public static HttpUrl redirect(HttpUrl url) {
        // An unset or unparseable property gives null, and the URL then passes through unchanged.
        HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, ""));
        if (server == null || !url.host().endsWith(".example")) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    @SuppressWarnings("unchecked")
    public synchronized T getApi() {
        String baseUrl = getDefaultBaseUrl();
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            addHttpConfig(builder);
            // Reads T from the runtime class's generic superclass, so the concrete class must
            // extend BaseNet directly with a concrete type argument, as Net extends BaseNet<Api>;
            // otherwise the cast fails.
            Class<T> apiClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .callbackExecutor(MAIN_EXECUTOR)
                    .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(apiClass);
            apiBaseUrl = baseUrl;
        }
        return api;
    }

    /**
     * Site and login calls share the single proxy returned by getApi.
     */
    public T getSiteApi() {
        return getApi();
    }

    public T getLoginApi() {
        return getApi();
    }
}
