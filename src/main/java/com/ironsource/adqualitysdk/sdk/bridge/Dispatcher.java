package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

// An object whose methods scripts call by name.
public interface Dispatcher {
    Object dispatch(Context2 context, String name, List<Object> args, CallContext callContext, Scope scope);
}
