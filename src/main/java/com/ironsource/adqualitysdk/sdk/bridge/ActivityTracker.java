package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Follows the current activity: once its content has loaded it tells its listeners so, and that the activity is
// ready (the first time only, unless it is to tell each time). Its static methods are what ActivityTask reads
// and sets; nothing in the first commit makes one or hands it an activity or a listener.
final class ActivityTracker {
    private final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();
    private final boolean everyTime;
    private WeakReference<Activity> current = new WeakReference<>(null);
    private boolean pending;
    private boolean loaded;
    private boolean notified;
    private boolean scheduled;

    ActivityTracker(boolean everyTime) {
        this.everyTime = everyTime;
    }

    void notifyLoaded(Activity activity) {
        for (ActivityListener listener : listeners) {
            listener.onActivityLoaded(activity);
        }
    }

    void handleActivity(Activity activity, Object content) {
        notified = true;
        for (ActivityListener listener : listeners) {
            listener.onActivityReady(activity);
        }
    }

    static boolean isPendingFor(ActivityTracker tracker, Activity activity) {
        return tracker.pending && tracker.current.get() == activity;
    }

    static void setPending(ActivityTracker tracker, boolean pending) {
        tracker.pending = pending;
    }

    static void setLoaded(ActivityTracker tracker, boolean loaded) {
        tracker.loaded = loaded;
    }

    static boolean isNotified(ActivityTracker tracker) {
        return tracker.notified;
    }

    static boolean notifiesEveryTime(ActivityTracker tracker) {
        return tracker.everyTime;
    }

    static void setScheduled(ActivityTracker tracker, boolean scheduled) {
        tracker.scheduled = scheduled;
    }

    // The activity's content view.
    static Object contentViewOf(Activity activity) {
        return ViewUtils.getContentView(activity);
    }
}
