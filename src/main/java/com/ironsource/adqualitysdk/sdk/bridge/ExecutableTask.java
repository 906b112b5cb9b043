package com.ironsource.adqualitysdk.sdk.bridge;

// A task for the SDK's threads; what it throws is reported, not passed to the thread.
public abstract class ExecutableTask implements Runnable {
    public abstract void execute() throws Exception;

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            ErrorReporter.reportError(getClass().getName(), String.valueOf(e.getMessage()), e, false);
        }
    }
}
