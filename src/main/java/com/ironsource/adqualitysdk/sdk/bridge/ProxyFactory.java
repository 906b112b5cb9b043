/*
 * Builds JDK dynamic proxies that route calls through a ReflectiveProxy handler to a target
 * object, and tells whether an object is such a proxy.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.lang.reflect.Proxy;

// Makes the proxies that stand between scripts' objects and their callers.
final class ProxyFactory {
    static Object createProxy(Class type, Object target, ReflectiveProxy handler) {
        // The target is set before the proxy exists, so no call through the proxy reaches a
        // handler without a target. A handler passed here twice ends up pointing both proxies at
        // the later target.
        handler.setTarget(target);
        // The proxy implements only type, which must be an interface or newProxyInstance throws
        // IllegalArgumentException. It is defined in type's class loader.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }

    static boolean isProxyObject(Object object) {
        // Null gives false, and so does a JDK proxy whose handler is some other InvocationHandler.
        return object != null && Proxy.isProxyClass(object.getClass())
                && Proxy.getInvocationHandler(object) instanceof ReflectiveProxy;
    }
}
