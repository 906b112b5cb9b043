package com.ironsource.adqualitysdk.sdk.bridge;

// Tries the activation again from the worker while the ad session is not ready.
final class EventTracker$7$5 extends ExecutableTask {
    private final EventTracker$7 task;

    EventTracker$7$5(EventTracker$7 task) {
        this.task = task;
    }

    @Override
    public void execute() {
        ThreadUtils.postToWorkerDelayed(task, ExecutorProvider.getInstance().getDelay());
    }
}
