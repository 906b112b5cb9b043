package com.gd.gdcore.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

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
            HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    return server.isEmpty() ? url : url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", server);
                }
            });
            // Built as Volley.newRequestQueue does, without its reference to the Apache HTTP
            // classes that Android 9 and later no longer carry.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(app.getCacheDir(), "volley")), new BasicNetwork(stack));
            requestQueue.start();
        }
        return requestQueue;
    }
}
