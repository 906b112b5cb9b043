/*
 * Starts the Apple sign-in web activity for a result and turns its reply into a success or failure
 * callback. appleLogin stores the listener and launches GdAppleWebActivity under request code 204.
 * The host must forward its onActivityResult here, where RESULT_OK yields the "userId" extra and
 * anything else yields a failure text.
 */
package com.gd.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gd.gdlib.util.GDDebug;
import com.gd.platform.activity.GdAppleWebActivity;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDConfig;

public class GDAppleLogin {
	private static final String TAG = "GDSDK_GDAppleLogin";
	public static final int APPLE_LOGIN_REQUEST_CODE = 204;
	
	private Activity mActivity;
	private AppleLoginListener mListener;
	
	public GDAppleLogin(Activity activity) {
		mActivity = activity;
		init();
	}
	
	/**
	 * 初始
	 */
	public void init() {
	
	}
	
	public interface AppleLoginListener {
		void onSuccess(String userId);
		void onFail(String errMsg);
	}
	
	/**
	 * Apple Sign in
	 * @param listener callback method
	 */
	public void appleLogin(AppleLoginListener listener) {
		mListener = listener;
		
		Intent intent = new Intent(mActivity, GdAppleWebActivity.class);
		GDPluginActivityHelper.startActivityForResult(mActivity, intent, APPLE_LOGIN_REQUEST_CODE);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive before appleLogin has stored a listener are dropped.
		if (mListener == null) {
			return;
		}
		
		// A result with any other request code also takes the failure branch, not only a non-OK
		// result.
		if (requestCode == APPLE_LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Apple Sign In成功
			String appleUserId = data.getStringExtra("userId");
			mListener.onSuccess(appleUserId);

			GDDebug.debug(mActivity, appleUserId);
		} else {
			// Apple Sign In失敗
			Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
			// Failure text is "resultCode:intent text", e.g. "0:data null." for a cancelled result
			// with no intent.
			mListener.onFail(String.format("%d:%s", resultCode, data != null ? data.toString() : "data null."));
			GDConfig.isLoginView = false;
		}
	}
	
}
