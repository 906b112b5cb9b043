/*
 * Runs a login handshake through a chat link. init() reads a merchant id from
 * GDWhatsAppMerchantIDSharedPreferences and opens a wa.me URL whose prefilled text is the auth
 * type. The answer arrives later, when a deep link is delivered to this activity through
 * onNewIntent. That delivery returns the link's "s" query value as the "openId" extra of a
 * RESULT_OK result and finishes. The button click and a back press finish with RESULT_CANCELED.
 * requestSuccess and requestFail are empty, so the base class's request callbacks do nothing here.
 */
package com.gd.platform.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.gd.gdcore.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.sp.GDWhatsAppMerchantIDSharedPreferences;

public class GdWhatsappLoginActivity extends GDBaseActivity {
    private static final String TAG = "GDWhatsAppLoginActivity";
    private Button gd_whatsapp_button;

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent() called with: intent = [" + intent + "]");
        // Only an intent that carries a data URI completes the login; an intent without data
        // leaves the activity open and sets no result.
        Uri uri = intent.getData();
        if (uri != null) {
            String Scheme = uri.getScheme();
            String Host = uri.getHost();
            String gameCode = uri.getQueryParameter("gamecode");
            String openID = uri.getQueryParameter("s");
            String tokenPart = uri.getQueryParameter("tp");

            Intent intent01 = new Intent();
            // The caller reads the "s" query value under "openId"; a link without an "s" parameter
            // gives a null extra.
            intent01.putExtra("openId", openID);
            setResult(RESULT_OK, intent01);
            finish();
        }
    }

    @Override
    public void init() {
        Log.d(TAG, "init() called");
        // This default applies only when there is no launching intent; otherwise the "type" extra
        // replaces it, even when that extra is null.
        String authType = "LoginAuth";
        if (getIntent() != null) {
            authType = getIntent().getStringExtra("type");
        }
        /*获取业务id*/
        GDWhatsAppMerchantIDSharedPreferences gdWhatsAppMerchantIDSharedPreferences = new GDWhatsAppMerchantIDSharedPreferences(this);
        String businessID = gdWhatsAppMerchantIDSharedPreferences.getWhatsappMerchantId();
        /*打开Whatsapp*/
        String botLink = "https://wa.me/" + businessID + "/?text=" + authType;
        Intent intent0 = new Intent(Intent.ACTION_VIEW, Uri.parse(botLink));
        startActivity(intent0);
    }

    @Override
    public void bindListener() {
        setOnClick(gd_whatsapp_button);
    }

    @Override
    public void onClick(View view) {
        if (view == gd_whatsapp_button) {
            // Both cancel paths report RESULT_CANCELED with no data, so callers tell a cancel from
            // a login by the result code alone.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }
}
