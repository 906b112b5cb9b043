/*
 * When executed, calls DelayedTask.runDelayed with the owning task's entry, scope, context and
 * arguments, plus the Android Context and Intent captured at construction.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.content.Intent;

final class DelayedTaskRunner extends ExecutableTask {
    private DelayedTask outer;
    private Context context;
    private Intent intent;

    DelayedTaskRunner(DelayedTask delayedTask, Context context, Intent intent) {
        this.outer = delayedTask;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void execute() {
        // The outer task's fields are read when execute runs, not when this runner is created.
        DelayedTask.runDelayed(
                this.outer,
                this.outer.entry,
                this.outer.scope,
                this.outer.context,
                this.outer.args,
                this.context,
                this.intent
        );
    }
}
