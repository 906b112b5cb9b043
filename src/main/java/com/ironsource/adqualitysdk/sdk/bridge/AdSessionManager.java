/*
 * Builds and drives the script handlers for one ad session from a SessionConfig, app context,
 * EventTracker, ComponentFactory and AdapterBase settings. load() stores the session's ConfigData
 * and may pass it to ConfigProcessor. It then registers the settings with the session dispatcher
 * and creates a Context2 handler for each entry not marked disabled; each handler wraps a
 * NodeChain that runs from the entry up through its parent keys. If the settings report ready,
 * load() also puts those handlers in the dispatcher's handler registry by node name. dispatch()
 * forwards input to a snapshot of the handler list; stop() releases the handlers and clears the
 * list on the main thread, and the getters pass values through from the session or settings.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdSessionManager {
    /**
     * Static counters shared by every instance: most methods rewrite them modulo 128 and branch on
     * their parity.
     */
    private static int cursor = 0;
    private static int phase = 1;
    /**
     * Key value given to CipherState.prepare and mixed into every char that decode rewrites.
     */
    private static long seed = 56689170983056066L;
    private Context appContext;
    private EventTracker tracker;
    private ConfigData currentAd;
    private ComponentFactory factory;
    private SessionConfig session;
    private AdapterBase settings;
    /**
     * Live handler list; load() fills it, stop() empties it, and dispatch() and bindAll read
     * copies made under the instance lock.
     */
    private List<Context2> handlers;

    public AdSessionManager(Context context, SessionConfig session, EventTracker tracker, ComponentFactory factory, AdapterBase settings) {
        this.session = session;
        this.tracker = tracker;
        this.factory = factory;
        this.settings = settings;
        // Only the process-wide application context is kept, not the context the caller passed in.
        appContext = context.getApplicationContext();
        handlers = new ArrayList<>();
    }

    public final void stop() {
        cursor = (phase + 99) % 128;
        boolean odd = cursor % 2 != 0;
        // The live list is iterated here rather than a copy, so handlers added during this loop
        // would make the iterator fail.
        Iterator<Context2> iterator = handlers.iterator();
        if (odd) {
            try { int x=42; throw new RuntimeException(""+x/0);
                }catch (Throwable y){
                throw y;
            }
        }
        cursor = (phase + 23) % 128;
        while (iterator.hasNext()) {
            iterator.next().release();
        }
        // The anonymous task's own `this` is the ExecutableTask, so the manager is captured here
        // and the private list is reached through handlersOf.
        final AdSessionManager self = this;
        ThreadUtils.runOnMainThread(new ExecutableTask() {
            @Override
            public final void execute() {
                handlersOf(self).clear();
            }
        });

    }

    private synchronized void setCurrentAd(ConfigData ad) {
        phase = (cursor + 23) % 128;
        // A null argument leaves the previously stored ConfigData in place rather than clearing
        // it.
        if (ad != null) {
            currentAd = ad;
        }
        cursor = (phase + 91) % 128;
    }

    private synchronized List<Context2> copyHandlers() {
        cursor = (phase + 53) % 128;
        // A fresh list is returned so callers can iterate after the lock is released, even while
        // other threads add or clear handlers; a null list yields an empty copy.
        if (handlers != null) return new ArrayList<>(handlers);
        cursor = (phase + 117) % 128;
        return new ArrayList<>();
    }

    public final void load() {
        cursor = (phase + 89) % 128;
        if (cursor % 2 == 0) {
            ConfigData ad = session.getConfigData();
            if (ad != null) {
                // The ad is stored before processing, so getAd() already returns it while
                // ConfigProcessor runs.
                applyAd(ad);
                if (settings.isEnabled()) {
                    cursor = (phase + 41) % 128;
                    ConfigProcessor.process(ad);
                    if (cursor % 2 != 0) {
                        throw new ArithmeticException("/ by zero");
                    }
                }
            }

            session.getDispatcher().register(decode("", Color.green(0)).intern(), settings);
            Iterator<String> iterator = session.getEntries().keySet().iterator();
            while (iterator.hasNext()) {
                phase = (cursor + 77) % 128;
                String next = iterator.next();
                // Each map value is cast to NodeConfig, so any other value type in the entries map
                // throws ClassCastException here.
                NodeConfig entry = (NodeConfig) session.getEntries().get(next);
                boolean disabled = entry.isDisabled();
                if (phase % 2 == 0) {
                    throw new ArithmeticException("/ by zero");
                }
                // Disabled entries get no handler and are never reached by dispatch(), although
                // they can still appear as parents in another entry's chain.
                if (!disabled) {
                    NodeChain chain = createChain(entry);
                    addHandler(new Context2(this, factory, settings, chain, session.getDispatcher()));
                }
                phase = (cursor + 63) % 128;
            }
            // Registry binding happens only after all handlers exist and is skipped entirely when
            // the settings are not ready.
            bindAll(session, settings);
            return;
        }
        session.getConfigData();
        throw new NullPointerException();
    }

    // Builds the chain from this entry up through its parents.
    private NodeChain createChain(NodeConfig entry) {
        cursor = (phase + 7) % 128;
        if (cursor % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        if (entry == null) {
            return null;
        }
        // The recursion stops when a parent lookup yields null. For an entry C whose parent is B,
        // whose parent is A, and whose parent key maps to nothing, the result is NodeChain(C,
        // NodeChain(B, NodeChain(A, null))). Parent keys must not form a cycle, since every step
        // recurses once more.
        NodeConfig parent = (NodeConfig) session.getEntries().get(entry.getParentKey());
        NodeChain chain = new NodeChain(entry, createChain(parent));
        phase = (cursor + 41) % 128;
        return chain;
    }

    public final String getSessionId() {
        cursor = (phase + 99) % 128;
        String sessionId = session.getSessionId();
        phase = (cursor + 51) % 128;
        return sessionId;
    }

    public final String getKey() {
        cursor = (phase + 39) % 128;
        String key = session.getKey();
        cursor = (phase + 23) % 128;
        return key;
    }

    public final String getUserId() {
        phase = (cursor + 15) % 128;
        String userId = session.getUserId();
        cursor = (phase + 51) % 128;
        return userId;
    }

    public final String getPlacement() {
        phase = (cursor + 81) % 128;
        String placement = settings.getPlacement();
        phase = (cursor + 95) % 128;
        if (phase % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return placement;
    }

    public final String getConfigKey() {
        cursor = (phase + 77) % 128;
        if (cursor % 2 == 0) {
            String key = settings.getConfigKey();
            cursor = (phase + 83) % 128;
            return key;
        }
        settings.getConfigKey();
        throw new NullPointerException();
    }

    public final String resolveName() {

        String value = getPlacement();
        // Null is returned for an empty placement and for either of the two decoded placement
        // values checked below. Any other placement is resolved by the session.
        if (TextUtils.isEmpty(value)) return null;
        cursor = (phase + 63) % 128;
        boolean equals = decode("", TextUtils.indexOf("", "")).intern().equals(value);
        if (cursor % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        if (equals) return null;
        if (decode("", View.getDefaultSize(0, 0)).intern().equals(value)) return null;
        // getPlacement() is called a second time here, so it reads the settings again rather than
        // reusing value.
        String name = session.resolveName(getPlacement());
        phase = (cursor + 3) % 128;
        return name;
    }

    public final String getBundleId() {
        cursor = (phase + 27) % 128;
        if (cursor % 2 != 0) {
            session.getBundleId();
            throw new NullPointerException();
        }
        String bundleId = session.getBundleId();
        phase = (cursor + 87) % 128;
        if (phase % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return bundleId;
    }

    public final String getVersion() {
        cursor = (phase + 43) % 128;
        String ver = session.getVersion();
        cursor = (phase + 99) % 128;
        return ver;
    }

    public final void dispatch(String context, List<Object> input) {
        phase = (cursor + 81) % 128;
        // Handlers are run from a snapshot, so handlers added or cleared during dispatch do not
        // affect this pass.
        Iterator<Context2> iterator = copyHandlers().iterator();
        cursor = (phase + 55) % 128;
        while (iterator.hasNext()) iterator.next().handle(context, input);
    }

    public final Context getContext() {
        cursor = (phase + 93) % 128;
        if (cursor % 2 != 0) {
            throw new NullPointerException();
        }
        Context context = appContext;
        cursor = (phase + 89) % 128;
        if (cursor % 2 != 0) {
            throw new NullPointerException();
        }
        return context;
    }

    private void addHandler(Context2 handler) {
        phase = (cursor + 27) % 128;
        handlers.add(handler);
        if (phase % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        cursor = (phase + 107) % 128;
    }

    private void applyAd(ConfigData ad) {
        cursor = (phase + 115) % 128;
        boolean odd = cursor % 2 != 0;
        setCurrentAd(ad);
        if (odd) {
            throw new NullPointerException();
        }
        cursor = (phase + 9) % 128;
    }

    protected final synchronized ConfigData getAd() {
        phase = (cursor + 117) % 128;
        ConfigData ad = currentAd;
        phase = (cursor + 91) % 128;
        if (phase % 2 == 0) {
            throw new NullPointerException();
        }
        return ad;
    }

    public final EventTracker getTracker() {
        cursor = (phase + 111) % 128;
        EventTracker result = tracker;
        cursor = (phase + 119) % 128;
        if (cursor % 2 != 0) {
            throw new NullPointerException();
        }
        return result;
    }

    /**
     * This method is synchronized on the manager, and copyHandlers takes the same lock again,
     * which Java allows because the lock is reentrant.
     */
    private synchronized void bindAll(SessionConfig sessionConfig, AdapterBase adapterSettings) {
        if (!adapterSettings.isReady()) {
            return;
        }
        phase = (cursor + 63) % 128;
        if (phase % 2 == 0) {
            copyHandlers().iterator();
            throw new NullPointerException();
        }
        Iterator<Context2> iterator = copyHandlers().iterator();
        phase = (cursor + 95) % 128;
        while (iterator.hasNext()) {
            phase = (cursor + 95) % 128;
            final Context2 handler = iterator.next();
            // Each handler is stored in the dispatcher's registry under the name of its
            // NodeChain's first node.
            sessionConfig.getDispatcher().getHandlerRegistry().put(handler.getNode().getName(), handler);
            if (phase % 2 == 0) {
                throw new NullPointerException();
            }
        }

    }


    // A session that has loaded its script nodes comes round again.
    public final synchronized boolean isRecurring() {
        // True once load() has added at least one handler and until stop()'s main-thread clear has
        // run.
        return !handlers.isEmpty();
    }

    public final synchronized boolean isReady() {
        phase = (cursor + 13) % 128;
        if (phase % 2 != 0) {
            return settings.isReady();
        }
        settings.isReady();
        throw new NullPointerException();
    }

    private static String decode(String src, int i) {
        char[] chars = (char[]) (src != null ? src.toCharArray() : src);
        synchronized (CipherState.lock) {
            // prepare returns an array whose first four chars act as the per-string key and are
            // not part of the result.
            char[] plain = CipherState.prepare(seed, chars, i);
            CipherState.position = 4;
            while (CipherState.position < plain.length) {
                CipherState.offset = CipherState.position - 4;
                // Each char from index 4 on is XORed with one of the four key chars, chosen by
                // position modulo 4, and with its offset times seed. The chars are rewritten in
                // place under the shared CipherState lock.
                plain[CipherState.position] = (char) (int) (plain[CipherState.position] ^ plain[CipherState.position % 4] ^ CipherState.offset * seed);
                CipherState.position++;
            }
            return new String(plain, 4, plain.length - 4);
        }

    }

    /**
     * Hands out the live list, not a copy, so clear() through it empties the manager's own
     * handlers.
     */
    static List handlersOf(AdSessionManager manager) {
        phase = (cursor + 47) % 128;
        List<Context2> handlers = manager.handlers;
        cursor = (phase + 13) % 128;
        return handlers;
    }
}
