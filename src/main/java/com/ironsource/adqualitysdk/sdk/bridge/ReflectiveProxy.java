package com.ironsource.adqualitysdk.sdk.bridge;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

// Stands between an object and its callers: each call goes to the script as the event "<name>.<method>" with
// its arguments, and then on to the object.
final class ReflectiveProxy implements InvocationHandler {
    private final String name;
    private final boolean realTime;
    private final Context2 context;
    private Object target;

    ReflectiveProxy(ListenerBinder binder, String name, boolean realTime, Context2 context) {
        this.name = name;
        this.realTime = realTime;
        this.context = context;
    }

    void setTarget(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Context2.dispatch(context, name + '.' + method.getName(), realTime, false,
                args == null ? Collections.emptyList() : Arrays.asList(args));
        try {
            return target == null ? null : method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
