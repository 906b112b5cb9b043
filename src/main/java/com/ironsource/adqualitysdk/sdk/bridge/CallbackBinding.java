package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

// A script function bound as a callback, with the event types it was bound to as its arguments.
final class CallbackBinding extends Callback {
    private final List<Object> eventTypes;
    private final ConfigEntry entry;
    private final Scope scope;
    private final Context2 context;

    CallbackBinding(List<Object> eventTypes, ConfigEntry entry, Scope scope, Context2 context) {
        this.eventTypes = eventTypes;
        this.entry = entry;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public void call() {
        entry.dispatch(scope, context, eventTypes);
    }
}
