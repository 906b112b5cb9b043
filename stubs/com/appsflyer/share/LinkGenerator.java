package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer Android SDK (user invites): no link server is reached; the link is the long OneLink
 * of the app's invite template, carrying the referrer, the channel and every parameter added, so
 * that opening it gives them back as attribution data.
 */
public class LinkGenerator {
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public LinkGenerator setReferrerUID(String referrerUID) {
        return addParameter("af_referrer_uid", referrerUID);
    }

    public LinkGenerator setChannel(String channel) {
        return addParameter("af_channel", channel);
    }

    public LinkGenerator addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        String oneLinkId = AppsFlyerLib.getInstance().getAppInviteOneLink();
        if (oneLinkId == null || oneLinkId.isEmpty()) {
            listener.onResponseError("OneLink template id is not set");
            return;
        }
        Uri.Builder link = new Uri.Builder().scheme("https")
                .authority(context.getPackageName().replace('.', '-') + ".onelink.me").appendPath(oneLinkId);
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (parameter.getValue() != null) {
                link.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        listener.onResponse(link.build().toString());
    }
}
