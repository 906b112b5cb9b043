package com.ironsource.adqualitysdk.sdk.bridge;

// The last touch on the screen: where it was and when it began and ended (-1 before any touch).
public final class DeviceDetails {
    private final int x;
    private final int y;
    private final long downTime;
    private final long eventTime;

    public DeviceDetails(int x, int y, long downTime, long eventTime) {
        this.x = x;
        this.y = y;
        this.downTime = downTime;
        this.eventTime = eventTime;
    }

    public int getId() {
        return x;
    }

    public int getBrand() {
        return y;
    }

    public long getOsVersion() {
        return downTime;
    }

    public long getLocale() {
        return eventTime;
    }
}
