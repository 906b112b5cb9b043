package com.ironsource.adqualitysdk.sdk.bridge;

// Routes the events of tracked views.
final class EventRouter {
    // Hears the events of one tracked web view.
    interface Observer<K, T> extends EventSender<K, T> {
    }
}
