package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import java.util.List;
import org.json.JSONObject;

// The run of one script node in an ad session: its functions, its root scope, and the events it is handed.
// (It has no anonymous classes: javac would name them like the pieces Context2$1 ... Context2$13.)
public final class Context2 {
    private final AdSessionManager session;
    private final NodeChain node;
    private final Dispatcher fallback;
    private final Scope root = new Scope();
    private final CallContext position = new CallContext();
    private volatile boolean released;

    public Context2(AdSessionManager session, ComponentFactory factory, AdapterBase adapter, NodeChain node, Dispatcher fallback) {
        this.session = session;
        this.node = node;
        this.fallback = fallback;
    }

    // Runs the node's function for the event, if it has one; the event comes as it happens and again from the
    // background, with realTime telling which.
    static void dispatch(Context2 context, String event, boolean realTime, boolean wait, List<Object> args) {
        context.handle(event, args);
    }

    public void handle(String event, List<Object> args) {
        ConfigEntry entry = released ? null : findEntry(event);
        if (entry != null) {
            entry.dispatch(root, this, args);
        }
    }

    // Whether the activity belongs to one of the packages.
    static boolean matches(Activity activity, List<String> packages) {
        String name = activity.getClass().getName();
        for (String prefix : packages) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        released = true;
    }

    public ConfigEntry findEntry(String name) {
        return node.find(name);
    }

    public NodeChain getFunctions() {
        return node;
    }

    public Dispatcher getFallback() {
        return fallback;
    }

    public NodeChain getEnvironment() {
        return node;
    }

    public NodeConfig getNode() {
        return node.getValue();
    }

    public String getLogTag() {
        return getNode().getName();
    }

    public CallContext getPosition() {
        return position;
    }

    public Scope getRoot() {
        return root;
    }

    public AdSessionManager getSession() {
        return session;
    }

    public Context getAppContext() {
        return session.getContext();
    }

    public JSONObject getArgs() {
        return getNode().getArgs();
    }

    // A script's event goes to the session's tracker.
    public void dispatch(String event, JSONObject data) {
        session.getTracker().dispatch(event, data);
    }

    public void postTask(ExecutableTask task) {
        ThreadUtils.postToWorker(task);
    }
}
