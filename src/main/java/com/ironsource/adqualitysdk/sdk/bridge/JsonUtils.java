/*
 * Builds and reads the SDK's JSON. The two mapJson methods turn a JSON array or object into a Java
 * list or map by calling a Mapper on each value. toList and optList copy arrays, and
 * createDeviceJson builds the device object from four values.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Reading and building the SDK's JSON.
final class JsonUtils {
    // Reads one value of a JSON object under its key.
    interface Mapper<T> {
        T map(JSONObject json, String key);
    }

    // Maps each element of the array, in order; the mapper reads element i under the key "i".
    static <T> List<T> mapJson(JSONArray array, Mapper<T> mapper) {
        if (array == null) {
            return null;
        }
        // One object is reused for every element, so earlier indices stay in it; the mapper only
        // reads the key it is given.
        JSONObject byIndex = new JSONObject();
        List<T> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                byIndex.put(String.valueOf(i), array.get(i));
                list.add(mapper.map(byIndex, String.valueOf(i)));
            }
        } catch (JSONException e) {
            return list;
        }
        return list;
    }

    static <T> Map<String, T> mapJson(JSONObject json, Mapper<T> mapper) {
        if (json == null) {
            return null;
        }
        // A HashMap does not keep the JSON key order.
        Map<String, T> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, mapper.map(json, key));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> toList(JSONArray array) {
        List<T> list = new ArrayList<>();
        // A null array gives an empty list. The cast is unchecked, so a wrong element type only
        // fails where the caller uses the element.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add((T) array.opt(i));
        }
        return list;
    }

    static List<String> optList(JSONObject json, String key, ArrayList<String> fallback) {
        // optJSONArray gives null both when the key is missing and when its value is not an array,
        // and either case returns the fallback.
        JSONArray array = json.optJSONArray(key);
        return array == null ? fallback : toList(array);
    }

    static JSONObject toJson(ExecutorProvider.Config config) {
        return config.toJson();
    }

    static JSONObject createDeviceJson(Object id, Object brand, Object osVersion, Object locale) {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values. A JSONException returns the object with the puts made
            // before it.
            json.putOpt(JsonKeys.DEVICE_ID, id).putOpt(JsonKeys.BRAND, brand).putOpt(JsonKeys.OS_VERSION, osVersion)
                    .putOpt(JsonKeys.LOCALE, locale);
        } catch (JSONException e) {
            return json;
        }
        return json;
    }
}
