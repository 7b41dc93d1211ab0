/*
 * Generic envelope that Gson fills from each reply: a business code, a message and a data payload
 * typed by the caller.
 */
package com.solrofen.liwo.net;

import java.io.Serializable;

/**
 * 接口的统一返回：{code, message, data}
 */
public class Response<T> implements Serializable {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
