package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.MotionEvent;
import android.view.View;

// Hands a copy of a touch to its handler on the SDK's worker; the touch itself goes on to the view's listener.
final class TouchWrapper implements TouchListenerWrapper.TouchHandler {
    private final TouchListenerWrapper.TouchHandler handler;

    TouchWrapper(TouchListenerWrapper.TouchHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean handleTouch(TouchListenerWrapper delegate, View view, MotionEvent event) {
        MotionEvent copy = MotionEvent.obtain(event);
        ThreadUtils.postToWorker(() -> {
            handler.handleTouch(delegate, view, copy);
            copy.recycle();
        });
        return false;
    }
}
