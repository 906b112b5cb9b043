package com.ironsource.adqualitysdk.sdk.bridge;

// Where a script call comes from; handed on to the functions it calls.
public final class CallContext {
}
