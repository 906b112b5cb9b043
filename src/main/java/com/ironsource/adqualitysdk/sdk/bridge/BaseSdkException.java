package com.ironsource.adqualitysdk.sdk.bridge;

// An error of the SDK, with what it is about (a request or a script's place), which it reports to the log.
public abstract class BaseSdkException extends Exception {
    private final Object details;

    BaseSdkException(String message, Object details, Throwable cause) {
        super(message, cause);
        this.details = details;
    }

    public String getType() {
        return getClass().getSimpleName();
    }

    public String getErrorName() {
        return getType();
    }

    public void report(Object tag) {
        DebugLog.warn(String.valueOf(tag), getMessage(), this);
    }
}
