package com.ironsource.adqualitysdk.sdk.bridge;

// The result of running a script node: a value, and whether a break or a return ends the enclosing loop or function.
public final class EvalResult {
    private final Object value;
    private boolean isBreak;
    private boolean isReturn;

    // A result handed on as the value of another takes over only its value.
    public EvalResult(Object value) {
        this.value = value instanceof EvalResult ? ((EvalResult) value).value : value;
    }

    public Object getValue() {
        return value;
    }

    public boolean asBoolean() {
        return Boolean.TRUE.equals(value);
    }

    public boolean isBreak() {
        return isBreak;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void markDone() {
        isBreak = true;
    }

    public void markEmpty() {
        isReturn = true;
    }

    // A call's result keeps its return mark only where the caller asks for it.
    public EvalResult cache(boolean isReturn) {
        this.isReturn = isReturn;
        return this;
    }
}
