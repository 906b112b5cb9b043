/*
 * Runs a two-step screen that upgrades a trial account by binding a phone number. Step one
 * collects the area code, phone and SMS code, and step two collects the new password twice.
 * onClick sends the SMS or checks the code through GDVerificationCodeAction, and goBinding submits
 * everything through GDTrialBindingAction. Every server reply comes back through requestSuccess,
 * which switches on the request type to start the resend countdown, change steps, load the
 * area-code list or open the login screen. The phone, area code and code that step one stores in
 * fields are read again by goBinding, so the binding request carries whatever step one last
 * stored.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDTrialBindingAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 试玩用户绑定手机
 * 
 */
public class GdTrialBindingPhoneActivity extends GDBaseActivity {

	private Button gd_header_back;
	private TextView gd_header_title;
	private EditText gd_phone_number;
	private TextView gd_phone_number_list;
	private EditText gd_enter_verification_code;
	private Button gd_get_verification_code;
	private GDPasswordEditText gd_enter_new_password;
	private GDPasswordEditText gd_confirm_new_password;
	private GDFixRelativeLayout gd_forget_password_phone_one;
	private GDFixRelativeLayout gd_forget_password_phone_two;
	private Button gd_next;
	private Button gd_confirm;
	private GDVerificationCodeAction mGDVerificationCodeAction;
	private GDGetPhoneAreaAction mGDGetPhoneAreaAction;
	private GDTrialBindingAction mGDTrialBindingAction;
	private GDPhoneAreaPop mGDPhoneAreaPop;
	/**
	 * Phone number last read from the input by the send or next button; goBinding sends this
	 * value, not the field's current text.
	 */
	private String phone;
	private List<GDPhoneAreaCodeInfo> listPhoneArea = new ArrayList<GDPhoneAreaCodeInfo>();
	/**
	 * Set only when an entry is picked in the area popup; while it is empty, both step-one buttons
	 * stop at a toast.
	 */
	private String phoneAreaCode;
	/**
	 * Both this and randPwd come from the launching intent extras "showid" and "randPwd" and are
	 * passed unchanged into the binding request.
	 */
	private String showId;
	private String randPwd;
	/**
	 * Code read when Next is pressed, before the server has checked it; goBinding reuses it.
	 */
	private String verificationCode;
	public CountDownTimer mCountDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GData data) {
		int requestCode = data.getRequestType();
		// Every reply is expected to carry an Integer under "code", and it is unboxed here before
		// the request type is checked.
		int code = (Integer) data.getData().get("code");
		// Type 210 is the send-SMS reply. Codes 1000 and 2012 both start the 60-second lockout, so
		// the button stays disabled until the timer's onFinish.
		if (requestCode == 210) {
			GDToast.showToast(getActivity(), data.getMessage());
			// 发送成功或者已发送
			if (code == 1000 || code == 2012) {
				// 禁用按钮并开始倒计时
				gd_get_verification_code.setEnabled(false);
				mCountDownTimer.start();
			}
		} else if (requestCode == 204) {// 试玩转正
			GDToast.showToast(getActivity(), data.getMessage());
			// 绑定成功 && 账号已绑定
			if (code == 1000 || code == 2009) {
				// The login screen receives the username from the reply as the "name" extra, and
				// this screen is then closed.
				Intent intent = new Intent(getActivity(), GdMemberLoginActivity.class);
				intent.putExtra("name", (String) data.getData().get("username"));
				GDPluginActivityHelper.startActivity(getActivity(), intent);
				GDApplication.getInstance().finishActivity();
			} else if (code == 2014 || code == 2015 || code == 2016) {
				showFirstStep();
			}
		} else if (requestCode == 409) {
			if (code == 1000) {
				listPhoneArea.clear();
				// The list object is replaced by the one in the reply and handed to the popup, so
				// the next show lists it.
				listPhoneArea = (List<GDPhoneAreaCodeInfo>) data.getData().get("data");
				mGDPhoneAreaPop.update(listPhoneArea);
			}
		} else if (requestCode == 211) {
			GDToast.showToast(getActivity(), data.getMessage());
			// 验证码校验成功
			if (code == 1000) {

				// Only a successful check reveals the password step.
				showNext();
			}
		}

	}

	@Override
	public void requestFail(GData data) {

	}

	@Override
	public void init() {
		gd_header_title.setText(ResLoader.getString(getActivity(), "gd_bingding_phone_title"));
		gd_confirm.setText(ResLoader.getString(getActivity(), "gd_confirm_to_upgrade"));
		if (getIntent() != null) {
			showId = getIntent().getStringExtra("showid");
			randPwd = getIntent().getStringExtra("randPwd");
		}
		gd_phone_number_list.setCompoundDrawables(
				ResLoader.getDrawable(getActivity(), "gd_phone", 50, 50),
				null,
				ResLoader.getDrawable(getActivity(), "gd_input_down", 50, 35), null);
		GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code,
				ResLoader.getDrawable(getActivity(), "gd_code", 50, 50));
		// The timer has to exist before any 210 reply arrives, because requestSuccess calls start
		// on it without a null check.
		initTimer();
		gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Pressing Done on the confirm field submits the same way as the confirm button.
				// Returning false leaves the keyboard's own Done handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					goBinding();
				}
				return false;
			}
		});
		mGDPhoneAreaPop = new GDPhoneAreaPop(getActivity());
		mGDPhoneAreaPop.setOnSelectListener(new GDPhoneAreaPop.OnSelectListener() {
			@Override
			public void onSelect(GDPhoneAreaCodeInfo info) {
				// The label shows the name, a plus sign and the value, for example "<name>+44" for
				// a value of 44. Only the value is kept for requests.
				gd_phone_number_list.setText(info.getName() + "+" + info.getValue());
				phoneAreaCode = info.getValue();
			}
		});
		// 获取电话区号
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The area list is requested off the UI thread, and the result arrives later
				// through requestSuccess as type 409.
				mGDGetPhoneAreaAction.getPhoneArea();
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from writing into the button after the screen is gone.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	public void initTimer() {
		// Counts down 60 000 ms in 1 000 ms steps. A tick with 45 300 ms left shows "45s" because
		// the integer division truncates.
		mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				gd_get_verification_code.setText((millisUntilFinished / 1000) + "s");
			}

			@Override
			public void onFinish() {
				gd_get_verification_code.setEnabled(true);
				gd_get_verification_code.setText(ResLoader.getString(getActivity(), "gd_get_verification_code"));
			}
		};
	}

	@Override
	public void bindListener() {
		setOnClick(gd_header_back, gd_get_verification_code, gd_next, gd_confirm, gd_phone_number_list);
	}

	@Override
	public void onClick(View v) {
		if (v == gd_header_back) {
			getActivity().finish();
		} else if (v == gd_get_verification_code) { // 获取验证码
			phone = gd_phone_number.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_null");
				return;
			}
			if (!GDValidator.isNumber(phone)) {
				GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_fail");
				return;
			}
			if (TextUtils.isEmpty(phoneAreaCode)) {
				GDToast.showFastToast(getActivity(), "gd_phone_area_code_null");
				return;
			}
			// Only the SMS is requested here; the countdown starts when the 210 reply confirms it.
			mGDVerificationCodeAction.sendBindSms(phone, phoneAreaCode);
		} else if (v == gd_next) {
			phone = gd_phone_number.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_null");
				return;
			}
			if (!GDValidator.isNumber(phone)) {
				GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_fail");
				return;
			}
			if (TextUtils.isEmpty(phoneAreaCode)) {
				GDToast.showFastToast(getActivity(), "gd_phone_area_code_null");
				return;
			}
			verificationCode = gd_enter_verification_code.getText().toString().trim();
			if (TextUtils.isEmpty(verificationCode)) {
				GDToast.showFastToast(getActivity(), "gd_validate_code_notnull");
				return;
			}
			// Step two is shown only after the 211 reply returns 1000.
			mGDVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
		} else if (v == gd_confirm) {
			goBinding();
		} else if (v == gd_phone_number_list) {
			mGDPhoneAreaPop.show(gd_phone_number_list);
		}
	}

	/**
	 * 显示下一步
	 */
	public void showNext() {
		gd_forget_password_phone_one.setVisibility(View.GONE);
		gd_forget_password_phone_two.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示第一步
	 */
	public void showFirstStep() {
		gd_forget_password_phone_one.setVisibility(View.VISIBLE);
		gd_forget_password_phone_two.setVisibility(View.GONE);
	}

	/**
	 * 绑定
	 */
	public void goBinding() {
		// Both passwords are trimmed before comparing, so surrounding spaces neither break the
		// match nor reach the request.
		String new_password = gd_enter_new_password.getText().toString().trim();
		String new_password2 = gd_confirm_new_password.getText().toString().trim();
		if (TextUtils.isEmpty(new_password)) {
			GDToast.showFastToast(getActivity(), "gd_enter_new_password");
			return;
		} else if (TextUtils.isEmpty(new_password2)) {
			GDToast.showFastToast(getActivity(), "gd_confirm_renew_password");
			return;
		} else if (!new_password.equals(new_password2)) {
			GDToast.showFastToast(getActivity(), "gd_password_unequals");
			return;
		}
		mGDTrialBindingAction.trialBindingPhone(showId, phone, new_password, randPwd, verificationCode,
				phoneAreaCode);
	}
}
