/*
 * Starts LINE login with the profile scope and routes its result to a listener. lineLogin stores
 * the listener on the instance and in a static field, then launches the login intent for the
 * host's LINE channel id under request code 100. onActivityResult parses the intent, picks a
 * listener through getListener, and dispatches on the response code to one of four handlers. Each
 * non-success handler clears GDConfig.isLoginView and shows a toast.
 */
package com.gd.platform.login;

import android.app.Activity;
import android.content.Intent;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Collections;

/**
 * 功能描述:LINE登入
 */
public class GDLineLogin {
	private static final String TAG = "GDLineLogin";

	/**
	 * Static copy of the last listener, so an instance that never called lineLogin can still
	 * deliver a result.
	 */
	private static LineLoginListener sGlobalListener = null;
	public static final int LINE_LOGIN_REQUEST_CODE = 100;
  	private final Activity mActivity;
  	private LineLoginListener mListener;
	
	public GDLineLogin(Activity activity) {
	    mActivity = activity;
		init();
	}
	
	/**
	 *  初始化
	 */
	private void init() {

	}
	
	public interface LineLoginListener {
		void onSuccess(String userId);
		void onFail(String errMsg);
	}

	
	/**
	 * LINE登入
	 * @param listener
	 */
	public void lineLogin(LineLoginListener listener) {

		// Line SDK認證回調
		mListener = listener;
		sGlobalListener = listener;

		String lineAppId = GDAppInfo.getInstance().getHostLineId(mActivity);
		
			// 啟動登入流程
			LineAuthenticationParams lineAuthenticationParams = new LineAuthenticationParams.Builder()
					.scopes(Collections.singletonList(Scope.PROFILE))
					.build();
			Intent loginIntent = LineLoginApi.getLoginIntent(mActivity, lineAppId, lineAuthenticationParams);
			mActivity.startActivityForResult(loginIntent, LINE_LOGIN_REQUEST_CODE);

	}

	/**
	 * LINE授權回調
	 * @param requestCode 
	 * @param resultCode 
	 * @param data Line回調傳送資訊
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request and result codes are not checked; the outcome comes only from the intent.
		final LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

		GDDebug.debug(mActivity, "Line登錄回調，result= {" + result + "}");

		LineLoginListener listener = getListener();
		
		// Line登錄結果
		switch (result.getResponseCode()) {
			case SUCCESS:
				handleLoginSuccess(result, listener);
				break;
			case CANCEL:
			case AUTHENTICATION_AGENT_ERROR:
				handleLoginCancel(listener);
				break;
			case SERVER_ERROR:
			case NETWORK_ERROR:
			case INTERNAL_ERROR:
				handleLoginError(result, listener);
				break;
			default:
				handleUnknownError(listener);
				break;
		}
	}

	/**
	 * Prefers the instance listener and falls back to the static one. When the instance has none,
	 * the static field is cleared right after it is read, so an instance without its own listener
	 * hands out a stored listener at most once.
	 */
	private LineLoginListener getListener() {
		LineLoginListener listener;
		if (mListener != null) {
			listener = mListener;
		} else {
			listener = sGlobalListener;
		}

		// 若沒有目前的監聽者,清空 static 的監聽者來源
		if (mListener == null) {
			sGlobalListener = null;
		}

		return listener;
	}

	/**
	 * Line登入成功
	 * @param result
	 * @param listener
	 */
	private void handleLoginSuccess(LineLoginResult result, LineLoginListener listener) {
		final LineProfile profile = result.getLineProfile();
		// A success without a profile returns silently: no callback fires and the login flag is
		// not reset.
		if (profile == null) {
			return;
		}
		final String userId = profile.getUserId();
		if (listener == null) {
			GDDebug.debug(mActivity, "沒找到監聽器");
			return;
		}
		listener.onSuccess(userId);
	}

	/**
	 * Line登入取消
	 * @param listener
	 */
	private void handleLoginCancel(LineLoginListener listener) {
		GDConfig.isLoginView = false;
		final String errMsg = ResLoader.getString(mActivity, "gd_line_login_cancel");
		GDToast.showToast(mActivity, errMsg);
		GDDebug.debug(mActivity, errMsg);
		if (listener != null) {
			listener.onFail(errMsg);
		}
	}

	/**
	 * Line登入錯誤
	 * @param result
	 * @param listener
	 */
	private void handleLoginError(LineLoginResult result, LineLoginListener listener) {
		GDConfig.isLoginView = false;
		final String errMsg = ResLoader.getString(mActivity, "gd_line_login_error");
		GDToast.showToast(mActivity, errMsg);
		GDDebug.debug(mActivity, "Line登录失败，Line回调responseCode=" + result.getResponseCode());
		if (listener != null) {
			// Failure text is "responseCode:error message", e.g. "NETWORK_ERROR:" followed by the
			// error data's message.
			listener.onFail(String.format("%s:%s", result.getResponseCode(), result.getErrorData().getMessage()));
		}
	}

	/**
	 * Line未知登錄结果
	 * @param listener
	 */
	private void handleUnknownError(LineLoginListener listener) {
		GDConfig.isLoginView = false;
		final String errMsg = ResLoader.getString(mActivity, "gd_line_login_error");
		GDToast.showToast(mActivity, errMsg);
		final String debugMsg = "Line登录失败，Line回调responseCode未知。";
		GDDebug.debug(mActivity, debugMsg);
		if (listener != null) {
			// The listener receives the fixed debug text, not the localised message shown in the
			// toast.
			listener.onFail(debugMsg);
		}
	}
	
}
