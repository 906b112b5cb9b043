package com.ironsource.adqualitysdk.sdk.bridge;

// A listener that stands in front of the one it replaced and hands each call on to it.
public abstract class ListenerDelegate<L> {
    private final L listener;

    ListenerDelegate(L listener) {
        this.listener = listener;
    }

    public final L getListener() {
        return listener;
    }
}
