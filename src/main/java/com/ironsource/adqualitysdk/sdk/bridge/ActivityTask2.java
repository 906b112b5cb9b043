package com.ironsource.adqualitysdk.sdk.bridge;

// Tells the activity tracker's listeners, from the worker, that the activity has loaded.
final class ActivityTask2 extends ExecutableTask {
    private final ActivityTask task;

    ActivityTask2(ActivityTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        task.outer.notifyLoaded(task.activity);
    }
}
