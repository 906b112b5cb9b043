package com.ironsource.adqualitysdk.sdk.bridge;

import android.webkit.WebView;

// Checks a finished page on the main thread: the tracker takes its web view on when it is ready.
final class AttachTask extends ExecutableTask {
    private final TrackerListener listener;
    private final WebView view;

    AttachTask(TrackerListener listener, WebView view, String url, boolean hasError) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void execute() {
        listener.onAttached(view);
    }
}
