package com.ironsource.adqualitysdk.sdk.bridge;

// Once the config has loaded, lets the tracker go on.
final class EventTracker$12$5 extends ExecutableTask {
    private final EventTracker$12 task;

    EventTracker$12$5(EventTracker$12 task) {
        this.task = task;
    }

    @Override
    public void execute() {
        EventTracker.onAfterLoad(task.tracker);
    }
}
