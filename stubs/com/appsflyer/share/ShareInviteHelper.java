/*
 * logInvite only writes a log line, while the SDK records an invite event.
 */
package com.appsflyer.share;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer Android SDK (user invites).
 */
public class ShareInviteHelper {

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator();
    }

    public static void logInvite(Context context, String channel, Map<String, String> eventData) {
        Log.d("AppsFlyerLib", "invite " + channel + " " + eventData);
    }
}
