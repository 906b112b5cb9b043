package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;

// Hands a click to its handler on the SDK's worker, so the view's own listener doesn't wait.
final class ClickWrapper implements ClickListenerWrapper.ClickHandler {
    private final ClickListenerWrapper.ClickHandler handler;

    ClickWrapper(ClickListenerWrapper.ClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleClick(ClickListenerWrapper delegate, View view) {
        ThreadUtils.postToWorker(() -> handler.handleClick(delegate, view));
    }
}
