/*
 * Evaluates a method-style call on a receiver: a target handler, a method name, value arguments
 * kept by CallExpression, and an optional list of handlers that resolve to parameter types. handle
 * evaluates the values first and then picks a route. A reserved identifier target goes to the
 * namespace function table. Otherwise the target's value is dispatched to a Dispatcher, to a
 * Context2's config entry, or by Java reflection. When no method is found, the context's fallback
 * receives the call with the receiver prepended. Formatting, equality and hashing extend the
 * parent's results with the target and the type list.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class MethodCallExpression extends CallExpression {
    // State used by the opaque branch predicates.
    private static int flowState = 0;
    private static int flowSeed = 1;
    private static long stringKey = -8505703831577167465L;
    /**
     * handle resolves this without a null check, so a node that is evaluated needs a non-null
     * target; equals and hashCode accept null.
     */
    private final ChainHandler target;
    /**
     * Stays null when the constructor gets no type list; null selects matching by argument values
     * instead of by declared types.
     */
    private ChainHandler[] args;

    /**
     * list holds the parameter-type handlers and list2 the value arguments; only list2 reaches the
     * parent.
     */
    public MethodCallExpression(ChainHandler chainHandler, String str, List<ChainHandler> list, List<ChainHandler> list2) {
        super(str, list2);
        this.target = chainHandler;
        if (list != null) {
            this.args = new ChainHandler[list.size()];
            list.toArray(this.args);
        }
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.CallExpression
    public final EvalResult handle(Scope scope2, Context2 context2) {
        List<Object> evaluateArgs = evaluateArgs(scope2, context2);
        // This route tests the identifier's text and never resolves the target, so the target's
        // value is not computed for a namespace call.
        if (this.target instanceof IdentifierExpression) {
            String identifier = ((IdentifierExpression) this.target).getIdentifier();
            int indexOf = TextUtils.indexOf("", "");
            if (identifier.equals(decode("", indexOf + 1).intern())) {
                // Like the parent's function-table route, the namespace result is marked with
                // cache(false).
                return context2.getFunctions().getNamespace().find(getName()).dispatch(scope2, context2, evaluateArgs).cache(false);
            }
        }
        Object value = this.target.resolve(scope2, context2).getValue();
        if (value instanceof Dispatcher) {
            return new EvalResult(((Dispatcher) value).dispatch(context2, getName(), evaluateArgs, context2.getPosition(), scope2));
        }
        if ((value instanceof Context2)) {
            // Locking the Context2 value serializes concurrent calls into that context. A found
            // entry runs with that context's root scope and the context itself, not the caller's
            // scope.
            synchronized (value) {
                Context2 valueContext = (Context2) value;
                ConfigEntry entry = valueContext.findEntry(getName());
                if (entry != null) {
                    return entry.dispatch(valueContext.getRoot(), valueContext, evaluateArgs).cache(false);
                }
                // When no entry matches, the error is only logged. Execution leaves the lock and
                // continues to reflection on the Context2 object itself.
                String logTag = context2.getLogTag();
                int keyRepeatTimeout = ViewConfiguration.getKeyRepeatTimeout();
                DebugLog.logError(logTag, new StringBuilder().append(decode("", (keyRepeatTimeout >> 16) + 1).intern()).append(getName()).toString(), new NoSuchMethodException());
            }
        }
        try {
            Method method;
            // With explicit types, the method is chosen from the resolved Class list; without
            // them, ReflectionHelper picks it from the runtime argument values.
            if (this.args != null) {
                List<Class> argTypes = resolveArgTypes(this.args, scope2, context2);
                method = ReflectionHelper.findMethodWithTypes(value, getName(), argTypes);
            } else {
                method = ReflectionHelper.findMethod(value, getName(), evaluateArgs);
            }
            if (method != null) {
                return new EvalResult(method.invoke(value, evaluateArgs.toArray()));
            }
            // The receiver is added in front so the fallback sees it as the first value. For
            // example, receiver R with values [a, b] becomes [R, a, b].
            evaluateArgs.add(0, value);
            return new EvalResult(context2.getFallback().dispatch(context2, getName(), evaluateArgs, context2.getPosition(), scope2));
        } catch (IllegalAccessException e) {
            String logTag = context2.getLogTag();
            int packedPositionType = ExpandableListView.getPackedPositionType(0L);
            DebugLog.logError(logTag, new StringBuilder().append(decode("", 1 - packedPositionType).intern()).append(this).toString(), e);
            return null;
        } catch (IllegalArgumentException e2) {
            String logTag = context2.getLogTag();
            int pid = android.os.Process.myPid();
            DebugLog.logError(logTag, new StringBuilder().append(decode("", (pid >> 22) + 1).intern()).append(this).toString(), e2);
            return null;
        } catch (Exception e3) {
            throw new RuntimeException(e3);
        }
    }

    /**
     * Each handler must resolve to a Class. Any other value throws a ClassCastException, which
     * handle rewraps as a RuntimeException through its catch-all.
     */
    private static List<Class> resolveArgTypes(ChainHandler[] chainHandlers, Scope scope2, Context2 context2) {
        int i = 2 % 2;
        List<Class> arrayList = new ArrayList<>();
        int length = chainHandlers.length;
        int index = 0;
        while (index < length) {
            int next = flowState + 107;
            flowSeed = next % 128;
            if (next % 2 == 0) {
                arrayList.add((Class) chainHandlers[index].resolve(scope2, context2).getValue());
                index += 92;
            } else {
                arrayList.add((Class) chainHandlers[index].resolve(scope2, context2).getValue());
                index++;
            }
        }
        int next = flowSeed + 77;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 52 / 0;
        }
        return arrayList;
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.CallExpression
    public final String toString() {
        int i = 2 % 2;
        int next = flowState + 35;
        flowSeed = next % 128;
        // getArgs supplies the value arguments, so the type list enters the text only through
        // argsText.
        String format = format(getArgs());
        int check = flowState + 67;
        flowSeed = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return format;
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.CallExpression
    final String format(Object[] parts) {
        int i = 2 % 2;
        // Joins the target's text, a separator, the name and the optional type list, then the
        // value parts wrapped in separators.
        String format = new StringBuilder().append(this.target).append(decode("", 1 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern()).append(getName()).append(argsText()).append(decode("", 1 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern()).append(buildString(parts)).append(decode("", 1 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern()).toString();
        int next = flowSeed + 113;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 82 / 0;
        }
        return format;
    }

    /**
     * Returns the type handlers wrapped in separators, or an empty string when no type list was
     * given, so format adds nothing in that case.
     */
    private String argsText() {
        int i = 2 % 2;
        int next = flowState + 53;
        flowSeed = next % 128;
        if (this.args != null) {
            String text = new StringBuilder().append(decode("", (ViewConfiguration.getTapTimeout() >> 16) + 1).intern()).append(buildString(this.args)).append(decode("", 1 - (ViewConfiguration.getScrollBarSize() >> 8)).intern()).toString();
            int check = flowSeed + 45;
            flowState = check % 128;
            if (check % 2 != 0) {
                throw null;
            }
            return text;
        }
        int check = flowSeed + 115;
        flowState = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return "";
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.CallExpression
    public final boolean equals(Object obj) {
        int i = 2 % 2;
        int next = flowState + 33;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // The parent check covers exact class, name and value arguments; only the target and type
        // list remain to compare.
        if (!super.equals(obj)) {
            int check = flowSeed + 117;
            flowState = check % 128;
            return false;
        }
        MethodCallExpression methodCallExpression = (MethodCallExpression) obj;
        if (this.target != null) {
            if (!this.target.equals(methodCallExpression.target)) {
                return false;
            }
        } else if (methodCallExpression.target != null) {
            return false;
        }
        if (this.args == null) {
            return methodCallExpression.args == null;
        }
        int check = flowSeed + 43;
        flowState = check % 128;
        // Arrays inherit Object.equals, so this compares array references; two nodes with
        // separately built type arrays compare as unequal.
        boolean equals = this.args.equals(methodCallExpression.args);
        int after = flowState + 15;
        flowSeed = after % 128;
        return equals;
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.CallExpression
    public final int hashCode() {
        int i = 2 % 2;
        int base = super.hashCode() * 31;
        int targetHash;
        if (this.target != null) {
            int next = flowSeed + 39;
            flowState = next % 128;
            targetHash = this.target.hashCode();
        } else {
            targetHash = 0;
        }
        // With parent hash h, a null target and no type list, the result is 31*h*31 = 961*h.
        int hashCode = (base + targetHash) * 31;
        int argsHash = 0;
        if (this.args != null) {
            int next = flowSeed + 61;
            flowState = next % 128;
            if (next % 2 != 0) {
                this.args.hashCode();
                ((MethodCallExpression) null).superHashCode();
                throw null;
            }
            // An array's hashCode is identity-based, which matches the reference comparison of
            // args in equals.
            argsHash = this.args.hashCode();
        }
        int total = hashCode + argsHash;
        int check = flowSeed + 95;
        flowState = check % 128;
        return total;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String str, int i) {
        char[] chars = str != null ? str.toCharArray() : null;
        // The CipherState index and prev fields are static and shared, so the transform and the
        // loop run under CipherState.lock.
        synchronized (CipherState.lock) {
            char[] transform = CipherState.transform(stringKey, chars, i);
            CipherState.index = 4;
            while (CipherState.index < transform.length) {
                CipherState.prev = CipherState.index - 4;
                // From position 4 on, each char is XORed with one of the first four chars
                // (position mod 4) and with (position - 4) * stringKey cut to a char. The first
                // four chars are then dropped from the result.
                transform[CipherState.index] = (char) ((transform[CipherState.index] ^ transform[CipherState.index % 4]) ^ (CipherState.prev * stringKey));
                CipherState.index++;
            }
            str = new String(transform, 4, transform.length - 4);
        }
        return str;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
