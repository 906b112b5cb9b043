/*
 * Holds Runnables until init is called, then runs that backlog once, and after that runs each
 * posted task straight away on the thread that posts it. The ready flag and the waiting list are
 * both guarded by the instance monitor, so a posted task is either queued before init drains the
 * list or run directly, never both and never neither.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

// Holds the reporter's tasks until it is initialised, then runs them.
public final class PendingTasks {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean ready;

    public PendingTasks(Context context) {
    }

    public void init() {
        List<Runnable> tasks;
        synchronized (this) {
            ready = true;
            // The copy and the clear happen inside the lock, so a task posted at the same time
            // either lands in this batch or, once ready is true, runs directly.
            tasks = new ArrayList<>(waiting);
            waiting.clear();
        }
        // The batch runs outside the lock so a long task doesn't block postTask callers on other
        // threads. If a task throws, the rest of this copy doesn't run, and since the list was
        // already cleared those tasks aren't kept. A second call to init finds the list empty.
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public void postTask(Runnable task) {
        synchronized (this) {
            // The check and the enqueue share one lock with init, so no task can be added after
            // init has drained the list.
            if (!ready) {
                waiting.add(task);
                return;
            }
        }
        // Once ready, the task runs synchronously on the caller's thread, and it may run before
        // queued tasks that init is still working through.
        task.run();
    }
}
