/*
 * Abstract sink for web view events. Each method takes the event's JSON data, the web view the
 * event came from, and its container. The first eight methods take untyped Object arguments, and
 * the last eight take a WebView and a View. The WithTarget methods and the drop and zoom methods
 * also take a payload.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;
import android.webkit.WebView;
import org.json.JSONObject;

// The sink of a script for the events of a web view in a container.
abstract class WebEventHandler {
    public abstract void reportClick(JSONObject data, Object target, Object container);

    public abstract void reportTouch(JSONObject data, Object target, Object container);

    public abstract void reportScroll(JSONObject data, Object target, Object container);

    public abstract void reportFocus(JSONObject data, Object target, Object container);

    public abstract void reportLongPress(JSONObject data, Object target, Object container);

    /**
     * In these methods the payload comes before the target, but in reportDragWithTarget,
     * reportDrop and reportZoom it comes after; an implementation must keep that order.
     */
    public abstract void reportClickWithTarget(JSONObject data, Object payload, Object target, Object container);

    public abstract void reportScrollWithTarget(JSONObject data, Object payload, Object target, Object container);

    public abstract void reportLongPressWithTarget(JSONObject data, Object payload, Object target, Object container);

    /**
     * From here on the target is a WebView and the container a View, so callers pass them without
     * casts.
     */
    public abstract void reportKey(JSONObject data, WebView target, View container);

    public abstract void reportDrag(JSONObject data, WebView target, View container);

    public abstract void reportHover(JSONObject data, WebView target, View container);

    public abstract void reportPinch(JSONObject data, WebView target, View container);

    public abstract void reportFling(JSONObject data, WebView target, View container);

    public abstract void reportDragWithTarget(JSONObject data, WebView target, Object payload, View container);

    public abstract void reportDrop(JSONObject data, WebView target, Object payload, View container);

    public abstract void reportZoom(JSONObject data, WebView target, Object payload, View container);
}
