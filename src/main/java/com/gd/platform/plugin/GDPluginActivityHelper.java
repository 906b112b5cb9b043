package com.gd.platform.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts GD screens and the system screens they call. */
public final class GDPluginActivityHelper {

    private GDPluginActivityHelper() {
    }

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** For intents that name an action rather than a class (a picker, a system screen). */
    public static void startActivityForResultWithNotClassName(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
