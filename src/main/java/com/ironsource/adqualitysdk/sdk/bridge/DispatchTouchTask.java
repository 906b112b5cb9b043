package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.MotionEvent;

// Keeps a touch as the last one: where it was, and when it began and happened.
final class DispatchTouchTask extends ExecutableTask {
    private final TouchOverlayManager manager;
    private final MotionEvent event;

    DispatchTouchTask(TouchOverlayManager manager, MotionEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void execute() {
        manager.setTouchInfo(new DeviceDetails((int) event.getRawX(), (int) event.getRawY(), event.getDownTime(),
                event.getEventTime()));
        event.recycle();
    }
}
