/*
 * Shows a payment web page full-screen in a WebView and connects the page to the SDK through a
 * JavaScript bridge registered on this activity. init takes the page URL from the intent, or from
 * a JSON pay item, appends a language parameter and loads it. The page reports back through
 * notify: an "enter-page" signal paired with onPageFinished hides the progress bar, a 500 ms timer
 * switches to native billing when the signal never arrives, and purchase results go to
 * GDController under code 19. Main-frame load errors raise one retry dialog, and onDestroy reports
 * code 30 unless the user picked native billing.
 */
package com.gd.sdk.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.pay.billingv3.service.BillingServices;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dto.WebPayResultBean;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDSDKConfig;
import com.gd.sdk.util.GDUtil;

import java.util.HashMap;
import java.util.Objects;

/**
 * 展示webview的activity
 *
 */
public class GdWPActivity extends GDBaseActivity {

    private static final String TAG = "GDSDK_WEBVIEW";
    private GDGpPayItem mPayItem;
    private Button gd_header_back;
    private Button gd_header_close;

    private ImageButton gd_iv_close;

    private WebView gd_third_webview;

    private ProgressBar progress_bar;
    private View w_p_bar;
    private CountDownTimer mCountDownTimer;
    /**
     * enterPage is set by the page's "enter-page" notification and pageFinished by the first
     * onPageFinished; either can arrive first, so both paths call checkInitStatus, which needs
     * both flags.
     */
    private boolean enterPage = false;
    private boolean pageFinished = false;
    /**
     * Cleared only when the page asks for native billing; onDestroy reports code 30 only while it
     * is still true.
     */
    private boolean mWebPayFlag = true;
    /**
     * Keeps several error dialogs from stacking when onReceivedError fires more than once; retry
     * or dismiss clears it.
     */
    private boolean mLoadErrorDialogShowing = false;
    private String mLastLoadErrorMessage;
    /**
     * True when no "jsInterface" extra was passed; the bridge is then named "GdSDKCall", the
     * progress bar is hidden at once and the enter-page handshake is skipped.
     */
    private boolean mIsJsInterfaceNull;

    @Override
    public void bindListener() {
        setOnClick(gd_header_close, gd_header_back, gd_iv_close);
    }

    @Override
    public void init() {
        // Landscape settings turn full screen off and portrait settings turn it on; any other
        // orientation uses the inverse of GDUtil.isScreenChange.
        switch (GDSDKConfig.getInstance(getActivity()).getOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                setFullScreen(false);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                setFullScreen(true);
                break;
            default:
                setFullScreen(!GDUtil.isScreenChange(this));
        }
        gd_header_back.setVisibility(View.GONE);
        gd_header_close.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.VISIBLE);
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        String url = getIntent().getStringExtra("URL");
        String jsInterface = getIntent().getStringExtra("jsInterface");
        String itemInfoJson = getIntent().getStringExtra("itemInfo");
        // The "URL" extra wins. Only when it is absent and "itemInfo" is present is the pay item
        // parsed and its pmttrdlk used; a pmtty of 2 logs the web pay start (code 17) right away.
        if (url == null && itemInfoJson != null) {
            mPayItem = JSON.parseObject(itemInfoJson, GDGpPayItem.class);
            url = mPayItem.pmttrdlk;
            if (mPayItem.pmtty == 2) {
                singlePayWebStartLog();
            }
        }
        mIsJsInterfaceNull = jsInterface == null;
        GDDebug.debug(this, String.format("WebPayUrl = {%s},jsInterface={%s}", url, mIsJsInterfaceNull ? "null" : jsInterface));

        if (mIsJsInterfaceNull) {
            progress_bar.setVisibility(View.GONE);
        }
        gd_third_webview.setWebViewClient(new WebPayClient());
        gd_third_webview.setWebChromeClient(new WebPayChromeClient());
        // requireNonNull is reached only when jsInterface is non-null, so it does not throw here.
        gd_third_webview.addJavascriptInterface(this, mIsJsInterfaceNull ? "GdSDKCall" : Objects.requireNonNull(jsInterface));
        gd_third_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        gd_third_webview.clearHistory();
        gd_third_webview.clearFormData();
        gd_third_webview.clearCache(true);
        gd_third_webview.requestFocus(View.FOCUS_DOWN);
        gd_third_webview.requestFocusFromTouch();
        gd_third_webview.getSettings().setBuiltInZoomControls(false);
        gd_third_webview.setVerticalScrollBarEnabled(false);
        gd_third_webview.setHorizontalScrollBarEnabled(false);
        gd_third_webview.getSettings().setJavaScriptEnabled(true);
        gd_third_webview.getSettings().setDomStorageEnabled(true);
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        gd_third_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        if (url != null) {
            url += (url.contains("?") ? "&" : "?") + "language=" + GDUtil.getLanguage(this);
            GDDebug.debug(getActivity(), "GdWPActivity,loadUrl:" + url);
            gd_third_webview.loadUrl(url);
        }

    }

    @Override
    public void onClick(View v) {
        // Both close buttons go through confirmation instead of finishing directly.
        if (v == gd_iv_close || v == gd_header_close) {
            showCloseDialog();
        }
    }

    /**
     * Confirming finishes the activity, which runs onDestroy and its result report. Cancelling
     * only dismisses.
     */
    private void showCloseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResLoader.getString(this, "gd_pay_cancel"));
        builder.setPositiveButton(ResLoader.getString(this, "gd_ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(ResLoader.getString(this, "gd_cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first and asks to close only when there is nothing
        // to go back to.
        if (gd_third_webview.canGoBack()) {
            gd_third_webview.goBack();
        } else {
            showCloseDialog();
        }
    }

    /**
     * Builds the trimmed description (left out when null or blank), the URL and the code on
     * separate lines. With no description the text starts with a newline.
     */
    private String buildLoadErrorMessage(WebResourceRequest request,
                                         int errorCode,
                                         CharSequence description) {
        StringBuilder message = new StringBuilder();
        String errorText = description == null ? "" : description.toString().trim();
        if (!errorText.isEmpty()) {
            message.append(errorText);
        }

        Uri uri = request.getUrl();
        if (uri != null) {
            String url = uri.toString();
            // A 150-character URL keeps its first 117 characters plus "...", which makes 120.
            if (url.length() > 120) {
                url = url.substring(0, 117) + "...";
            }
            message.append("\n").append("URL: ").append(url);
        }
        message.append("\n").append("Code: ").append(errorCode);
        return message.toString();
    }

    private void showLoadErrorDialog(String message) {
        // Returns when a dialog is already up or the activity is closing, so one failed load shows
        // a single dialog.
        if (mLoadErrorDialogShowing || isFinishing()) {
            return;
        }

        mLoadErrorDialogShowing = true;
        mLastLoadErrorMessage = message;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResLoader.getString(this, "gd_pay_load_web_error"));
        builder.setMessage(mLastLoadErrorMessage);
        // Retry clears the guard before reloading, so an error from the reload can open a new
        // dialog; the dismiss listener clears the same state either way.
        builder.setPositiveButton(ResLoader.getString(this, "gd_retry"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mLoadErrorDialogShowing = false;
                mLastLoadErrorMessage = null;
                gd_third_webview.reload();
            }
        });
        builder.setNegativeButton(ResLoader.getString(this, "gd_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnDismissListener(dialog -> {
            mLoadErrorDialogShowing = false;
            mLastLoadErrorMessage = null;
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Base-class request callbacks; this activity does nothing with them.
     */
    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }

    /**
     * Shows main-frame errors, starts the load handshake and routes non-http links out of the
     * WebView.
     */
    class WebPayClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            int errorCode = error.getErrorCode();
            CharSequence description = error.getDescription();
            Log.e(TAG, String.format("onReceivedError: url={%s}\nerrorCode={%s}\nmessage={%s}", request.getUrl(), errorCode, description));
            // Only main-frame failures open the dialog; errors for subresources are just logged.
            if (request.isForMainFrame()) {
                showLoadErrorDialog(buildLoadErrorMessage(request, errorCode, description));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The pageFinished guard lets only the first onPageFinished start the handshake, since
            // later navigations fire it again.
            if (mIsJsInterfaceNull || pageFinished) {
                return;
            }
            Log.d(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
            pageFinished = true;
            checkInitStatus();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http(s) URLs itself; returning true stops it
            // from loading any other scheme, whether or not an app opened it.
            Log.i(TAG, "shouldOverrideUrlLoading: " + url);
            if (!url.startsWith("http") && !url.startsWith(("https"))) {
                // Non-http schemes are handed to an external app
                try {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(in);
                    view.post(() -> Toast.makeText(GdWPActivity.this.getApplication(), "Opening App...", Toast.LENGTH_LONG).show());
                } catch (Exception e) {
                    Log.e(TAG, "shouldOverrideUrlLoading: ", e);
                    view.post(() -> Toast.makeText(GdWPActivity.this.getApplication(), "App is not installed.", Toast.LENGTH_LONG).show());
                }
            } else {
                return false;
            }

            return true;
        }
    }

    /**
     * Both flags set: hide the bar. Page finished only: poll enterPage every 100 ms for 500 ms.
     * Entered only: wait, because onPageFinished will call back here. If "enter-page" arrives 200
     * ms after the page finishes, a tick hides the bar and cancels the timer, so onFinish never
     * runs.
     */
    private void checkInitStatus() {
        if (enterPage && pageFinished) {
            progress_bar.setVisibility(View.GONE);
        } else if (pageFinished) {
            mCountDownTimer = new CountDownTimer(500, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d(TAG, "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
                    if (enterPage) {
                        progress_bar.setVisibility(View.GONE);
                        mCountDownTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "onFinish() called");
                    if (!enterPage) {
                        if (mPayItem.pmtty == 3) {
                            v3Pay();
                        } else {
                            progress_bar.setVisibility(View.GONE);
                        }
                    }
                }
            };
            mCountDownTimer.start();
        } else if (enterPage) {
            Log.i(TAG, "checkInitStatus: pageFinished=false.");
        }
    }

    /**
     * Passes the pay item as JSON in a map under "PROXY_INTENT_DATA" to the BillingServices
     * activity, then finishes with no animation. The timer path leaves mWebPayFlag true, so
     * onDestroy still reports code 30 for it.
     */
    private void v3Pay() {
        HashMap<String, String> pramsMap = new HashMap<String, String>();
        pramsMap.put("GDGpPayItem", JSON.toJSONString(mPayItem));
        Intent intent = new Intent(getActivity(), BillingServices.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", pramsMap);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Sends JSON with "point" and "state" to the controller under code 19; point 100 with success
     * gives point 100 and state true.
     */
    private void handlerResult(int point, boolean state) {
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("point", point);
        resultMap.put("state", state);
        String result = JSON.toJSONString(resultMap);
        GDController.getInstance().handlerResult(19, result);
    }

    /**
     * Lets the page close the activity; CloseWebview below does the same.
     */
    @JavascriptInterface
    public void close() {
        finish();
    }

    @JavascriptInterface
    public void CloseWebview() {
        finish();
    }

    /**
     * Records an ad purchase event with empty currency and value strings, then reports success for
     * the point.
     */
    @JavascriptInterface
    public void SendPayResult(int point) {
        GDAD.adPurchaseEvent(this, point, "", "");
        handlerResult(point, true);
    }

    /**
     * An empty value is handled as the one-argument form. Otherwise only "pch-result" is read:
     * with data it logs the purchase with order id, currency, amount and game item id, fires ad
     * code 18 and reports its epoint as success; without data it reports point 0 as failure. Other
     * events that carry a value are ignored.
     */
    @JavascriptInterface
    public void notify(String eventName, String eventValue) {
        Log.i(TAG, "notify() called with: eventName = [" + eventName + "], eventValue = [" + eventValue + "]");
        if (eventValue.isEmpty()) {
            notify(eventName);
        } else if ("pch-result".equals(eventName)) {
            WebPayResultBean resultBean = JSON.parseObject(eventValue, WebPayResultBean.class);
            if (resultBean.data != null) {
                GDAD.adPurchaseEvent(this, resultBean.data.orderid, resultBean.data.currency, String.valueOf(resultBean.data.amount), mPayItem.getGameItemId());
                HashMap<String, Object> map = new HashMap<>();
                map.put("context", this);
                GDController.getInstance().handlerAD(this, 18, map);
                handlerResult(resultBean.data.epoint, true);
            } else {
                handlerResult(0, false);
            }
        }
    }

    /**
     * "enter-page" runs the handshake. "user-click-origin-pch" clears mWebPayFlag before switching
     * to native billing, so code 30 is not sent. "user-click-partner-pch" logs the web pay start;
     * other names are ignored.
     */
    @JavascriptInterface
    public void notify(String eventName) {
        Log.i(TAG, "notify() called with: eventName = [" + eventName + "]");
        switch (eventName) {
            case "enter-page":
                enterPage = true;
                checkInitStatus();
                break;
            case "user-click-origin-pch":
                mWebPayFlag = false;
                v3Pay();
                break;
            case "user-click-partner-pch":
                singlePayWebStartLog();
                break;
            default:
                break;
        }
    }

    /**
     * Passes this activity as "context" to the controller's ad handler under code 17.
     */
    private void singlePayWebStartLog() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("context", this);
        GDController.getInstance().handlerAD(this, 17, map);
    }

    /**
     * Cancels the timer first so onFinish cannot start billing or touch views after destruction,
     * then destroys the WebView and reports code 30 unless the user chose native billing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;

        gd_third_webview.destroy();
        gd_third_webview = null;

        if (mWebPayFlag) {
            GDController.getInstance().handlerResult(30, null);
        }
    }

    /**
     * Adds nothing to the default WebChromeClient behaviour.
     */
    static class WebPayChromeClient extends WebChromeClient {

    }
}
