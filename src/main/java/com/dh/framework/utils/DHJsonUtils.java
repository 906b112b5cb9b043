package com.dh.framework.utils;

import com.google.gson.Gson;

public class DHJsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * JSON text of a map or an entity; numbers stay numbers.
     */
    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
