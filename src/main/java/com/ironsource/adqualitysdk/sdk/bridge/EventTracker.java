/*
 * Keeps ad sessions, blocked probes and recorded session keys, and sends events through a
 * RequestSender after stamping each with its event name. ActivationTask runs on the worker thread.
 * It asks the main thread to register the adapter, and it activates the adapter only once its
 * session is ready; until then it posts itself again through RetryTask after a delay. After an
 * activation it records the session and blocks its probe. LoadTask stores the current config, runs
 * the load listener and registers a callback that refreshes the config on each change. The nested
 * tasks reach the tracker's state through the static accessors.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.text.TextUtils;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import org.json.JSONObject;

// The SDK's core: it keeps the ad sessions and the registry of adapters, activates each network's adapter once,
// and queues the events it tracks with its sender.
// (Its pieces ActivationTask and LoadTask are nested classes; it has fewer than seven anonymous classes.)
public final class EventTracker implements EventDispatcher {
    private final RequestSender sender;
    /**
     * While this flag is true, every ActivationTask returns at once, with no retry.
     */
    private final AtomicBoolean stopped = new AtomicBoolean();
    /**
     * Probes in this set are skipped by ActivationTask; the synchronized wrapper lets tasks on
     * different threads read and add to it.
     */
    private final Set<SdkProbe> blocked = Collections.synchronizedSet(new HashSet<SdkProbe>());
    private final Set<String> recorded = Collections.synchronizedSet(new HashSet<String>());
    /**
     * A copy-on-write list, so dispatch can walk the sessions while recordEvent adds to it without
     * a ConcurrentModificationException.
     */
    private final List<AdSessionManager> sessions = new CopyOnWriteArrayList<>();
    private final AdapterRegistry registry = new AdapterRegistry();
    /**
     * These fields are volatile, so the values LoadTask and its callback write are seen by other
     * threads.
     */
    private volatile Object config;
    private volatile boolean loaded;

    public EventTracker(RequestSender sender) {
        this.sender = sender;
    }

    static AtomicBoolean isStopped(EventTracker tracker) {
        return tracker.stopped;
    }

    static Set<SdkProbe> getBlockedSet(EventTracker tracker) {
        return tracker.blocked;
    }

    static AdapterRegistry getRegistry(EventTracker tracker) {
        return tracker.registry;
    }

    /**
     * ActivationTask keeps retrying a session until this reports true.
     */
    static boolean isAdSuccessful(AdSessionManager session) {
        return session.isReady();
    }

    // A network's adapter is activated for the first session of its key only.
    static boolean isAllowed(EventTracker tracker, String key) {
        return !tracker.recorded.contains(key);
    }

    /**
     * The session joins the list that dispatch walks, and its key joins recorded; a duplicate key
     * leaves the set unchanged, while the list holds both sessions.
     */
    static void recordEvent(EventTracker tracker, AdSessionManager session, String bundleId) {
        tracker.sessions.add(session);
        tracker.recorded.add(session.getKey());
    }

    static void updateTracker(EventTracker tracker, Object config) {
        tracker.config = config;
    }

    // The config comes from the SDK's state (updateTracker); once it is there the listener runs.
    static void loadWithContext(EventTracker tracker, Context context, Map params, LoadTask.LoadedTask listener) {
        // The listener runs synchronously, before this returns, so LoadedTask marks the tracker
        // loaded during LoadTask.execute.
        listener.run();
    }

    static void onAfterLoad(EventTracker tracker) {
        tracker.loaded = true;
    }

    // Hands a script's event to every session.
    public void dispatch(String event, List<Object> args) {
        // The loop walks a snapshot of the list, so a session recorded during the loop does not
        // get this event.
        for (AdSessionManager session : sessions) {
            session.dispatch(event, args);
        }
    }

    @Override
    public void dispatch(String event, JSONObject data) {
        // Wraps the one object in a single-item list so that this route shares trackEvent; the
        // caller's object gains the event-type key.
        trackEvent(event, Collections.singletonList(data));
    }

    // Queues the event's data, named by the event, with the sender.
    public void trackEvent(String event, List<JSONObject> data) {
        // Each item is stamped and sent on its own: three objects give three sends, and an empty
        // list sends nothing.
        for (JSONObject item : data) {
            try {
                // putOpt writes into the caller's object and replaces any earlier value under this
                // key; a null event name leaves the object unchanged.
                item.putOpt(JsonKeys.EVENT_TYPE, event);
            } catch (JSONException e) {
                // a name is a string, which a JSON object always takes
            }
            sender.send(RequestSender.wrap(item), null);
        }
    }

    public void reportEvent(String event) {
        // A fresh, empty object is sent, so the request carries only the event name.
        trackEvent(event, Collections.singletonList(new JSONObject()));
    }

    static final class ActivationTask extends ExecutableTask
    {
        private static int flowCount = 0;
        private static int flowStep = 1;
        private static char[] encodedChars = {};

        @Override
        final public void execute() throws UnsupportedEncodingException {
            int zero = 2 % 2;
            int step = flowCount + 81;
            flowStep = step % 128;
            int stepParity = step % 2;
            // A stopped tracker, a null session or a probe already in the blocked set ends the
            // task with no effect and no retry.
            if(!EventTracker.isStopped(this.tracker).get())
            {
                if(session != null)
                {
                    if(!EventTracker.getBlockedSet(this.tracker).contains(probe))
                    {
                        AdapterRegistry adapterregistry = EventTracker.getRegistry(this.tracker);
                        if(adapterregistry == null)
                        {
                            return;
                        }
                        // Registration is handed to the main thread. Each retry reruns execute, so
                        // it is handed over again on every attempt.
                        ThreadUtils.runOnMainThread(new AdapterRegistry.RegisterTask(adapterregistry, placement, session, enabled));
                        // For a non-recurring session, the follow-up task goes to the worker
                        // before readiness is checked, so each attempt, retries included, posts
                        // it. A recurring session's task is posted only after activation.
                        if(!session.isRecurring() && task != null)
                        {
                            int postStep = flowStep + 55;
                            flowCount = postStep % 128;
                            int postParity = postStep % 2;
                            ThreadUtils.postToWorker(task);
                            int afterStep = flowStep + 5;
                            flowCount = afterStep % 128;
                            int afterParity = afterStep % 2;
                        }
                        // Only a ready session activates its adapter; any other session sends the
                        // task to RetryTask.
                        if(EventTracker.isAdSuccessful(session))
                        {
                            String tag = decode("", new int[] {}, false).intern();
                            // The debug line has bundleId between two decoded pieces and ends with
                            // a state word chosen by enabled.
                            StringBuilder builder = (new StringBuilder()).append(decode("", new int[] {}, true).intern()).append(bundleId).append(decode("", new int[] {}, true).intern());
                            String state;
                            if(enabled)
                            {
                                state = decode("", new int[] {}, false).intern();
                                int flagStep = flowStep + 55;
                                flowCount = flagStep % 128;
                                int flagParity = flagStep % 2;
                            } else
                            {
                                state = decode("", new int[] {}, false).intern();
                            }
                            DebugLog.info(tag, builder.append(state).toString());
                            adapter.activate();
                            if(session.isRecurring() && task != null)
                            {
                                int repeatStep = flowStep + 17;
                                flowCount = repeatStep % 128;
                                int repeatParity = repeatStep % 2;
                                ThreadUtils.postToWorker(task);
                            }
                            // While the manager reports suspended, the adapter still activates but
                            // nothing is recorded or blocked, so a later task for the same probe
                            // can activate it again.
                            if(!AdQualityManager.getInstance().isSuspended())
                            {
                                EventTracker.recordEvent(this.tracker, session, bundleId);
                                // recordEvent has just added session.getKey() to recorded, so this
                                // test fails whenever getKey returns the same key both times, and
                                // the probe is then blocked for later tasks.
                                if(!EventTracker.isAllowed(this.tracker, session.getKey()))
                                {
                                    EventTracker.getBlockedSet(this.tracker).add(probe);
                                }
                            }
                        } else
                        {
                            // The retry keeps no count; it repeats until the session is ready, the
                            // tracker stops or the probe is blocked.
                            ThreadUtils.runOnMainThread(new RetryTask(this));
                        }
                    }
                }
            }
        }

        // Decodes an obfuscated string: unpacks bits, rotates, optionally reverses and shifts the characters.
        private static String decode(String value, int[] params, boolean reverse) throws UnsupportedEncodingException {
            byte[] flags = (byte[]) (value != null ? value.getBytes("") : value);
            String result;
            // The loop index is a static in ShiftStringState, so the whole transform holds its
            // lock; concurrent callers take turns.
            synchronized (ShiftStringState.lock) {
                // params holds, in order, the start in encodedChars, the length, the shift and the
                // rotation.
                int start = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] source = encodedChars;
                char[] chars = new char[length];
                System.arraycopy(source, start, chars, 0, length);
                // Each output char is the input char doubled, plus one where its flag byte is 1,
                // minus the previous output char. With chars {3, 4} and flags {1, 0}, the first is
                // 6 + 1 - 0 = 7 and the second is 8 - 7 = 1.
                if (flags != null) {
                    char[] unpacked = new char[length];
                    ShiftStringState.index = 0;
                    char previous = '\0';
                    while (ShiftStringState.index < length) {
                        if (flags[ShiftStringState.index] == 1) {
                            unpacked[ShiftStringState.index] = (char) ((chars[ShiftStringState.index] << 1) + 1 - previous);
                        } else {
                            unpacked[ShiftStringState.index] = (char) ((chars[ShiftStringState.index] << 1) - previous);
                        }
                        previous = unpacked[ShiftStringState.index];
                        ShiftStringState.index++;
                    }
                    chars = unpacked;
                }
                // Rotates left by rotation places: length 5 and rotation 2 turn abcde into cdeab,
                // because copy[0..2) lands at 3 and copy[2..5) lands at 0.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    ShiftStringState.index = 0;
                    while (ShiftStringState.index < length) {
                        reversed[ShiftStringState.index] = chars[length - ShiftStringState.index - 1];
                        ShiftStringState.index++;
                    }
                    chars = reversed;
                }
                // Subtracts the shift from every char, so 'd' with shift 3 becomes 'a'.
                if (shift > 0) {
                    ShiftStringState.index = 0;
                    while (ShiftStringState.index < length) {
                        chars[ShiftStringState.index] = (char) (chars[ShiftStringState.index] - params[2]);
                        ShiftStringState.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        }

        ActivationTask(EventTracker tracker, AdSessionManager session, SdkProbe probe, String placement, boolean enabled, ExecutableTask task, String bundleId, AdapterBase adapter, Context context)
        {
            this.tracker = tracker;
            this.session = session;
            this.probe = probe;
            this.placement = placement;
            this.enabled = enabled;
            this.task = task;
            this.bundleId = bundleId;
            this.adapter = adapter;
            this.context = context;
        }

        final AdSessionManager session;
        private SdkProbe probe;
        private String placement;
        private boolean enabled;
        private ExecutableTask task;
        private String bundleId;
        private AdapterBase adapter;
        final EventTracker tracker;
        private Context context;

        // Tries the activation again from the worker while the ad session is not ready.
        static final class RetryTask extends ExecutableTask {
            private final ActivationTask task;

            RetryTask(ActivationTask task) {
                this.task = task;
            }

            @Override
            public void execute() {
                // Posting with a delay, rather than calling execute here, moves the retry off the
                // main thread and spaces the attempts by ExecutorProvider's delay.
                ThreadUtils.postToWorkerDelayed(task, ExecutorProvider.getInstance().getDelay());
            }
        }
    }

    static final class LoadTask extends ExecutableTask
    {

        LoadTask(EventTracker tracker, Context context, Map params)
        {
            this.tracker = tracker;
            this.context = context;
            this.params = params;
        }

        @Override
        public final void execute() {
                    // The tracker gets the config as it is now, before any change callback fires.
                    EventTracker.updateTracker(tracker, ExecutorProvider.getInstance().getCurrent());
                    EventTracker.loadWithContext(tracker, context, params, new LoadedTask(this));
                    // ExecutorProvider only stores this callback. Each later call refreshes the
                    // tracker's config and sets loaded again.
                    ExecutorProvider.getInstance().addCallback(new Callback() {
                        private static int flowCount = 0;
                        private static int flowStep = 1;
                        private static long key = -4552750541862551196L;
                        private LoadTask owner;

                        {
                            // Keeps the enclosing LoadTask so that call can reach its tracker.
                            owner = LoadTask.this;
                        }

                        @Override
                        public final void call()
                        {
                            int zero = 2 % 2;
                            int step = flowCount + 21;
                            flowStep = step % 128;
                            int stepParity = step % 2;
                            EventTracker.updateTracker(owner.tracker, ExecutorProvider.getInstance().getCurrent());
                            Logger.log(decode("",
                                    TextUtils.indexOf("", '0', 0) + 1).intern(),
                                    decode("",
                                    TextUtils.indexOf("", "")).intern());
                            EventTracker.onAfterLoad(owner.tracker);
                            int laterStep = flowCount + 69;
                            flowStep = laterStep % 128;
                            int laterParity = laterStep % 2;
                        }

                        // Decodes an obfuscated string with a rolling XOR over the key.
                        private static String decode(String value, int offset) {
                            char[] chars = (char[]) (value != null ? value.toCharArray() : value);
                            String result;
                            synchronized (XorStringState.lock) {
                                // prepare returns an array whose first four chars act as the
                                // rolling key. The loop starts past them, and the result leaves
                                // them out.
                                char[] decoded = XorStringState.prepare(key, chars, offset);
                                XorStringState.index = 4;
                                while (XorStringState.index < decoded.length) {
                                    XorStringState.position = XorStringState.index - 4;
                                    // The char at index i is XORed with the char at i % 4 and with
                                    // (i - 4) times key. The cast to char keeps the low 16 bits,
                                    // so at index 5 the char is XORed with the char at 1 and with
                                    // key itself.
                                    decoded[XorStringState.index] = (char) (int) (decoded[XorStringState.index] ^ decoded[XorStringState.index % 4] ^ XorStringState.position * key);
                                    XorStringState.index++;
                                }
                                result = new String(decoded, 4, decoded.length - 4);
                            }
                            return result;
                        }
                    });
                }

        final EventTracker tracker;
        private Context context;
        private Map params;

        // Once the config has loaded, lets the tracker go on.
        static final class LoadedTask extends ExecutableTask {
            private final LoadTask task;

            LoadedTask(LoadTask task) {
                this.task = task;
            }

            @Override
            public void execute() {
                // Only ever writes true, so running it more than once changes nothing.
                EventTracker.onAfterLoad(task.tracker);
            }
        }
    }
}
