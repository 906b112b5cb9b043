/*
 * Launches GdWhatsappLoginActivity with the given login type under request code 205 and turns its
 * result into a callback. On RESULT_OK the "openId" extra goes to onWhatsApp. Any other outcome
 * passes "resultCode:intent text" to onWhatsAppFail and clears GDConfig.isLoginView.
 */
package com.gd.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDConfig;

/**
 * 功能描述:WhatsApp登入
 * 
 */
public class GDWhatsAppLogin {
	private static final String TAG = "GDWhatsAppLogin";
	public static final int WHATSAPP_LOGIN_REQUEST_CODE = 205;
	
	private WhatsAppLoginListener mListener;
	
	public interface WhatsAppLoginListener {
		void onWhatsApp(String token);
		void onWhatsAppFail(String token);
	}


	public void whatsAppLogin(Activity activity, String loginType, WhatsAppLoginListener listener) {
		mListener = listener;
		
		Intent intent = new Intent(activity, GdWhatsappLoginActivity.class);
		intent.putExtra("type", loginType);
		GDPluginActivityHelper.startActivityForResult(activity, intent, WHATSAPP_LOGIN_REQUEST_CODE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive before whatsAppLogin has set a listener are dropped; a result with
		// another request code is reported as a failure.
		if (mListener == null) {
			return;
		}
		if (requestCode == WHATSAPP_LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			String token = data.getStringExtra("openId");
			mListener.onWhatsApp(token);
		} else {
			Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

			// e.g. a cancelled result with no intent gives "0:data null."
			final String errMsg = String.format("%d:%s",  resultCode, data != null ? data.toString() : "data null.");
			mListener.onWhatsAppFail(errMsg);
			GDConfig.isLoginView = false;
		}
	}
	
}
