/*
 * Stores one string id in a private preferences file named like its key, with a getter that logs
 * the value under the GDSDK tag.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class GDWhatsAppMerchantIDSharedPreferences {
    private static final String WHATSAPP_MERCHANTID = "whatsapp_merchantid";
    private final SharedPreferences mSharedPreferences;

    public GDWhatsAppMerchantIDSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(WHATSAPP_MERCHANTID, Context.MODE_PRIVATE);
    }

    public String getWhatsappMerchantId() {
        // An unset value reads as an empty string.
        String whatsappMerchantId = mSharedPreferences.getString(WHATSAPP_MERCHANTID, "");
        Log.d("GDSDK", "getWhatsappMerchantId() returned: " + whatsappMerchantId);
        return whatsappMerchantId;
    }

    public void setWhatsappMerchantId(String whatsappMerchantId) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Each call replaces the previous value; a null argument clears the entry.
        editor.putString(WHATSAPP_MERCHANTID, whatsappMerchantId);
        editor.apply();
    }
}
