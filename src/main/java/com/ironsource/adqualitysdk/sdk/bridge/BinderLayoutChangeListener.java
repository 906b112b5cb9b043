/*
 * Passes each layout change of a view to a script function. ListenerBinder.buildArgs combines the
 * stored arguments, this listener, the view and its new and old bounds into one list, and the
 * ConfigEntry runs that list in the stored scope and context. The flag decides whether the run
 * happens inline or as a task on the SDK's worker.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

final class BinderLayoutChangeListener implements View.OnLayoutChangeListener {
    private static long seedLong = 5936074866090961880L;

    private ListenerBinder binder;
    private List args;
    private boolean postToMain;

    final ConfigEntry entry;
    final Scope scope;
    final Context2 context;

    BinderLayoutChangeListener(ListenerBinder binder, List args, boolean postToMain, ConfigEntry entry, Scope scope, Context2 context) {
        this.binder = binder;
        this.args = args;
        this.postToMain = postToMain;
        this.entry = entry;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            // The list is built before the branch so both paths pass the same one, and the worker
            // task captures it as a final local.
            final List<Object> args = ListenerBinder.buildArgs(this.args, this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            if (this.postToMain) {
                // When the flag is set, the function runs inline, on the thread that delivered the
                // layout change.
                entry.dispatch(this.scope, this.context, args);
            } else {
                ThreadUtils.postToWorker(new ExecutableTask() {
                    @Override
                    public final void execute() {
                        entry.dispatch(scope, context, args);
                    }
                });
            }
        } catch (Throwable th) {
            // This catches failures in building the arguments, in an inline run, or in queueing
            // the task. A failure inside the queued task happens later on the worker, outside this
            // block.
            DebugLog.logError(this.context.getLogTag(), new StringBuilder()
                    .append(decode("", 56299 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern())
                    .append(this.entry.getName()).toString(), th);
        }
    }

    // Decodes an obfuscated string constant with a position-dependent xor.
    private static String decode(String str, int key) {
        char[] input = str != null ? str.toCharArray() : null;
        synchronized (XorCipherState.lock) {
            XorCipherState.key = key;
            char[] out = new char[input.length];
            XorCipherState.index = 0;
            while (XorCipherState.index < input.length) {
                // Each char is xored with its index times the key and with the seed, and the cast
                // keeps the low 16 bits, so at index 0 only the seed applies.
                out[XorCipherState.index] = (char) (int) (input[XorCipherState.index] ^ XorCipherState.index * XorCipherState.key ^ seedLong);
                XorCipherState.index++;
            }
            return new String(out);
        }
    }
}
