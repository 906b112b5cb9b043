/*
 * Decides whether the app is in the foreground and tells registered LifecycleListener objects
 * about activity lifecycle events. getInstance lazily creates the LifecycleTrackerImpl variant,
 * whose init registers it as the Application's activity lifecycle callback. From then on, each
 * callback forwards to a copy of the shared listener set. The started and stopped callbacks also
 * keep a count of started activities and fire onAppForeground or onAppBackground when that count
 * moves between zero and one. ProcessLifecycleTracker instead answers isInForeground by asking
 * ActivityManager about running processes, and it tracks no activities.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks the activities lifecycle to indicate whether the app is in-foreground or in-background.
 */
public abstract class LifecycleTracker {

    /**
     * Single shared tracker, created on the first getInstance call.
     */
    private static LifecycleTracker instance;
    /**
     * Being a set, adding the same listener twice keeps one entry, so it is notified once per
     * event. It is read and written only inside synchronized methods.
     */
    private Set<LifecycleListener> listeners = new HashSet<>();
    /**
     * Written when an activity stops and read when one starts. A stop caused by a configuration
     * change, such as a rotation, therefore produces neither a background event nor, on the next
     * start, a foreground event.
     */
    boolean changingConfigurations = false;

    /**
     * Get appropriate LifecycleTracker instance.
     *
     * @return LifecycleTracker instance
     */
    public static synchronized LifecycleTracker getInstance() {
        // The method is static synchronized, so concurrent first calls cannot create two
        // instances.
        if (instance == null) {
            instance = new LifecycleTrackerImpl();
        }
        return instance;
    }

    public abstract void init(Application application, Activity activity);

    public abstract boolean isInForeground();

    /**
     * Add lifecycle listener.
     *
     * @param listener listener to add
     */
    public final synchronized void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove lifecycle listener.
     *
     * @param listener listener to remove
     */
    public final synchronized void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    /**
     * Get current active listeners.
     *
     * @return list of lifecycle listeners
     */
    protected final synchronized List<LifecycleListener> getListeners() {
        // A snapshot is returned so that callers can loop over it outside the lock. A listener may
        // then add or remove listeners during dispatch without disturbing the loop.
        return new ArrayList<>(listeners);
    }

    public abstract Activity getCurrentActivity();

    /**
     * The tracker itself is the ActivityLifecycleCallbacks registered with the Application in
     * init.
     */
    static final class LifecycleTrackerImpl extends LifecycleTracker
            implements Application.ActivityLifecycleCallbacks {
        /**
         * Base round keys, cloned on every decryptString call.
         */
        private static int[] keySchedule = {};
        /**
         * Weak references keep the tracker from holding a finished activity or the application in
         * memory.
         */
        private WeakReference<Activity> currentActivity;
        private WeakReference<Application> application;
        /**
         * Used as a set of started activities. Weak keys let an activity that is garbage collected
         * without being stopped drop out by itself, and the map's size is the foreground count.
         */
        private Map<Activity, Boolean> startedActivities = new WeakHashMap<>();

        private void setCurrentActivity(Activity activity) {
            // Every change of the current activity also queues QuickActivity.onActive on the
            // worker thread, so it runs asynchronously and may run after later callbacks.
            this.currentActivity = new WeakReference<>(activity);
            ThreadUtils.postToWorker(new Runnable() {
                @Override
                public void run() {
                    QuickActivity.onActive();
                }
            });
        }


        private LifecycleTrackerImpl() {
        }

        /**
         * Init Lifecycle tracker to be able to track for activities lifecycle.
         *
         * @param application   current application
         * @param activity current activity
         */
        @Override
        final public void init(Application application, Activity activity) {
            synchronized (this) {
                // Only the first init takes effect. Later calls, even with a different
                // application, are ignored.
                if (this.application == null) {
                    this.application = new WeakReference<>(application);
                    // The activity passed in may already have started before the callbacks were
                    // registered, so it is counted here as started.
                    if (activity != null) {
                        setCurrentActivity(activity);
                        synchronized (this) {
                            startedActivities.put(activity, true);
                        }
                    }
                    application.registerActivityLifecycleCallbacks(this);
                }
            }
        }

        /**
         * Provides reference to current activity if exists.
         *
         * @return current activity
         */
        @Override
        final public Activity getCurrentActivity() {
            // Returns null before any activity has been set, or once the referenced activity has
            // been collected.
            return currentActivity == null ? null : currentActivity.get();
        }

        /**
         * Check if app is in foreground.
         *
         * @return is app in foreground
         */
        @Override
        final synchronized public boolean isInForeground() {
            return startedActivities.size() > 0;
        }

        /**
         * from {@link Application.ActivityLifecycleCallbacks}
         */
        @Override
        public final void onActivityResumed(Activity activity) {
            try {
                // A resumed activity always becomes the current one, while created and started
                // only fill an empty slot.
                setCurrentActivity(activity);

                for (LifecycleListener listener : getListeners()) {
                    listener.onActivityResumed(activity);
                }
            } catch (Exception e) {

                // Exceptions thrown by listeners are reported and swallowed, so one failing
                // listener stops the rest of this dispatch but never reaches the framework.
                ErrorReporter.reportError(
                        decryptString(new int[]{}, 30 - (ViewConfiguration.getEdgeSlop() >> 16)).intern(),
                        decryptString(new int[]{}, (ViewConfiguration.getPressedStateDuration() >> 16) + 26).intern(),
                        e,
                        false
                );
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            try {
                for (LifecycleListener listener : getListeners()) {
                    listener.onActivityPaused(activity);
                }
            } catch (Exception e) {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();

                ErrorReporter.reportError(
                        decryptString(new int[]{}, TextUtils.getOffsetBefore("", 0) + 30).intern(),
                        decryptString(new int[]{}, (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 24).intern(),
                        e,
                        false
                );
            }
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            try {
                // This locks the class monitor, which getInstance also uses. notifyAll wakes any
                // thread waiting on that monitor once the first activity is recorded.
                synchronized (LifecycleTracker.class) {
                    if (currentActivity == null) {
                        setCurrentActivity(activity);
                        LifecycleTracker.class.notifyAll();
                    }
                }

                for (LifecycleListener listener : getListeners()) {
                    listener.onActivityCreated(activity, savedInstanceState);
                }
            } catch (Exception e) {
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);

                ErrorReporter.reportError(
                        decryptString(new int[]{}, 30 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern(),
                        decryptString(new int[]{}, 26 - Drawable.resolveOpacity(0, 0)).intern(),
                        e,
                        false
                );
            }
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            try {
                // Only fills the slot when nothing has been recorded yet, such as when init ran
                // without an activity.
                if (currentActivity == null) {
                    setCurrentActivity(activity);
                }

                synchronized (this) {
                    // Activities whose local class name matches the decoded name are never
                    // counted, so they cannot move the app to the foreground.
                    if (!activity.getLocalClassName().equals(decryptString(new int[]{}, TextUtils.getOffsetBefore("", 0) + 43).intern())) {
                        startedActivities.put(activity, true);
                    }
                }

                for (LifecycleListener listener : getListeners()) {
                    listener.onActivityStarted(activity);
                }

                if (!activity.getLocalClassName().equals(decryptString(new int[]{}, TextUtils.getOffsetBefore("", 0) + 43).intern())) {
                    synchronized (this) {
                        // A size of exactly one means this is the first counted activity after
                        // none were started. For example, A starts and the size goes from 0 to 1,
                        // so a foreground event fires; B then starts, the size becomes 2, and
                        // nothing fires. The dispatch runs while holding this object's monitor.
                        if (startedActivities.size() == 1 && !changingConfigurations) {
                            dispatchAppForeground(activity);
                        }
                    }
                }

            } catch (Exception e) {
                float maxVolume = AudioTrack.getMaxVolume();

                ErrorReporter.reportError(
                        decryptString(new int[]{}, 30 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern(),
                        decryptString(new int[]{}, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 25).intern(),
                        e,
                        false
                );
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            try {
                // Listeners see the stop before the count changes.
                for (LifecycleListener listener : getListeners()) {
                    listener.onActivityStopped(activity);
                }

                // Captured before the count is updated, so the next onActivityStarted can skip its
                // foreground event if this stop came from a configuration change.
                changingConfigurations = activity.isChangingConfigurations();
                // Minus one marks that this activity was not counted, so no background check
                // applies.
                int startedActivitiesSize = -1;
                synchronized (this) {
                    if (startedActivities.containsKey(activity) && !activity.getLocalClassName().equals(decryptString(new int[]{}, Color.green(0) + 43).intern())) {
                        startedActivities.remove(activity);
                        startedActivitiesSize = startedActivities.size();
                    }
                }

                // The background event fires only when the last counted activity stops for a
                // reason other than a configuration change. For example, with A and B started, B
                // stopping leaves 1 and does nothing, while A stopping leaves 0 and dispatches.
                // Unlike the foreground event, it is sent outside the lock.
                if (startedActivitiesSize >= 0 && startedActivitiesSize == 0 && !changingConfigurations) {
                    dispatchAppBackground(activity);
                }
            } catch (Exception e) {

                ErrorReporter.reportError(
                        decryptString(new int[]{}, 30 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern(),
                        decryptString(new int[]{}, 26 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern(),
                        e,
                        false
                );
            }
        }


        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            try {
                for (LifecycleListener listener : getListeners()) {
                    listener.onActivitySaveInstanceState(activity, outState);
                }
            } catch (Exception e) {

                ErrorReporter.reportError(
                        decryptString(new int[]{}, (android.os.Process.myPid() >> 22) + 30).intern(),
                        decryptString(new int[]{}, ExpandableListView.getPackedPositionType(0L) + 36).intern(),
                        e,
                        false
                );
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            try {
                for (LifecycleListener listener : getListeners()) {
                    listener.onActivityDestroyed(activity);
                }
            } catch (Exception e) {

                ErrorReporter.reportError(
                        decryptString(new int[]{}, 29 - TextUtils.indexOf("", '0')).intern(),
                        decryptString(new int[]{}, 28 - Gravity.getAbsoluteGravity(0, 0)).intern(),
                        e,
                        false
                );
            }
        }

        private void dispatchAppBackground(Activity activity) {
            // Iterates a snapshot, so listeners may unregister themselves while handling the
            // event.
            for (LifecycleListener listener : getListeners()) {
                listener.onAppBackground(activity);

            }
        }

        private void dispatchAppForeground(Activity activity) {
            for (LifecycleListener listener : getListeners()) {
                listener.onAppForeground(activity);

            }
        }

        /**
         * Decodes an obfuscated string: each pair of ints is one 64-bit block run through
         * a 16-round Feistel network.
         */
        private static String decryptString(int[] data, int length) {
            // Decoder's index, left and right fields are shared statics, so the whole decode runs
            // under Decoder.lock. Each pair of ints becomes four chars and then two 32-bit halves.
            // The halves go through 16 rounds of XOR with a round key, the round function and a
            // swap. The final swap is undone, keys 16 and 17 are XORed in, and the halves are
            // split back into four chars.
            String result;
            synchronized (Decoder.lock) {
                char[] block = new char[4];
                char[] decrypted = new char[data.length << 1];
                // prepareKeys works on this copy, so the static schedule is left untouched
                // whatever it does to the array.
                int[] keys = keySchedule.clone();
                Decoder.index = 0;
                while (Decoder.index < data.length) {
                    block[0] = (char) (data[Decoder.index] >> 16);
                    block[1] = (char) data[Decoder.index];
                    block[2] = (char) (data[Decoder.index + 1] >> 16);
                    block[3] = (char) data[Decoder.index + 1];
                    Decoder.left = (block[0] << 16) + block[1];
                    Decoder.right = (block[2] << 16) + block[3];
                    Decoder.prepareKeys(keys);
                    for (int round = 0; round < 16; round++) {
                        Decoder.right = Decoder.roundFunction(Decoder.left ^= keys[round]) ^ Decoder.right;
                        int swap = Decoder.left;
                        Decoder.left = Decoder.right;
                        Decoder.right = swap;
                    }
                    int swap = Decoder.left;
                    Decoder.left = Decoder.right;
                    Decoder.right = swap;
                    Decoder.right = swap ^ keys[16];
                    Decoder.left ^= keys[17];
                    block[0] = (char) (Decoder.left >>> 16);
                    block[1] = (char) Decoder.left;
                    block[2] = (char) (Decoder.right >>> 16);
                    block[3] = (char) Decoder.right;
                    Decoder.prepareKeys(keys);

                    /** Put processed elements to decrypted array */
                    decrypted[Decoder.index << 1] = block[0];
                    decrypted[(Decoder.index << 1) + 1] = block[1];
                    decrypted[(Decoder.index << 1) + 2] = block[2];
                    decrypted[(Decoder.index << 1) + 3] = block[3];

                    /** Increment counter by 2 because current 2 elements are processed together */
                    Decoder.index += 2;
                }
                // The buffer holds two chars per input int, and length selects how many of them
                // form the result.
                result = new String(decrypted, 0, length);

            }
            return result;
        }

    }

    /**
     * Reports the foreground state from the process importance the system reports, not from
     * activity callbacks.
     */
    static final class ProcessLifecycleTracker extends LifecycleTracker {
        /**
         * These four chars are the key words mixed into each round of this class's decryptString.
         */
        private static char key2 = '\ue1e0';
        private static char key1 = '\uaf9c';
        private static char key3 = '\u1346';
        private static char key0 = '\u6d97';

        /**
         * Application context set by init. isInForeground depends on it.
         */
        private Context context;

        private ProcessLifecycleTracker() {
        }

        @Override
        final synchronized public void init(Application application, Activity activity) {

            // Prefers the application's context and falls back to the activity's. If both are
            // null, any earlier context is kept.
            if (application != null) {
                context = application.getApplicationContext();
            } else {
                if (activity != null) {
                    context = activity.getApplicationContext();
                }
            }
        }

        @Override
        final public Activity getCurrentActivity() {
            // This variant never tracks activities, so there is no current activity to return.
            return null;
        }

        @Override
        final public boolean isInForeground() {
            // The service name comes from decryptString. The system then supplies the list of
            // running processes.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(decryptString("", TextUtils.lastIndexOf("", '0', 0, 0) + 9).intern());
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // No process list is treated as being in the background.
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only a process whose name equals the package name counts. Secondary processes
                // with suffixed names are ignored even if they are in the foreground.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Decodes an obfuscated string with 16 rounds of TEA decryption per pair of chars.
         */
        private static String decryptString(String state, int length) {
            String result;
            char[] array;

            if (state != null) {
                array = state.toCharArray();
            } else {
                array = null;
            }

            // TeaState.index is a shared static, so decoding is serialized on TeaState.lock.
            synchronized (TeaState.lock) {
                char[] decrypted = new char[array.length];
                TeaState.index = 0;
                char[] v0 = new char[2];
                while (TeaState.index < array.length) {
                    v0[0] = array[TeaState.index];
                    v0[1] = array[TeaState.index + 1];
                    // The 16 rounds undo the encryption rounds in reverse order, with sum stepping
                    // down by a fixed amount each round. Char arithmetic wraps modulo 65536 when
                    // the result is stored back.
                    int sum = 58224;
                    for (int i = 0; i < 16; i++) {
                        v0[1] -= v0[0] + sum ^ (v0[0] << 4) + key2 ^ (v0[0] >>> 5) + key3;
                        v0[0] -= v0[1] + sum ^ (v0[1] << 4) + key0 ^ (v0[1] >>> 5) + key1;
                        sum -= 40503;
                    }

                    decrypted[TeaState.index] = v0[0];
                    decrypted[TeaState.index + 1] = v0[1];
                    TeaState.index += 2;
                }
                // Characters are decoded in pairs, and length trims the result to the wanted size.
                result = new String(decrypted, 0, length);

            }
            return result;
        }
    }
}
