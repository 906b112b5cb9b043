/*
 * Looks up public methods on an object's runtime class by name, either by checking argument values
 * against parameter types or by exact parameter types.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.lang.reflect.Method;
import java.util.List;

// Finds the public method that a script calls on an object.
final class ReflectionHelper {
    // The method of that name whose parameters take the arguments, or null.
    static Method findMethod(Object target, String name, List<Object> args) {
        // getMethods covers public methods, inherited ones included, in no guaranteed order. So
        // when two overloads both accept the arguments, which one is returned is not fixed.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                return method;
            }
        }
        return null;
    }

    static Method findMethodWithTypes(Object target, String name, List<Class> types) {
        try {
            // This matches the declared parameter types exactly, so Integer.class won't find a
            // method declared with int. A missing method gives null instead of an exception.
            return target.getClass().getMethod(name, types.toArray(new Class[0]));
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static boolean accepts(Class<?>[] types, List<Object> args) {
        // The argument count must match exactly. A varargs method matches only if its array is
        // already one of the arguments.
        if (types.length != args.size()) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Object arg = args.get(i);
            // A primitive parameter is checked against its wrapper, so foo(int) accepts args [5]
            // because Integer.isInstance(5) holds. There is no widening: an Integer argument
            // doesn't match a long parameter.
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            // A null argument fits any reference parameter but no primitive one.
            if (arg == null ? types[i].isPrimitive() : !type.isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        // A one-element primitive array holds the type's default value, which Array.get returns
        // boxed, so its class is the wrapper: int gives Integer.
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(primitive, 1), 0).getClass();
    }
}
