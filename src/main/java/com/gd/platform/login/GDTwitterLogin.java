/*
 * Singleton that starts Twitter login through GDTwitterSDK under request code 301 and reports the
 * user id or the SDK's failure message. login stores the listener. The host must pass its results
 * to onActivityResult, which ignores other request codes and any result that arrives before a
 * listener is set.
 */
package com.gd.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gd.platform.util.GDConfig;
import com.gdsdk.GDTwitterSDK;
import com.gdsdk.dto.GDTwitterLoginResult;

/**
 * <pre>
 *     Twitter 登入
 * </pre>
 */
public class GDTwitterLogin {
	private static final String TAG = "GDSDK_GDTwitterLogin";
	public static final int REQUEST_CODE = 301;

	/**
	 * Created eagerly; its single listener is shared by all callers, so a second login before the
	 * result replaces the first listener.
	 */
	private static final GDTwitterLogin ourInstance = new GDTwitterLogin();

	public static GDTwitterLogin getInstance() {
		return ourInstance;
	}

	public interface GDTwitterLoginListener {
		void onSuccess(String userId);
		void onFail(String errMsg);
	}

	private GDTwitterLoginListener mListener;

	/**
	 * Twitter Login 启动登入流程
	 * @param activity 登入呼叫的父类Activity
	 * @param listener 登入结果回调
	 */
	public void login(Activity activity, GDTwitterLoginListener listener) {
		mListener = listener;
		GDTwitterSDK.twitterLogin(activity, REQUEST_CODE);
	}

	/**
	 * 登入完成后回调
	 * @param requestCode requestCode
	 * @param resultCode resultCode
	 * @param data data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && mListener != null) {
			GDTwitterLoginResult result = GDTwitterSDK.handleLoginResult(resultCode, data);
			if (result.isSuccess) {
				final String userID = result.userInfo.userId;
				mListener.onSuccess(userID);
			} else {
				Log.e(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
				// Failure clears GDConfig.isLoginView before the listener is told.
				GDConfig.isLoginView = false;
				mListener.onFail(result.message);
			}
		}
	}

}
