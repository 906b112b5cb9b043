package com.gd.gdcore.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the process. When the setting gd_local_server is not empty, every
 * request goes to that server instead of the host its URL names, keeping path and query.
 */
public final class GlobalUtil {

    private static RequestQueue requestQueue;

    private GlobalUtil() {
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            Context app = context.getApplicationContext();
            final String server = ResLoader.getString(app, "gd_local_server");
            requestQueue = Volley.newRequestQueue(app, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    return server.isEmpty() ? url : url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", server);
                }
            }));
        }
        return requestQueue;
    }
}
