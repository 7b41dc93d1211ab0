/*
 * Callback contract for requests, reporting either a result object or a code, message and data.
 */
package com.solrofen.liwo.net.utils;

/**
 * 接口请求结果回调：code 为服务端的业务码（"-1" 为 HTTP 错误，"-2" 为网络失败）
 */
public interface OnResponseListener {
    void onSuccess(Object response);

    void onError(String code, String message, String data);
}
