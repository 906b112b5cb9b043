package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

// A see-through layer over an activity's content: it hands a copy of each touch to the overlay manager and lets
// the touch go on to the views below.
final class OverlayView extends RelativeLayout {
    private final TouchOverlayManager manager;

    OverlayView(TouchOverlayManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        ThreadUtils.runInBackground(new DispatchTouchTask(manager, MotionEvent.obtain(event)));
        return false;
    }
}
