/*
 * Wraps the Facebook login library. The constructor initialises the SDK when needed and registers
 * one callback on the shared LoginManager. loginFacebbok stores the listener and starts a
 * read-permission login. The host activity must pass its results to onActivityResult, which hands
 * them to the CallbackManager so the registered callback fires. Success reports the access token's
 * user id; cancel and error clear GDConfig.isLoginView, show a toast and report a failure text.
 */
package com.gd.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.sdk.sp.GDFacebookPermissionSharedPreferences;

import java.util.Arrays;

/**
 * Facebook登录封装类
 * 
 */
public class GDFacebookLogin{

	private Activity activity;
	/**
	 * Created in init, which the constructor always runs, so onActivityResult can forward to it
	 * without a null check.
	 */
	private CallbackManager callbackManager;
    private LoginFacebookLitener loginFacebookLitener;

	/**
	 * 构造函数初始化注解
	 * @param activity
     */
	public GDFacebookLogin(Activity activity){
		this.activity = activity;
		this.init();
	}

	/**
	 * 初始方法
	 */
	private void init() {
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
		}
		callbackManager = CallbackManager.Factory.create();
		// The callback reads loginFacebookLitener when it fires, so it reports to whichever
		// listener the latest loginFacebbok call stored.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						GDDebug.debug(activity, "facebook sdk login,onSuccess.");
						// "登入成功執行的內容"
						if(loginFacebookLitener != null) {
							String userId = loginResult.getAccessToken().getUserId();
							loginFacebookLitener.onFacebook(userId);
						}
					}

					@Override
					public void onCancel() {
						GDDebug.debug(activity, "facebook sdk login，onCancel.");
						// "登入取消執行的內容"
						GDConfig.isLoginView = false;
						GDToast.showToast(activity, ResLoader.getString(activity, "gd_fb_login_cancel"));
						if(loginFacebookLitener != null) {
							loginFacebookLitener.onFacebookFail("user cancel.");
						}
					}

					@Override
					public void onError(FacebookException exception) {
						GDDebug.debug(activity, "facebook sdk login，onError：{"+exception.getMessage()+"}");
						// "登入產生錯誤執行的內容"
						if(loginFacebookLitener != null) {
                            loginFacebookLitener.onFacebookFail(exception.getMessage());
                        }
						GDConfig.isLoginView = false;
						GDToast.showToast(activity, ResLoader.getString(activity, "gd_fb_login_error"));
					}
				});
	}

	/**
	 * Facebook认证回调
	 */
	public  interface LoginFacebookLitener {
		void onFacebook(String token);
		void onFacebookFail(String token);
	}

	public void loginFacebbok(LoginFacebookLitener l) {
		this.loginFacebookLitener = l;
		// Drops the current access token so a token from an earlier session is not kept as current
		// during the new login.
		AccessToken.setCurrentAccessToken(null);
		final String permission = new GDFacebookPermissionSharedPreferences(activity).getFacebookPermission();
		// Without the Facebook app package installed, the shared LoginManager is switched to
		// web-only login.
		if(!isAppInstalled("com.facebook.katana")) {   //无facebook app应用
			LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY); // 预设登入webview 模式
		}

		// The stored permissions are split on commas and public_profile is appended, e.g.
		// "email,user_friends" becomes [email, user_friends, public_profile]. A null or empty
		// value requests public_profile alone. Entries are neither trimmed nor de-duplicated, so a
		// stored "public_profile" appears twice.
		if(permission!=null&&!permission.isEmpty()) {
			final String key = "public_profile";
			String[] tmpResult = permission.split(",");
			String[] result = new String[tmpResult.length + 1];

			System.arraycopy(tmpResult, 0, result, 0, tmpResult.length);
			result[result.length - 1] = key;

			LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(result));
		}else {
			LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
		}
	}

	/**
	 * facebook app 是否安装
	 * @param packageName 包名
	 * @return
     */
	private boolean isAppInstalled(String packageName) {
		// getPackageInfo throws NameNotFoundException for an absent package, the only path that
		// returns false.
		PackageManager pm = activity.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * facebook 认证回调返回
	 * @param requestCode
	 * @param resultCode
	 * @param data
     */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The registered callback only receives the login outcome once the host's results pass
		// through here.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

}
