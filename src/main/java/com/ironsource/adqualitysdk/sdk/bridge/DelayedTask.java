/*
 * Stores a config entry with its scope, context and script arguments; each broadcast received
 * leads to that entry being dispatched with arguments built from the stored list plus this
 * receiver, the app context and the intent.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.List;

// A script function run when a broadcast arrives: at once on the main thread, or else on the SDK's worker.
final class DelayedTask extends BroadcastReceiver {
    private final ListenerBinder binder;
    private final boolean postToMain;
    final ConfigEntry entry;
    final Scope scope;
    final Context2 context;
    final List<Object> args;

    DelayedTask(ListenerBinder binder, boolean postToMain, ConfigEntry entry, Scope scope, Context2 context,
            List<Object> args) {
        this.binder = binder;
        this.postToMain = postToMain;
        this.entry = entry;
        this.scope = scope;
        this.context = context;
        this.args = args;
    }

    @Override
    public void onReceive(Context appContext, Intent intent) {
        // With postToMain set, dispatch happens synchronously inside onReceive; otherwise
        // onReceive only posts a runner holding this receiver, context and intent and returns.
        if (postToMain) {
            runDelayed(this, entry, scope, context, args, appContext, intent);
        } else {
            ThreadUtils.postToWorker(new DelayedTaskRunner(this, appContext, intent));
        }
    }

    /**
     * Exceptions from buildArgs or dispatch are not caught here.
     */
    static void runDelayed(DelayedTask task, ConfigEntry entry, Scope scope, Context2 context, List<Object> args,
            Context appContext, Intent intent) {
        entry.dispatch(scope, context, ListenerBinder.buildArgs(args, task, appContext, intent));
    }
}
