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
        if (ActivityTracker.access$18100(this.outer, this.activity)) {
            ThreadUtils.postToWorker(new ActivityTask2(this));
            ActivityTracker.access$18200(this.outer, false);
            ActivityTracker.access$17100(this.outer, true);
            if ((!ActivityTracker.access$17600(this.outer) || ActivityTracker.access$18000(this.outer)) && !this.activity.isFinishing()) {
                this.outer.handleActivity(this.activity, ActivityTracker.access$17200(this.activity));
            }
            ActivityTracker.access$17800(this.outer, false);
        }
    }
}
