/*
 * Declares the callbacks through which a script receives events from activities and their views,
 * each with a JSON payload. The activity-level reports take the view and the activity as plain
 * Object, while the view-level reports take a typed View and Activity. The WithTarget variants and
 * the change, drag and update reports also carry a target object beside the view.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.view.View;
import org.json.JSONObject;

// The sink of a script for the events of an activity and its views.
abstract class ActivityEventHandler {
    /**
     * In every method the JSON payload comes first, followed by the objects it concerns, so a sink
     * can read the data before inspecting the view or activity.
     */
    public abstract void reportActivity(JSONObject data, Object view, Object activity);

    public abstract void reportActivityStart(JSONObject data, Object view, Object activity);

    public abstract void reportActivityResume(JSONObject data, Object view, Object activity);

    public abstract void reportActivityPause(JSONObject data, Object view, Object activity);

    public abstract void reportActivityStop(JSONObject data, Object view, Object activity);

    public abstract void reportActivityWithTarget(JSONObject data, Object view, Object target, Object activity);

    public abstract void reportActivityResumeWithTarget(JSONObject data, Object view, Object target, Object activity);

    public abstract void reportActivityStopWithTarget(JSONObject data, Object view, Object target, Object activity);

    public abstract void reportViewAttach(JSONObject data, View view, Activity activity);

    public abstract void reportViewDetach(JSONObject data, View view, Activity activity);

    public abstract void reportViewFocus(JSONObject data, View view, Activity activity);

    public abstract void reportViewHover(JSONObject data, View view, Activity activity);

    public abstract void reportViewFling(JSONObject data, View view, Activity activity);

    public abstract void reportViewChange(JSONObject data, View view, Object target, Activity activity);

    public abstract void reportViewDrag(JSONObject data, View view, Object target, Activity activity);

    public abstract void reportViewUpdate(JSONObject data, View view, Object target, Activity activity);
}
