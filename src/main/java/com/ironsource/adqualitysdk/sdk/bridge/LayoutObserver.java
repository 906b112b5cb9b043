/*
 * Keeps one shared observer, registered with the lifecycle tracker when it is first requested. It
 * passes each activity's window decor view to every registered callback: as attached on resume and
 * as detached on pause.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Tells its callbacks when an activity's window view comes (the activity resumes) and goes (it pauses).
final class LayoutObserver extends LifecycleListener {
    private static LayoutObserver instance;
    /**
     * A copy-on-write list lets a callback add or remove callbacks while a loop is running,
     * without a ConcurrentModificationException.
     */
    private final List<ViewLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Synchronized so that concurrent first calls create and register only one observer.
     */
    static synchronized LayoutObserver getInstance() {
        if (instance == null) {
            instance = new LayoutObserver();
            LifecycleTracker.getInstance().addListener(instance);
        }
        return instance;
    }

    void addCallback(ViewLifecycleCallback callback) {
        callbacks.add(callback);
    }

    void removeCallback(ViewLifecycleCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ViewLifecycleCallback callback : callbacks) {
            callback.onViewAttached(activity.getWindow().getDecorView());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ViewLifecycleCallback callback : callbacks) {
            callback.onViewDetached(activity.getWindow().getDecorView());
        }
    }
}
