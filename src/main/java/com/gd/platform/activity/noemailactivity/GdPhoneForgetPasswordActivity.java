/*
 * Runs a two-step password reset by phone. The first panel collects an area code, a phone number
 * and an SMS code. The second panel collects a new password and its confirmation. Clicks check the
 * input locally and pass it to the verification and forget-password actions, and their responses
 * come back through requestSuccess, which branches on request type. A send with code 1000 starts a
 * 60-second countdown, a code check with code 1000 shows the second panel, and a reset with code
 * 1000 opens the phone login screen with the returned username. The phone, area code and SMS code
 * stay in fields between the steps.
 */
package com.gd.platform.activity.noemailactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.action.GDForgetPasswordAction;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;

import java.util.List;

/**
 * 手机找回密码-我要找回密码
 *
 */
public class GdPhoneForgetPasswordActivity extends GDBaseActivity {
	private GDFixRelativeLayout gd_forget_password_phone_one;
	private GDFixRelativeLayout gd_forget_password_phone_two;
	private Button gd_header_back;
	private TextView gd_header_title;
	/** 选择区号控件 */
	private TextView gd_phone_number_list;
	/** 手机控件 */
	private EditText gd_phone_number;
	/** 获取验证码控件 */
	private Button gd_get_verification_code;
	/** 验证码输入框 */
	private EditText gd_enter_verification_code;
	/** 下一步 */
	private Button gd_next;
	/** 请输入新密码控件 */
	private GDPasswordEditText gd_enter_new_password;
	/** 请确认新密码控件 */
	private GDPasswordEditText gd_confirm_new_password;
	/** 确定 */
	private Button gd_confirm;
	/** 计时器 */
	public CountDownTimer mCountDownTimer;
	/** 手机号 */
	private String phone;
	/** 手机区号 */
	private String phoneAreaCode;
	/** 验证码 */
	private String verificationCode;
	/** 选择地区弹框 */
	private GDPhoneAreaPop mGDPhoneAreaPop;

	/** 忘记密码 */
	private GDForgetPasswordAction mGDForgetPasswordAction;

	/**
	 * 获取验证码、校验验证码
	 */
	private GDVerificationCodeAction mGDVerificationCodeAction;

	/**
	 * 获取手机区域值
	 */
	private GDGetPhoneAreaAction mGDGetPhoneAreaAction;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GData gdData) {
		int requestType = gdData.getRequestType();
		// Every response handled here must carry an Integer under "code"; the cast and unboxing
		// assume it is present.
		int code = (Integer) gdData.getData().get("code");
		String msg = gdData.getMessage();
		
		// 获取验证码
		if (requestType == 202) {
			GDToast.showToast(getActivity(), msg);
			// The server message is shown whatever the code, but the countdown starts only on
			// 1000, so after a rejected send the button stays enabled for another try.
			if (code == 1000) {
				startTimer();
			}
		} else 
		// 忘记密码
		if (requestType == 207) {
			GDToast.showToast(getActivity(), msg);
			if (code == 1000) {
				Intent intent=new Intent(getActivity(), GdPhoneMemberLoginActivity.class);
				// The returned username goes in the "name" extra, which
				// GdPhoneMemberLoginActivity.init writes into its account field.
				intent.putExtra("name", (String)gdData.getData().get("username"));
				GDPluginActivityHelper.startActivity(getActivity(), intent);
				GDApplication.getInstance().finishActivity();
			}
		} else
		//手机获取区号
		if (requestType == 409) {
			if (code == 1000) {
				// The list stored under "data" fills the area popup built in init, so init must
				// have run before this response arrives.
				updatePhoneArea((List<GDPhoneAreaCodeInfo>)gdData.getData().get("data")) ;
			} 
		} else 
		// 校验验证码
		if(requestType == 211 ){
			GDToast.showToast(getActivity(), msg);
			if (code == 1000) {
				// Only code 1000 switches to the password panel; on any other code the user stays
				// on the SMS-code panel.
				showNext();
			}
		}
	}

	@Override
	public void requestFail(GData gdData) {
		
	}

	@Override
	public void init() {
		initView();
		// initTimer must run before any startTimer call, because startTimer dereferences
		// mCountDownTimer without a null check.
		initTimer();
		
		gd_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(this, "gd_phone", 50, 50),
				null, 
				ResLoader.getDrawable(this, "gd_input_down", 50, 35), 
				null);
		
		GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code, ResLoader.getDrawable(this, "gd_code", 50, 50));
		
		gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                	goRequest() ;
                }
				// Returning false leaves the editor action unconsumed, so the default handling
				// still runs after goRequest.
				return false;
			}
		});
		
		//获取地区区号
		mGDPhoneAreaPop = new GDPhoneAreaPop(this);
		mGDPhoneAreaPop.setOnSelectListener(new GDPhoneAreaPop.OnSelectListener() {
			@Override
			public void onSelect(GDPhoneAreaCodeInfo gdPhoneAreaCodeInfo) {
				// The label joins the name and value with "+", so an entry with value 44 shows its
				// name followed by "+44". Only the value is kept, and the send and next clicks
				// refuse to proceed while it is empty.
				gd_phone_number_list.setText(gdPhoneAreaCodeInfo.getName() + "+" + gdPhoneAreaCodeInfo.getValue());
				phoneAreaCode = gdPhoneAreaCodeInfo.getValue();
			}
		});
		
		// The area list is requested on a new thread rather than inside init's own call, so
		// mGDGetPhoneAreaAction must already exist when init runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mGDGetPhoneAreaAction.getPhoneArea();
				
			}
		}).start();
	}
	
	/** 初始界面 */
	public void initView() {
		gd_header_title.setText(ResLoader.getString(getActivity(),
				"gd_forget_password_title"));
	}

	/** 初始计时器 */
	public void initTimer() {
		// The timer counts 60000 ms in 1000 ms ticks. Integer division shows whole seconds, so
		// 59400 ms left reads "59s".
		mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				gd_get_verification_code.setText((millisUntilFinished / 1000)
						+ "s");
			}

			@Override
			public void onFinish() {
				gd_get_verification_code.setEnabled(true);
				gd_get_verification_code.setText(ResLoader.getString(
						GdPhoneForgetPasswordActivity.this,
						"gd_get_verification_code"));
			}
		};
	}

	/** 取消计时器 */
	public void cancelTimer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			// CountDownTimer.cancel does not call onFinish, so it is called here to re-enable the
			// button and restore its label.
			mCountDownTimer.onFinish();
		}
	}

	/** 显示下一步界面*/
	public void showNext() {
		gd_forget_password_phone_one.setVisibility(View.GONE);
		gd_forget_password_phone_two.setVisibility(View.VISIBLE);
	}

	/** 开始计时器 */
	public void startTimer() {
		// The button is disabled before the countdown starts so no second send can happen;
		// onFinish is what enables it again.
		gd_get_verification_code.setEnabled(false);
		mCountDownTimer.start();
	}

	/**请求网络，重置密码*/
	public void goRequest() {
		//摆脱两端的空格
		String pwd = gd_enter_new_password.getText().toString().trim();
		// Both values are trimmed, so a password made only of spaces counts as empty.
		String validate = gd_confirm_new_password.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			GDToast.showFastToast(this, "gd_enter_new_password");
			return;
		}
		if (TextUtils.isEmpty(validate)) {
			GDToast.showFastToast(this, "gd_confirm_renew_password");
			return;
		}
		if (pwd.equals(validate)) {
			// The phone number and SMS code come from the fields stored at the "next" click, not
			// from what the inputs hold now. If the two passwords differ, only a toast is shown
			// and nothing is sent.
			mGDForgetPasswordAction.forgetPassword(phone, pwd, verificationCode);
		}else{
			GDToast.showFastToast(this, "gd_forger_unequals");
		}
	}

	/**
	 * 更新手机区号
	 * @param areaList
	 */
	public void updatePhoneArea(List<GDPhoneAreaCodeInfo> areaList) {
		mGDPhoneAreaPop.update(areaList);
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void bindListener() {
		// onClick tells these five views apart by reference, so each view passed here needs its
		// own branch there.
		setOnClick(gd_header_back, gd_get_verification_code, gd_next,
				gd_confirm, gd_phone_number_list);
	}

	@Override
	public void onClick(View view) {
		if (view == gd_header_back) {
			getActivity().finish();
		} else if (view == gd_get_verification_code) {
			// The phone number is read again on every send, so any edit since the last click is
			// used.
			phone = gd_phone_number.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				GDToast.showFastToast(this, "gd_forger_phone_validate_null");
				return;
			}
			if (!GDValidator.isNumber(phone) ) {
				GDToast.showFastToast(this, "gd_forger_phone_validate_fail");
				return;
			}
			if (TextUtils.isEmpty(phoneAreaCode)) {
				GDToast.showFastToast(this, "gd_phone_area_code_null");
				return;
			}
			//获取验证码
			mGDVerificationCodeAction.sendForgetSms(phone,phoneAreaCode);
		} else if (view == gd_next) {
			phone = gd_phone_number.getText().toString().trim();
			//验证码验证
			if (TextUtils.isEmpty(phone)) {
				GDToast.showFastToast(this, "gd_forger_phone_validate_null");
				return;
			}
			if (!GDValidator.isNumber(phone) ) {
				GDToast.showFastToast(this, "gd_forger_phone_validate_fail");
				return;
			}
			if (TextUtils.isEmpty(phoneAreaCode)) {
				GDToast.showFastToast(this, "gd_phone_area_code_null");
				return;
			}
			// Storing the code in a field lets goRequest send the same code later with the reset
			// request.
			verificationCode = gd_enter_verification_code.getText().toString().trim();
			if (TextUtils.isEmpty(verificationCode)) {
				GDToast.showFastToast(this, "gd_validate_code_notnull");
				return;
			}
			
			mGDVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
			
		} else if (view == gd_confirm) {
			goRequest();
		} else if(view == gd_phone_number_list){
			GDUtil.hideSoftInput(this, gd_phone_number_list);
			// The popup is shown 200 ms after the keyboard is asked to hide, rather than at once.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mGDPhoneAreaPop.show(gd_phone_number_list);
				}
			}, 200);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from writing to the button after the activity is
		// destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}
	
}
