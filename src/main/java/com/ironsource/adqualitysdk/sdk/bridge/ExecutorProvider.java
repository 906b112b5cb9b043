package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

// The SDK's state: its config and settings, consent and sampling, the user's data, and the callbacks that wait
// for the SDK to start or for its config to change. Nothing in the first commit starts the SDK, so its
// values keep their defaults and the waiting callbacks wait.
public final class ExecutorProvider {
    private static final ExecutorProvider INSTANCE = new ExecutorProvider();
    private final Config config = new Config();
    private final Settings settings = new Settings();
    private final User user = new User();
    private final TimeSample sample = new TimeSample();
    private final List<Callback> waiting = new ArrayList<>();
    private final List<Callback> listeners = new ArrayList<>();
    private boolean initialized;
    private boolean consentGiven;
    private boolean locked;
    private boolean networkAvailable;
    private double sampleRate;
    private long delay;
    private Object current;

    public static ExecutorProvider getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public Settings getSettings() {
        return settings;
    }

    public User getJsonBridge() {
        return user;
    }

    public TimeSample getSample() {
        return sample;
    }

    public Object getCurrent() {
        return current;
    }

    public boolean isEnabled() {
        return config.isEnabled();
    }

    public boolean isConsentGiven() {
        return consentGiven;
    }

    public double getSampleRate() {
        return sampleRate;
    }

    public long getDelay() {
        return delay;
    }

    public synchronized Boolean isInitialized() {
        return initialized;
    }

    public Boolean isLocked() {
        return locked;
    }

    public Boolean isNetworkAvailable() {
        return networkAvailable;
    }

    // Runs the callback now if the SDK has started, else once it starts.
    public void execute(Callback callback) {
        synchronized (this) {
            if (!initialized) {
                waiting.add(callback);
                return;
            }
        }
        callback.call();
    }

    // Runs the callback each time the config changes.
    public synchronized void addCallback(Callback callback) {
        listeners.add(callback);
    }

    // The SDK's config: whether it is on, and its values by key.
    public static final class Config {
        private boolean enabled;
        private final JSONObject values = new JSONObject();

        public boolean isEnabled() {
            return enabled;
        }

        public String getValue(String key) {
            return values.optString(key, null);
        }

        JSONObject toJson() {
            return values;
        }
    }

    // The tokens of the resources the SDK loads, when token loading is on.
    public static final class Settings {
        private boolean enabled;
        private final JSONObject tokens = new JSONObject();

        public boolean isEnabled() {
            return enabled;
        }

        public String getToken(String name) {
            return tokens.optString(name, null);
        }
    }

    // The data of the app's user: the user id the app hands in, and what the SDK keeps for the user.
    public static final class User {
        private volatile String userId;
        private JSONObject token;
        private final JSONObject values = new JSONObject();

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public JSONObject getToken() {
            return token;
        }

        public Object lookup(String key) {
            return values.opt(key);
        }

        public JSONObject toJson() {
            return values;
        }
    }
}
