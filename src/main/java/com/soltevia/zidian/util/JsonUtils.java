/*
 * Parses JSON into a given class with one shared Gson instance. Gson's parse exceptions, syntax
 * errors included, become a null result.
 */
package com.soltevia.zidian.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * 不是该类结构的 JSON 时返回 null
     */
    public static <T> T jsonToObject(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
