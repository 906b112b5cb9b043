/*
 * Starts and stops the SDK session and forwards log data. init prepares device info and then
 * uploads any crash logs left on disk, exitSDK signs out before finishing activities, and
 * actionLog sends an event log. actionLog and checkCrashLog share one lazily created GDLogAction,
 * built with whichever context reaches it first.
 */
package com.gd.platform.app;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gd.gdcore.core.GDApplication;
import com.gd.gdinfo.GDInfo;
import com.gd.gdlib.GDLib;
import com.gd.platform.action.GDLogAction;
import com.gd.platform.util.GDIOUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.io.File;
import java.util.ArrayList;

public class GDApp {
	/**
	 * Created once and then kept, so a context passed on a later call is never applied to it.
	 */
	private static GDLogAction logAction;
	public static void init(Context context){
		GDInfo.init(context.getApplicationContext());
		// If the shared log action is created here, it holds the application context rather than
		// an activity.
		checkCrashLog(context.getApplicationContext());
	}
	public static void exitSDK(Context context){
		logoutSdk(context);	
		GDApplication.getInstance().finishActivity();
	}

	/**
	 * 清除所有登出登录信息,包括google,facebook
	 * */
	public static void logoutSdk(Context context) {
		// 清除登录状态
		GDLib.getInstance().getConfigSP(context).setLoginFree(false);
		// facebook 退出
		if(FacebookSdk.isInitialized()){
			LoginManager.getInstance().logOut();
		}
		// Google 退出
		GoogleSignInOptions	gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context,gso);
        mGoogleSignInClient.signOut();

	}
	public static void actionLog(Context context){
		if (logAction == null) {
			logAction = new GDLogAction(context);			
			logAction.setContext(context);
		}
		logAction.gdLogEvent();
	}
	public static void checkCrashLog(Context context){
		 // Crash files sit in a gdcrash folder under the app's files directory, keyed by package
		 // name; a missing folder makes listFiles return null and nothing is read.
		 String path = context.getFilesDir() + File.separator +
				 "gamedreamer" + File.separator +
				 context.getPackageName() + File.separator +
				 "gdcrash" + File.separator;
		 ArrayList<String> crashLogs = new ArrayList<String>();
		 File file = new File(path);
		 File[] logs = file.listFiles();
		 if (logs != null) {
			 for (File f: logs) {
				 if (f.exists() && f.length() > 0) {
					 String log = GDIOUtil.readCrashLog(context, f);
					 crashLogs.add(log);
				 }
			 }
		 }
		 if (logAction == null) {
			logAction = new GDLogAction(context);
			logAction.setContext(context);
		 }
		 // Upload happens only when at least one non-empty file was read.
		 if (crashLogs.size() > 0) {
			logAction.sendCrashLog(crashLogs);
		 }
		 
	}
}
