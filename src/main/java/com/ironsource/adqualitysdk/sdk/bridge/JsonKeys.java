package com.ironsource.adqualitysdk.sdk.bridge;

// The keys of the SDK's JSON. They are strings the SDK hides, and the first commit doesn't hold them, so they are
// left unset: a put under them fails and a read finds nothing.
public final class JsonKeys {
    public static String NAME, TOKEN, LABEL, TAGS, PAYLOAD, JSON, TIMESTAMP;
    public static String EVENT_TYPE, EVENT_DATA, EVENT_PAYLOAD, CUSTOM_EVENT_TYPE, STRIPPED_KEY, WINDOW_ATTACHED;
    static String DEVICE_ID, BRAND, OS_VERSION, LOCALE, ENABLED, REVENUE, NETWORK, PLACEMENT;
}
