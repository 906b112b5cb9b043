/*
 * Keeps one shared list of callbacks. The copy-on-write list lets readers iterate while others add
 * or remove.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// The callbacks that scripts register.
final class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    void add(Callback callback) {
        // Null is ignored. Duplicates are kept, and remove drops one equal entry per call.
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    void remove(Callback callback) {
        callbacks.remove(callback);
    }
}
