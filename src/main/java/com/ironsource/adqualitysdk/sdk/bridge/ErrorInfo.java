package com.ironsource.adqualitysdk.sdk.bridge;

// Where a script error happened: the node, the session, and the scope.
final class ErrorInfo {
    private final Object node;
    private final Object session;
    private final Scope scope;

    ErrorInfo(Object node, Object session, Scope scope) {
        this.node = node;
        this.session = session;
        this.scope = scope;
    }
}
