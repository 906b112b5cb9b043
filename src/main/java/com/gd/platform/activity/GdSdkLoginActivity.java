/*
 * Drives the silent "free" login for a returning player. init first hands off to the auto-login
 * screen when that is enabled. Otherwise, if the free-login action has a stored login name, it
 * reports the SDK login view to the game through callbacks 26 and 27, shows a loading tip titled
 * with that name, and starts freeLogin with the saved session. Without a stored name it routes to
 * the normal login screen or the switch-account screen. The answer comes back as request type 104
 * to requestSuccess or requestFail, and an invalid-token listener falls back to the normal login
 * screen.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDBaseActionV2;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDLoginFreeAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDLoginTips;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.listener.GDLoginFreeTokenInvalidListener;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDUtil;

import java.util.HashMap;
import java.util.List;

public class GdSdkLoginActivity extends GDBaseLoginActivity {

	private GDAccountAction mAccountAction;
	private GDLoginFreeAction mGDLoginFree;
	private GDLoginTips mGDLoginTips;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Records the login entry point in the debug preferences; it is placed before
		// super.onCreate, so the record exists before the base activity's setup runs.
		new GDDebugSharedPreferences(getActivity())
				.addRequiredMethod(GDDebugSharedPreferences.GD_LOGIN,
						GDDebugSharedPreferences.GD_LOGIN_EXPLAIN, null);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GData data) {
		// Any response dismisses the loading tip first, so the tip never stays up once the free
		// login has answered.
		if (mGDLoginTips != null) {
			mGDLoginTips.cancel();
		}
		int code = (Integer) data.getData().get("code");
		// Only request type 104, the free-login answer, is acted on here.
		switch (data.getRequestType()) {
		case 104://登入结果
			// Code 1000 is success: pending payments are queried, the user is saved, and the game
			// is then told.
			if (code == 1000) {
				/**
				 * 查询漏单
				 */
				PayMissManager.getInstance(getActivity()).query();
				
				// mUser comes from the base class; saving it to user preferences lets later
				// screens read the logged-in user.
				mUser = (User) data.getData().get("user");
				GDUserSharedPreferences sp = new GDUserSharedPreferences(this);
				sp.saveUser(mUser);
				
				/**
				 * 对外返回
				 */
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("login_type", "free");
				map.put("user_id", mUser.getUserId());
				
				//登入界面类型
				map.put("loginViewType", "3");//3 : sdk
				
				//是否从未登入过sdk
				if(isOpenSdk()){
					map.put("isFirst", "1");
				}else{
					map.put("isFirst", "0");
				}
				
				// Callback 20 sends the game a JSON object with the keys login_type ("free"),
				// user_id, loginViewType ("3") and isFirst ("1" only when isOpenSdk is true).
				handlerCallback(20,JSON.toJSONString(map));
				
				//求证统计
				mGDLoginFree.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH,LogModel.toImeiMap(map));
				
				//广告使用
				int firstAd = GDLib.getInstance().getConfigSP(this).getFirstAd();
				// The first-ad counter grows by one on each successful free login, for example 2
				// becomes 3.
				firstAd = firstAd + 1;
				GDLib.getInstance().getConfigSP(this).setFirstAd(firstAd);
				
				//取得token
				GDFCMTokenShare gdfcmTokenShare = new GDFCMTokenShare(this);
				// The push token is read only to put it in the debug log and debug record below.
				String tokenJson = gdfcmTokenShare.get();
				
				GDDebug.debug(this,"推送token="+tokenJson);
				
				new GDDebugSharedPreferences(getActivity())
						.addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN,
								GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{登入類型：free}");
				
				new GDDebugSharedPreferences(getActivity())
						.addRequiredMethod(GDDebugSharedPreferences.GD_USER,
								GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:"+mUser.getUserId()+",推送token:"+tokenJson+"}");
				
				// The result data is handed to the inherited extracted step after all reporting is
				// done.
				extracted(data);
				break;
			} else if (code == GDBaseActionV2.INVALID_CODE) {
				break;
			} else {
				// Any other code opens the normal login screen without animation and closes this
				// one.
				Intent intent = new Intent(getActivity(),
						GdLoginActivity.class);
				GDPluginActivityHelper.startActivity(getActivity(), intent);
				getActivity().overridePendingTransition(0, 0);
				getActivity().finish();
				break;
			}
		default:
			break;
		}
	}

	@Override
	public void requestFail(GData data) {
		// 游戏登陆加载消失
		if (mGDLoginTips != null) {
			mGDLoginTips.cancel();
		}
		switch (data.getRequestType()) {
		// A failed free login opens the switch-account screen when a login name is stored, and
		// otherwise the normal login screen.
		case 104:
			String userName = mGDLoginFree.getLoginName();
			if (userName != null) {
				Intent intent = new Intent(getActivity(), GdLoginSwitchActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), GdLoginActivity.class);
				startActivity(intent);
			}
			getActivity().overridePendingTransition(0, 0);
			getActivity().finish();
			break;
		// 606 only shows the server's message as a toast and keeps the screen open.
		case 606:
			String msg = data.getMessage();
			showToastForStr(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化加载
	 */
	@Override
	public void init() {
		// 是否开启自动登陆
		boolean isAutoLogin = GDAppInfo.getInstance().getAutoLogin(this);
		// Auto-login wins: control passes to GdAutoLoginActivity and returns before the token
		// listener or any free login is set up.
		if(isAutoLogin){
			Intent autoLoginIntent = new Intent(getActivity(), GdAutoLoginActivity.class);
			startActivity(autoLoginIntent);
			getActivity().overridePendingTransition(0, 0);
			getActivity().finish();
			return;
		}
		// Runs when the stored free-login token is rejected. It clears the password saved by gdlib
		// and the auto-login record, then falls back to normal login.
		GDLoginFreeTokenInvalidListener mOnLoginFreeTokenInvalidListener = new GDLoginFreeTokenInvalidListener() {
			@Override
			public void onLoginFreeTokenInvalidListener(HashMap<String,Object> dataMap) {
				
				// 游戏登陆加载消失
				if (mGDLoginTips != null) {
					mGDLoginTips.cancel();
				}
				
				// 清除gdlib保存的用户密码
				GDLib.getInstance().delUserInfo(getActivity());
				
				// 清除自动登录文件
				mGDLoginFree.deleteUserRecord(dataMap);
				
				// 跳转普通登陆界面
				Intent intent = new Intent(getActivity(), GdLoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(0, 0);
				getActivity().finish();
			}
		};
		// 设置免登token失效回掉
		mGDLoginFree.setOnLoginFreeTokenInvalidListener(mOnLoginFreeTokenInvalidListener);

		// 是否有登陆成功的用户
		String userName = mGDLoginFree.getLoginName();
		// Free login runs only when it is enabled and a login name is stored. Otherwise the saved
		// user records choose between the normal and switch-account screens.
		if (mGDLoginFree.isFreeLogin() && userName != null) {
			// 显示sdk登陆界面
			HashMap<String, Object> map = new HashMap<String, Object>();
			if(isOpenSdk()){
				map.put("isFirst", "1");
			}else{
				map.put("isFirst", "0");
			}
			map.put("loginViewType", "3");
			// Callback 26 (SDK view shown) is always sent before callback 27 (login started). Both
			// carry isFirst and loginViewType "3".
			handlerCallback(26, JSON.toJSONString(map));
			mGDLoginFree.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SHOW_SDK_LOGIN_VIEW,LogModel.toImeiMap(map));
			
			// 显示游戏登陆加载
			mGDLoginTips = new GDLoginTips(getActivity())
					.setTitle(userName);
			mGDLoginTips.show();

			GDInfoUser user = GDAppInfo.getInstance().getUserInfo(getActivity());
			String loginType = "";
			// Maps the stored login type to a site code. 1 is third-party, resolved by
			// GDUtil.getSiteCode; 2 is "tourist"; 0 and any other value give "account".
			switch (user.getLoginType()) {
			case 1:
				// 第三方登陆
				int thirdType = user.getThirdType();
				loginType = GDUtil.getSiteCode(thirdType);
				break;
			case 2:
				loginType = "tourist";
				break;
			case 0:
				loginType = "account";
				break;
			default:
				loginType = "account";
				break;
			}
			
			// 开始游戏登陆
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			if(isOpenSdk()){
				map1.put("isFirst", "1");
			}else{
				map1.put("isFirst", "0");
			}
			map1.put("loginViewType", "3");
			map1.put("loginType", "free");
			handlerCallback(27, JSON.toJSONString(map1));
			mGDLoginFree.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_START_SDK_LOGIN,LogModel.toImeiMap(map1));
			// The numeric login type is passed as a string, for example 2 becomes "2", next to the
			// mapped site code.
			mGDLoginFree.freeLogin(user.getSessionid(), user.getLoginType() + "", user.getShowname(), user.getUserid(),
					loginType, false);
		} else {
			// With no saved user records the player goes to normal login; otherwise the
			// switch-account screen lets them pick a saved account.
			if (GDAppInfo.getInstance().getUserRecord(getActivity()).isEmpty()) {
				Intent intent = new Intent(getActivity(), GdLoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(0, 0);
				getActivity().finish();
			} else {
				Intent intent = new Intent(getActivity(), GdLoginSwitchActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(0, 0);
				getActivity().finish();
			}

		}
	}

	@Override
	protected GDAccountAction getAccountAction() {
		return mAccountAction;
	}

	@Override
	protected List<GDBindingAccount> getBindList() {
		return null;
	}

	@Override
	public void bindListener() {

	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消加载框
		if (mGDLoginTips != null) {
			// Runs after the base teardown, so a tip still showing is dismissed and does not
			// outlive the activity window.
			mGDLoginTips.cancel();
		}
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean isBackPressed() {
		return false;
	}



}
