package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

// The SDK's core: it keeps the ad sessions and the registry of adapters, activates each network's adapter once,
// and queues the events it tracks with its sender.
// (Its pieces EventTracker$7 and EventTracker$12 are files of their own; it has fewer than seven anonymous classes.)
public final class EventTracker implements EventDispatcher {
    private final RequestSender sender;
    private final AtomicBoolean stopped = new AtomicBoolean();
    private final Set<SdkProbe> blocked = Collections.synchronizedSet(new HashSet<SdkProbe>());
    private final Set<String> recorded = Collections.synchronizedSet(new HashSet<String>());
    private final List<AdSessionManager> sessions = new CopyOnWriteArrayList<>();
    private final AdapterRegistry registry = new AdapterRegistry();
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

    static boolean isAdSuccessful(AdSessionManager session) {
        return session.isReady();
    }

    // A network's adapter is activated for the first session of its key only.
    static boolean isAllowed(EventTracker tracker, String key) {
        return !tracker.recorded.contains(key);
    }

    static void recordEvent(EventTracker tracker, AdSessionManager session, String bundleId) {
        tracker.sessions.add(session);
        tracker.recorded.add(session.getKey());
    }

    static void updateTracker(EventTracker tracker, Object config) {
        tracker.config = config;
    }

    // The config comes from the SDK's state (updateTracker); once it is there the listener runs.
    static void loadWithContext(EventTracker tracker, Context context, Map params, EventTracker$12$5 listener) {
        listener.run();
    }

    static void onAfterLoad(EventTracker tracker) {
        tracker.loaded = true;
    }

    // Hands a script's event to every session.
    public void dispatch(String event, List<Object> args) {
        for (AdSessionManager session : sessions) {
            session.dispatch(event, args);
        }
    }

    @Override
    public void dispatch(String event, JSONObject data) {
        trackEvent(event, Collections.singletonList(data));
    }

    // Queues the event's data with the sender.
    public void trackEvent(String event, List<JSONObject> data) {
        for (JSONObject item : data) {
            sender.send(RequestSender.wrap(item), null);
        }
    }

    public void reportEvent(String event) {
        trackEvent(event, Collections.singletonList(new JSONObject()));
    }
}
