/*
 * Each of the eight EventSender methods has an empty body, so every call returns at once with no
 * side effect, whatever the event kind or payload.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

// The sender's delegate until one is set: it lets the events go.
final class DefaultDelegate<K, T> implements EventSender<K, T> {
    /**
     * No argument is read, so nulls in data, key or target cause no error here.
     */
    @Override
    public void sendImpression(JSONObject data, K key, T target) {
    }

    @Override
    public void sendImpressionWithData(JSONObject data, K key, Object payload, T target) {
    }

    @Override
    public void sendClick(JSONObject data, K key, T target) {
    }

    @Override
    public void sendClickWithData(JSONObject data, K key, Object payload, T target) {
    }

    @Override
    public void sendLoad(JSONObject data, K key, T target) {
    }

    @Override
    public void sendError(JSONObject data, K key, T target) {
    }

    @Override
    public void sendCustom(JSONObject data, K key, T target) {
    }

    @Override
    public void sendCustomWithData(JSONObject data, K key, Object payload, T target) {
    }
}
