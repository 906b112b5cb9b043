package com.gd.gdcore.core;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Posts the bean's body map as multipart/form-data and hands the JSON reply to the listener. */
public class GDMultipartRequest extends Request<JSONObject> {

    private static final String BOUNDARY = "----GDMultipartBoundary";

    private final GDBaseActionV2.GDMultiparRequestListener listener;
    private final GDMultipartPostBean bean;

    public GDMultipartRequest(int method, String url, GDBaseActionV2.GDMultiparRequestListener listener,
                              GDMultipartPostBean bean, Context context) {
        super(method, url, listener);
        this.listener = listener;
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
        body.append("--").append(BOUNDARY).append("--\r\n");
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
