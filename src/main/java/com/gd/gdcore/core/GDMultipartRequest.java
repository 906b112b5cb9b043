/*
 * Sends a GDMultipartPostBean's body map through Volley as a multipart/form-data request and hands
 * the parsed JSON reply to the listener. The constructor gives the superclass no JSON body.
 * getBodyContentType and getBody then supply the boundary header and the encoded parts, and both
 * read the same BOUNDARY constant.
 */
package com.gd.gdcore.core;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Posts the bean's body map as multipart/form-data and hands the JSON reply to the listener. */
public class GDMultipartRequest extends JsonObjectRequest {

    private static final String BOUNDARY = "----GDMultipartBoundary";

    private final GDMultipartPostBean bean;

    public GDMultipartRequest(int method, String url, GDBaseActionV2.GDMultiparRequestListener listener,
                              GDMultipartPostBean bean, Context context) {
        // The null request body is replaced by getBody below, and the one listener serves both as
        // the success and the error listener.
        super(method, url, null, listener::onResponse, listener);
        this.bean = bean;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        StringBuilder body = new StringBuilder();
        if (bean.getBodyMap() != null) {
            for (Map.Entry<String, String> e : bean.getBodyMap().entrySet()) {
                body.append("--").append(BOUNDARY).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
                        .append(e.getValue()).append("\r\n");
            }
        }
        // The closing delimiter is written even for a null or empty map, so an empty map gives the
        // body "------GDMultipartBoundary--\r\n".
        body.append("--").append(BOUNDARY).append("--\r\n");
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
