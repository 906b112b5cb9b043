package com.ironsource.adqualitysdk.sdk.bridge;

// A script's call of a name that the object it called doesn't have.
final class ScriptTask extends SdkException {
    ScriptTask(Context2 context, Scope scope, String message, String name) {
        super(context, scope, message + name);
    }
}
