package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

// Hands a lifecycle event to the script again from the background.
final class Context2$8$2 extends ExecutableTask {
    private final Context2$8 handler;
    private final String event;
    private final List<Object> data;

    Context2$8$2(Context2$8 handler, String event, List<Object> data) {
        this.handler = handler;
        this.event = event;
        this.data = data;
    }

    @Override
    public void execute() {
        Context2$8.sendNonRealTime(handler, event, data);
    }
}
