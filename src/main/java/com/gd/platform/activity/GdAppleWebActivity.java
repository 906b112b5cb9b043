/*
 * Runs the Apple sign-in web page in a WebView and takes the result back from page script. init
 * builds the login URL from the configured address, the service-id string resource and a
 * timestamp. It then enables JavaScript and exposes this activity to the page as "GDApp". The page
 * calls setAppleID, which acts only when the last page to start loading is on the login host. It
 * then returns the user id to the caller or toasts the error, and finishes either way.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.view.GDBaseActivity;

/**
 * 苹果登录webView
 */
public class GdAppleWebActivity extends GDBaseActivity {
    private String client_id;
    private String url;
    private WebView gd_apple_web_view;
    /**
     * Written by the WebView client on each page start and read in setAppleID, which the WebView
     * calls on a background thread, hence volatile.
     */
    private volatile String currentPageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void init() {
        client_id = ResLoader.getString(this,"gd_signin_apple_serverce_id");
        url = GDConfig.GD_LOGIN_APPLE + "?type=app&client_id=" + client_id + "&timestamp=" + GDTimeUtil.getTimestamp();

        //支持js
        gd_apple_web_view.getSettings().setJavaScriptEnabled(true);
        gd_apple_web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        gd_apple_web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                currentPageUrl = pageUrl;
                super.onPageStarted(view, pageUrl, favicon);
            }
        });
        //设置一个JavaScript与Android交互的接口
        gd_apple_web_view.addJavascriptInterface(this, "GDApp");
        gd_apple_web_view.loadUrl(url);
    }

    private boolean isFromLoginHost() {
        // Reads the field once so the null check and the parse use the same value.
        String pageUrl = currentPageUrl;
        if (pageUrl == null) {
            return false;
        }
        String loginHost = Uri.parse(GDConfig.GD_LOGIN_APPLE).getHost();
        String pageHost = Uri.parse(pageUrl).getHost();
        // The hosts are compared ignoring case, and the check fails if the configured login URL
        // has no host.
        return loginHost != null && loginHost.equalsIgnoreCase(pageHost);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @JavascriptInterface
    public void setAppleID(String openid, String error_code, String error_message) {
        if (!isFromLoginHost()) {
            return;
        }

        if (openid != null) {
            // -1 is Activity.RESULT_OK; the caller reads the id from the "userId" extra.
            getActivity().setResult(-1, new Intent().putExtra("userId", openid));
            GDDebug.debug(getActivity(), openid);
        } else {
            // A null openid is treated as failure; the error code and message are joined with a
            // space for the toast.
            showToastForStr(error_code + " " + error_message);
        }
        // The screen closes after any call that passes the host check, whether success or error.
        finish();
    }
}
