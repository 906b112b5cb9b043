package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.Collections;

// Runs a script function that a script posted.
final class AdQualityBridge$5 extends ExecutableTask {
    private final ConfigEntry function;
    private final Scope scope;
    private final Context2 context;

    AdQualityBridge$5(ConfigEntry function, Scope scope, Context2 context) {
        this.function = function;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public void execute() {
        function.dispatch(scope, context, Collections.emptyList());
    }
}
