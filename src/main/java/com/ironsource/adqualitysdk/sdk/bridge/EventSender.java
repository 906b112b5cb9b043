package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

// Takes the events of an ad (its key K) in a place (its target T).
public interface EventSender<K, T> {
    void sendImpression(JSONObject data, K key, T target);

    void sendImpressionWithData(JSONObject data, K key, Object payload, T target);

    void sendClick(JSONObject data, K key, T target);

    void sendClickWithData(JSONObject data, K key, Object payload, T target);

    void sendLoad(JSONObject data, K key, T target);

    void sendError(JSONObject data, K key, T target);

    void sendCustom(JSONObject data, K key, T target);

    void sendCustomWithData(JSONObject data, K key, Object payload, T target);
}
