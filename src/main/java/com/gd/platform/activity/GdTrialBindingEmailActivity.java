/*
 * Two-step form that binds an email and a password to a trial account. init reads showid and
 * randPwd from the intent and wires the keyboard Done actions. goNext checks the email and swaps
 * the first panel for the second. goBinding checks that the two passwords match, then sends
 * showId, email, password and randPwd to the trial binding action. The answer arrives as request
 * 205: its message is toasted, and codes 1000 or 2009 open member login with the returned
 * username.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.gd.platform.action.GDTrialBindingAction;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;

/**
 * 试玩绑定邮箱
 */
public class GdTrialBindingEmailActivity extends GDBaseActivity {
	private Button gd_header_back;
	private TextView gd_header_title;
	private GDTrialBindingAction mGDTrialBindingAction;
	private GDFixRelativeLayout gd_binding_email_one;
	private EditText gd_enter_email;
	private Button gd_email_confirm;
	private GDFixRelativeLayout gd_binding_email_two;
	private GDPasswordEditText gd_enter_new_password;
	private GDPasswordEditText gd_confirm_new_password;
	private Button gd_confirm;
	private String showId;
	private String randPwd;
	private String email;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GData data) {
		// The code is read before the switch, for every request type.
		int code = (Integer) data.getData().get("code");
		switch (data.getRequestType()) {
		case 205:
			GDToast.showToast(getActivity(), data.getMessage());
			// Both 1000 and 2009 open member login prefilled with the returned "username"; other
			// codes only show the toast.
			if (code == 1000 || code == 2009) {
				Intent intent = new Intent(getActivity(), GdMemberLoginActivity.class);
				intent.putExtra("name", (String) data.getData().get("username"));
				GDPluginActivityHelper.startActivity(getActivity(), intent);
				// This screen is closed through GDApplication's finishActivity once member login
				// has started.
				GDApplication.getInstance().finishActivity();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void requestFail(GData data) {
		
	}

	@Override
	public void init() {
		gd_header_title.setText(ResLoader.getString(getActivity(),"gd_bingding_email_title"));
		gd_email_confirm.setText(ResLoader.getString(getActivity(), "gd_next"));
		// showId and randPwd stay null when the intent lacks those extras, and are sent as they
		// are by goBinding.
		if (getIntent() != null) {
			showId = getIntent().getStringExtra("showid");
			randPwd = getIntent().getStringExtra("randPwd");
		}
		// 设置邮箱输入框左侧图标
		GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_email,ResLoader.getDrawable(getActivity(),"gd_email", 50, 50));
		
		gd_enter_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on the email field acts like the next button. Returning false leaves the
				// keyboard's own Done handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					goNext();
				}
				return false;
			}
		});

		gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					goBinding();
				}
				return false;
			}
		});
	}

	@Override
	public void bindListener() {
		setOnClick(gd_header_back, gd_email_confirm, gd_confirm);
	}

	@Override
	public void onClick(View v) {
		if (v == gd_header_back) {
			getActivity().finish();
		} else if (v == gd_email_confirm) {
			goNext();
		} else if (v == gd_confirm) {
			goBinding();
		}
	}

	/**
	 * 进入设置密码页面
	 */
	public void goNext() {
		// The trimmed email is kept in a field for goBinding. The password panel only appears
		// after this check passes, so goBinding always sees a validated email.
		email = gd_enter_email.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			GDToast.showFastToast(getActivity(), "gd_forger_email_validate_null");
			return ;
		} else if(!GDValidator.isBindEmail(email)){
			GDToast.showFastToast(getActivity(), "gd_forger_email_validate_fail");
			return ;
		}
		// The panels swap only after both the empty check and the format check pass.
		gd_binding_email_one.setVisibility(View.GONE);
		gd_binding_email_two.setVisibility(View.VISIBLE);
	}


	/**
	 * 点击去绑定
	 */
	public void goBinding() {
		String password = gd_enter_new_password.getText().toString().trim();
		String confirmPass = gd_confirm_new_password.getText().toString().trim();
		// The checks run in order: empty password, empty confirmation, then mismatch. Each shows
		// its own toast and stops. Values are trimmed, so "abc " matches "abc".
		if (TextUtils.isEmpty(password)) {
			GDToast.showFastToast(getActivity(), "gd_enter_new_password");
			return;
		} else if (TextUtils.isEmpty(confirmPass)) {
			GDToast.showFastToast(getActivity(), "gd_confirm_renew_password");
			return;
		} else if (!password.equals(confirmPass)) {
			GDToast.showFastToast(getActivity(), "gd_password_unequals");
			return;
		}

		mGDTrialBindingAction.trialBindingEmail(showId, email, password, randPwd);
	}
}
