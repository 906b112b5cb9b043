/*
 * Handles an activity once its ActivityTracker still marks it as the pending one. It posts a
 * loaded notification to a worker thread, updates the tracker's pending, loaded and scheduled
 * flags, and may pass the activity's content view to the tracker. The nested NotifyLoadedTask
 * carries the tracker and activity to the worker.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;

final class ActivityTask extends ExecutableTask {
    final ActivityTracker outer;
    final Activity activity;
    
    ActivityTask(final ActivityTracker outer, final Activity activity) {
        super();
        this.outer = outer;
        this.activity = activity;
    }
    
    @Override
    public final void execute() {
        // Does nothing unless the tracker still considers this activity pending, so a task for a
        // different or stale activity is ignored.
        if (ActivityTracker.isPendingFor(this.outer, this.activity)) {
            ThreadUtils.postToWorker(new NotifyLoadedTask(this));
            ActivityTracker.setPending(this.outer, false);
            ActivityTracker.setLoaded(this.outer, true);
            // Handling is skipped for finishing activities, and also after the first notification
            // unless the tracker is set to notify every time.
            if ((!ActivityTracker.isNotified(this.outer) || ActivityTracker.notifiesEveryTime(this.outer)) && !this.activity.isFinishing()) {
                this.outer.handleActivity(this.activity, ActivityTracker.contentViewOf(this.activity));
            }
            // Cleared even when handling was skipped, so the tracker can schedule a new task.
            ActivityTracker.setScheduled(this.outer, false);
        }
    }

    // Tells the activity tracker's listeners, from the worker, that the activity has loaded.
    static final class NotifyLoadedTask extends ExecutableTask {
        private final ActivityTask task;

        NotifyLoadedTask(ActivityTask task) {
            this.task = task;
        }

        @Override
        public void execute() {
            task.outer.notifyLoaded(task.activity);
        }
    }
}
