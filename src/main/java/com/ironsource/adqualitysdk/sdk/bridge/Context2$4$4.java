package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import java.util.Collections;

// Hands an activity's event to the script again from the background.
final class Context2$4$4 extends ExecutableTask {
    private final Context2$4 listener;
    private final String event;
    private final Activity activity;

    Context2$4$4(Context2$4 listener, String event, Activity activity) {
        this.listener = listener;
        this.event = event;
        this.activity = activity;
    }

    @Override
    public void execute() {
        Context2.dispatch(listener.outer, event, false, false, Collections.<Object>singletonList(activity));
    }
}
