/*
 * Runs Google Sign-In with email requested and reports the account id or a failure text to a
 * listener. The constructor builds the sign-in client, and login stores the listener and starts
 * the sign-in intent under request code 2001. The host must forward the result to
 * onActivityResult, which parses the returned intent. Each failure path clears
 * GDConfig.isLoginView, shows a toast and calls onFail.
 */
package com.gd.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * <pre>
 *     Google Auth Login library.
 * </pre>
 */
public class GDGoogleAuthLogin {
	private static final String TAG = "GDSDK_GDGoogleAuthLogin";
	public static final int REQUEST_CODE = 2001;
	public static final int RESULT_CODE = 2002;
	
	private Activity mActivity;
	private GoogleSignInClient mMGoogleSignInClient;
	private GoogleAuthLoginListener mListener;
	
	public GDGoogleAuthLogin(Activity activity) {
		mActivity = activity;
		init();
	}
	
	/**
	 * Init method.
	 */
	private void init() {
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.build();
		mMGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
	}
	
	/**
	 * Google Auth Login Listener.
	 */
	public interface GoogleAuthLoginListener {
		void onSuccess(String userId);
		void onFail(String errMsg);
	}
	
	/**
	 * Google Auth Login.
	 * @param listener Login result listener.
	 */
	public void login(GoogleAuthLoginListener listener) {
		mListener = listener;
		Intent signInIntent = mMGoogleSignInClient.getSignInIntent();
		mActivity.startActivityForResult(signInIntent, REQUEST_CODE);
		
	}
	
	/**
	 * Google Auth Login Result.
	 * @param task
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> task) {
		try {
			// getResult throws ApiException for sign-in failures; any other exception falls to the
			// second catch.
			GoogleSignInAccount account = task.getResult(ApiException.class);
			// Signed in successfully.
			String userId = account.getId();
			GDDebug.debug(mActivity, "谷歌登錄成功，account id = {" + userId + "}");
			// login must have run first so that mListener is set.
			mListener.onSuccess(userId);
		} catch (ApiException e) {
			// The ApiException status code indicates the detailed failure reason.
			GDConfig.isLoginView = false;
			Log.w(TAG, "Google Auth Login ApiException", e);

			String msgText;
			// Status codes 12500, 12501 and 12502 each pick their own message key. Any other code
			// uses the generic message with the code appended, e.g. code 10 gives the generic text
			// followed by " ,Code=10".
			switch (e.getStatusCode()) {
				case 12500:
					msgText = ResLoader.getString(mActivity, "gd_google_login_error_and_try_switch_account");
					break;

				case 12501:
					msgText = ResLoader.getString(mActivity, "gd_google_login_cancel");
					break;

				case 12502:
					msgText = ResLoader.getString(mActivity, "gd_google_login_error_and_try_again");
					break;

				default: {
					msgText = ResLoader.getString(mActivity, "gd_google_login_error") + " ,Code=" + e.getStatusCode();
					break;
				}
			}
			GDToast.showToast(mActivity, msgText);
			GDDebug.debug(mActivity, msgText);

			// The listener gets "statusCode:message", e.g. "12501:" followed by the exception's
			// text.
			mListener.onFail(String.format("%d:%s", e.getStatusCode(), e.getLocalizedMessage()));
		} catch (Exception e) {
			GDConfig.isLoginView = false;
			Log.w(TAG, "Google Auth Login Not ApiException", e);
			GDToast.showToast(mActivity, ResLoader.getString(mActivity, "gd_google_login_error"));
			// Non-ApiException failures report only the exception's message, with no status code.
			mListener.onFail(e.getLocalizedMessage());
		}
	}

	/**
	 * Google Auth Login After doing Auth.
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The request and result codes are not read; success or failure comes only from what the
		// intent carries.
		Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
		handleSignInResult(task);
	}
	
}
