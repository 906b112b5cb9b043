package com.ironsource.adqualitysdk.sdk.bridge;

import android.webkit.WebView;

/**
 * Schedules a check of a finished page when its URL is allowed.
 */
final class TrackerTask extends ExecutableTask {

    /** Listener that started the task. */
    private TrackerListener listener;

    /** WebView to check. */
    private WebView view;

    /** URL of the finished page. */
    private String url;

    /** Flag passed on with the page. */
    private boolean flag;

    /**
     * Default constructor.
     *
     * @param argListener Listener that started the task.
     * @param argView WebView to check.
     * @param argUrl URL of the finished page.
     * @param argFlag Flag passed on with the page.
     */
    TrackerTask(TrackerListener argListener, WebView argView,
            String argUrl, boolean argFlag) {
        super();
        listener = argListener;
        view = argView;
        url = argUrl;
        flag = argFlag;
    }

    /**
     * Checks the URL against the allowed prefixes; without prefixes every URL
     * is allowed.
     *
     * @see ExecutableTask#execute()
     */
    @Override
    public final void execute() {
        if (listener.owner.injected) {
            if (listener.owner.allowedPrefixes == null
                    || listener.owner.allowedPrefixes.isEmpty()) {
                listener.scheduleCheck(view, url, flag);
            } else {
                for (Object prefix : listener.owner.allowedPrefixes) {
                    if (url.startsWith((String) prefix)) {
                        listener.scheduleCheck(view, url, flag);
                        break;
                    }
                }
            }
        }
    }

}
