package com.ironsource.adqualitysdk.sdk.bridge;

// Times the SDK took: the first, the previous and the current one (0 while there is none).
public final class TimeSample {
    private long first;
    private long previous;
    private long current;

    public long getFirst() {
        return first;
    }

    public long getPrevious() {
        return previous;
    }

    public long getCurrent() {
        return current;
    }
}
