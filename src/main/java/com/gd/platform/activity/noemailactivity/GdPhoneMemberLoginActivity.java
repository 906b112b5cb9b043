/*
 * Handles phone-account login. It reads the account and password, checks them in a fixed order and
 * calls the member login action. A type-103 response with code 1000 stores the user, reports a
 * JSON result through handlerCallback, records debug entries with the push token, queries
 * unconsumed orders and saves the user. Other buttons open the forgot-password, guest-account and
 * protocol screens, or return to GdLoginActivity. The account field can be filled in from a "name"
 * extra.
 */
package com.gd.platform.activity.noemailactivity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDLoginMemberAction;
import com.gd.platform.activity.GDBaseLoginActivity;
import com.gd.platform.activity.GdLoginActivity;
import com.gd.platform.activity.GdProtocolActivity;
import com.gd.platform.activity.GdRetrieveGuestAccountActivity;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDPasswordEditText;
import com.gd.platform.view.GDRetryTips;
import com.gd.sdk.util.GDSDKConfig;

import java.util.HashMap;
import java.util.List;

/***
 * 手机登录界面文件
 * 
 */
public class GdPhoneMemberLoginActivity extends GDBaseLoginActivity {
	/**
	 * 账号
	 */
	private EditText gd_account_phone;
	/**
	 * 密码
	 */
	private GDPasswordEditText gd_pssword;
	/** 登陆按钮 */
	private Button gd_login;
	/** 忘记密码按钮 */
	private TextView gd_forget_password;
	/** 找回游客账号按钮 */
	private TextView gd_retrieve_guest_account;

	private Button gd_header_back;
	/**
	 * 顶部标题栏
	 */
	private TextView gd_header_title;

	/***
	 * 协议按钮
	 */
	private TextView gd_check_clause_btn;
	/***
	 * 勾选框
	 */
	private CheckBox gd_check_clause;

	/**
	 * 会员登录
	 */
	private GDLoginMemberAction mLoginMemberAction;
	/**
	 * 账号操作
	 */
	private GDAccountAction mAccountAction;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** 成功回调 */
	@Override
	public void requestSuccess(GData gdData) {
		int requestType = gdData.getRequestType();
		// As on the forget-password screen, each response is expected to hold an Integer "code";
		// the unboxing assumes it is there.
		int code = (Integer) gdData.getData().get("code");

		if (requestType == 103) {
			if (code == 1000) {
				// mUser is set first because the callback, the debug entries and saveUser below
				// all read it.
				mUser = (User) gdData.getData().get("user");

				// 用于json回调给调用者
				HashMap<String, String> resultMap = new HashMap<String, String>();
				// A user id of 42 gives a JSON object with login_type "account" and user_id "42";
				// HashMap fixes no key order in that string.
				resultMap.put("login_type",
						"account");
				resultMap.put("user_id", mUser.getUserId());
				handlerCallback(20,
						JSON.toJSONString(resultMap));

				GDFCMTokenShare fcm = new GDFCMTokenShare(GdPhoneMemberLoginActivity.this);
				// The push token is only logged and written into the debug record below; login
				// does not depend on it.
				String tokenJson = fcm.get();
				GDDebug.debug(this, "推送token="+tokenJson);
				// 设置记录用户id
				new GDDebugSharedPreferences(getActivity())
						.addRequiredMethod(
								GDDebugSharedPreferences.GD_AF_LOGIN,
								GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN,
								"{登入類型：account}");

				new GDDebugSharedPreferences(getActivity())
						.addRequiredMethod(
								GDDebugSharedPreferences.GD_USER,
								GDDebugSharedPreferences.GD_USER_EXPLAIN,
								"{userId:"+mUser.getUserId()+",推送token:" + tokenJson + "}");

				// 查询未消耗订单到服务器验证
				PayMissManager.getInstance(getActivity()).query();

				// The user is saved before extracted runs, so anything extracted reads from these
				// preferences already holds this login.
				sp.saveUser(mUser);
				extracted(gdData);

			} else {
				// Any code other than 1000 shows the server message and stores nothing.
				GDToast.showToast(getActivity(), gdData.getMessage());
			}
		}
	}

	@Override
	public void requestFail(GData gdData) {
		GDToast.showToast(getActivity(), gdData.getMessage());
	}

	/**
	 * It is created in init, and requestSuccess calls saveUser on it, so init must run before a
	 * login response is handled.
	 */
	GDUserSharedPreferences sp;

	@Override
	public void init() {
		sp = new GDUserSharedPreferences(this);

		//初始化头部的标题
		gd_header_title.setText(ResLoader.getString(this, "gd_member_login"));
		
		if(getIntent() != null){
			//如果有传入账号，设置到输入框中
			gd_account_phone.setText(getIntent().getStringExtra("name"));
			}
		
		GDCompoundDrawablesUtil.setCompoundDrawablesLeft(
				gd_account_phone, ResLoader.getDrawable(
						getActivity(), "gd_account", 50, 50));

		// 设置选择框的背景
		StateListDrawable checkBg = new StateListDrawable();
		// 选中状态的图片
		checkBg.addState(new int[] { android.R.attr.state_checked }, ResLoader
				.getDrawable(getActivity(), "gd_checkbox_on", 60, 60));
		// 未选中状态的图片
		checkBg.addState(new int[] { -android.R.attr.state_checked }, ResLoader
				.getDrawable(getActivity(), "gd_checkbox_off", 60, 60));
		gd_check_clause.setBackgroundDrawable(checkBg);

		// 软键盘点击完成时登录
		gd_pssword
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							// The keyboard's done key runs the same checks as the login button.
							login();
						}
						return false;
					}
				});

	}

	@SuppressWarnings("deprecation")
	@Override
	public void bindListener() {
		setOnClick(gd_header_back, gd_login, gd_forget_password,
				gd_retrieve_guest_account, gd_check_clause_btn);
	}

	@Override
	public void onClick(View view) {
		if (view == gd_header_back) {
			goBack();
		} else if (view == gd_login) {
			login();
		} else if (view == gd_forget_password) {
			// 忘记密码
			Intent intent = new Intent(getActivity(),
					GdPhoneForgetPasswordActivity.class);
			GDPluginActivityHelper.startActivity(getActivity(), intent);
		} else if (view == gd_retrieve_guest_account) {
			// 找回账号
			Intent intent = new Intent(getActivity(),
					GdRetrieveGuestAccountActivity.class);
			GDPluginActivityHelper.startActivity(getActivity(), intent);
		} else if (view == gd_check_clause_btn) {
			// 协议
			Intent intent = new Intent(getActivity(),
					GdProtocolActivity.class);
			intent.putExtra("loadUrl", 4);
			GDPluginActivityHelper.startActivity(getActivity(), intent);
		}
	}

	@Override
	protected GDAccountAction getAccountAction() {
		return mAccountAction;
	}

	private void login() {
		// 读取输入的账号
		String username = gd_account_phone.getText().toString().trim();
		// 判断用户填写的文字是否正确
		if (GDLib.getInstance().getConfigSP(getActivity()).getLoginType()
				.contains("phone")
				&& (username.contains("@") || username.contains("com"))) {
			GDToast.showFastToast(getActivity(), "gd_login_phone_user");
			return;
		} else if (TextUtils.isEmpty(username)) {
			GDToast.showFastToast(getActivity(), "gd_login_member_username");
			return;
		}

		String passworld = gd_pssword.getText().toString().trim();
		if (TextUtils.isEmpty(passworld)) {
			// 关闭调试功能（debugOff）
			if (username.equalsIgnoreCase("debugOff")) {
				GDDebug.closeDebug(getApplicationContext());
			} else {
				GDToast.showFastToast(getActivity(), "gd_login_member_password");
			}
			return;
		}
		// 判断条款
		if (!gd_check_clause.isChecked()) {
			GDToast.showFastToast(getActivity(), "gd_login_agree_clause_msg");
			return;
		}

		mLoginMemberAction.loginMember(username, passworld);
	}

	/**
	 * 显示重试提示
	 */
	private void showRetryError(final int requestType) {
		GDRetryTips retryTips = new GDRetryTips(this, requestType);
		retryTips
				.setClickListener(new GDRetryTips.onClickListener() {
					@Override
					public void onClick(int reqType) {
						// Only request type 103 is retried, by running the full login checks
						// again.
						if (reqType == 103) {
							login();
						}
					}
				});
	}

	/** 返回登录界面 */
	public void goBack() {
		// GdLoginActivity is started only when isExistCurrentActivity returns true, and this
		// screen finishes in both cases.
		if (GDApplication.getInstance().isExistCurrentActivity(getActivity())) {
			GDPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(),GdLoginActivity.class));
		}
		getActivity().finish();
	}

	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack();
	}


	@Override
	public int getScreenOrientation() {
		// The orientation comes from the SDK login setting, not from this screen.
		return GDSDKConfig.getInstance(this).getOrientationLogin();
	}

	@Override
	protected List<GDBindingAccount> getBindList() {
		return null;
	}
}
