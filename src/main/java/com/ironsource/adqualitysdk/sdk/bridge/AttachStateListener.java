/*
 * Relays a View's attach and detach callbacks to two configured entries. Each callback builds an
 * argument list that starts with this listener and the view, followed by the stored extra
 * arguments. It then dispatches the matching entry either directly on the callback thread or, when
 * postToMain is false, as a task posted through ThreadUtils. If building the arguments or posting
 * the task fails, or an inline dispatch fails, the error is logged with the entry name instead of
 * being thrown.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.view.View;

import java.util.List;

final class AttachStateListener implements View.OnAttachStateChangeListener {
    private static long seedLong = 5720843451004891501L;

    private ListenerBinder binder;
    private ConfigEntry attachEntry;
    private ConfigEntry detachEntry;
    private List args;
    private boolean postToMain;
    final Scope scope;
    final Context2 context;

    AttachStateListener(ListenerBinder binder,
                        ConfigEntry attachEntry,
                        ConfigEntry detachEntry,
                        List args,
                        boolean postToMain,
                        Scope scope,
                        Context2 context) {
        this.binder = binder;
        this.attachEntry = attachEntry;
        this.detachEntry = detachEntry;
        this.args = args;
        this.postToMain = postToMain;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        dispatchAttach(this.attachEntry, view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        dispatchAttach(this.detachEntry, view);
    }

    /**
     * Both callbacks share this method, and the entry passed in decides which handler runs. The
     * argument list is built once, before the branch, so the posted task captures a finished list.
     * For example, extras [a, b] give [this, view, a, b].
     */
    private void dispatchAttach(final ConfigEntry entry, View view) {
        try {
            final List<Object> args = ListenerBinder.buildArgs(this.args, this, view);
            // When true, the entry runs synchronously on the thread that delivered the callback.
            // When false, it is wrapped in a task and handed to the worker.
            if (this.postToMain) {
                entry.dispatch(this.scope, this.context, args);
            } else {
                ThreadUtils.postToWorker(new ExecutableTask() {
                    @Override
                    public final void execute() {
                        entry.dispatch(scope, context, args);
                    }
                });
            }
        } catch (Throwable e) {
            DebugLog.logError(this.context.getLogTag(), new StringBuilder()
                    .append(decode("", Color.rgb(0, 0, 0) + 16777217).intern())
                    .append(entry.getName()).toString(), e);
        }
    }

    // Decodes an obfuscated string constant from a seeded key stream.
    private static String decode(String str, int length) {
        char[] input = str != null ? str.toCharArray() : null;
        // The lock serializes the loop's use of the shared static index and offset fields as its
        // counters.
        synchronized (SeededCipherState.lock) {
            char[] out = SeededCipherState.expand(seedLong, input, length);
            SeededCipherState.index = 4;
            while (SeededCipherState.index < out.length) {
                SeededCipherState.offset = SeededCipherState.index - 4;
                out[SeededCipherState.index] = (char) (int) (out[SeededCipherState.index] ^ out[SeededCipherState.index % 4] ^ SeededCipherState.offset * seedLong);
                SeededCipherState.index++;
            }
            // The first four expanded characters act only as the rolling key (index % 4), so they
            // are left out of the result.
            return new String(out, 4, out.length - 4);
        }
    }
}
