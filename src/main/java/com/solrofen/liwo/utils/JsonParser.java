/*
 * Static JSON helpers over one shared Gson instance, whose default settings apply in both
 * directions.
 */
package com.solrofen.liwo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON 与对象互转（Gson）
 */
public class JsonParser {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解析失败或文本为空时返回 null
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            // Only malformed JSON is caught and turned into null; other exceptions reach the
            // caller.
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
