/*
 * Links a phone number to the signed-in account in up to two steps. At start-up the area-code list
 * is fetched on a background thread (reply type 409) and fills the popup; picking an entry sets
 * phoneAreaCode. "Get code" sends an SMS request (210) and, on code 1000 or 2012, locks the button
 * behind a 60-second countdown. When the account has no phone or email linked yet, "next" checks
 * the code with the server (211), and success swaps in the second panel, where "confirm" binds
 * with a new password. For an already-linked account, "next" binds at once with an empty password.
 * The bind reply (203) closes the screen on 1000 and returns to step one on 2014, 2015 or 2016.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDLoginBindingAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;

import java.util.ArrayList;
import java.util.List;

public class GdLoginBindingPhoneActivity extends GDBaseActivity {
    private Button gd_header_back, gd_get_verification_code, gd_next, gd_confirm;
    private TextView gd_header_title, gd_phone_number_list;
    private EditText gd_phone_number;
    private GDLoginBindingAction mGDBindingAction;
    private GDFixRelativeLayout gd_forget_password_phone_one;
    private GDFixRelativeLayout gd_forget_password_phone_two;
    private EditText gd_enter_verification_code;
    private GDPasswordEditText gd_enter_new_password;
    private GDPasswordEditText gd_confirm_new_password;
    /**
     * Created in initTimer, started by the 210 reply and cancelled in onDestroy.
     */
    public CountDownTimer mCountDownTimer;//验证码倒计时
    private String phone;
    /**
     * Set only by a popup selection; sending a code and pressing "next" are both refused while it
     * is empty.
     */
    private String phoneAreaCode;//手机区号
    private String verificationCode; //验证码
    /**
     * Stays true unless init finds an existing phone or email link, and it decides whether "next"
     * validates the code or binds directly.
     */
    private boolean isNext = true;
    /**
     * A value of 1 makes a successful bind return result 203 to the caller and finish; any other
     * value calls GDApplication finishActivity.
     */
    private int BindingTypeFrom;
    private GDPhoneAreaPop mGDPhoneAreaPop;//手机区号列表弹出框
    private List<GDPhoneAreaCodeInfo> listPhoneArea = new ArrayList<>();
    private GDGetPhoneAreaAction mGDGetPhoneAreaAction;//获取手机区号列表
    private GDVerificationCodeAction mGDVerificationCodeAction;//发送验证码请求服务器
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GData data) {
        int requestCode = data.getRequestType();
        // The cast unboxes, so every handled reply must carry an Integer under "code".
        int code = (int) data.getData().get("code");
        if (requestCode == 210) {
            GDToast.showToast(getActivity(), data.getMessage());
            // Both codes start the countdown; any other code leaves the button enabled so the user
            // can retry.
            if (code == 1000 || code == 2012) {
                gd_get_verification_code.setEnabled(false);
                mCountDownTimer.start();
            }
        } else if (requestCode == 203) {//手机关联
            GDToast.showToast(getActivity(), data.getMessage());
            if (code == 1000) {
                if (BindingTypeFrom == 1) {
                    getActivity().setResult(203);
                    getActivity().finish();
                } else {
                    GDApplication.getInstance().finishActivity();
                }
            } else if (code == 2014 || code == 2015 || code == 2016) {//第二步失败后回到第一步
                showFirstStep();
            }
        } else if (requestCode == 409) {//获取手机区号列表
            if (code == 1000) {
                listPhoneArea.clear();
                // The field is replaced with the server's list object, and the popup is refreshed
                // from it.
                listPhoneArea = (List<GDPhoneAreaCodeInfo>) data.getData().get("data");
                mGDPhoneAreaPop.update(listPhoneArea);
            }
        } else if (requestCode == 211) {//校验验证码
            GDToast.showToast(getActivity(), data.getMessage());
            if (code == 1000) {
                // A successful code check moves the user to the password panel; a failed one
                // leaves step one showing with the message toasted.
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
        // In this screen the second panel's button is labelled as an upgrade confirmation.
        gd_confirm.setText(ResLoader.getString(getActivity(), "gd_confirm_to_upgrade"));
        if (getIntent() != null) {
            BindingTypeFrom = getIntent().getIntExtra("type", 0);
        }
        // Puts a 50x50 phone icon on the left and a 50x35 drop-down arrow on the right of the
        // area-code selector.
        gd_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(getActivity(), "gd_phone", 50, 50), null, ResLoader.getDrawable(getActivity(), "gd_input_down", 50, 35), null);
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code, ResLoader.getDrawable(getActivity(), "gd_code", 50, 50));
        // The timer must exist before any 210 reply arrives, because requestSuccess calls start on
        // it without a null check.
        initTimer();
        GDInfoUser userInfo = GDLib.getInstance().getUserInfo(getActivity());
        if (userInfo != null) {
            GDBindingUserRecord userBinding = GDAppInfo.getInstance().getUserBindingAccount(getActivity(), userInfo.getUserid());
            if (userBinding != null && (userBinding.getUserPhoneName() != null || userBinding.getUserEmailName() != null)) {
                isNext = false;
            }
        }
        if (isNext) {
            gd_next.setText(ResLoader.getString(getActivity(), "gd_next"));
        } else {
            // Already-linked accounts finish in step one, so the same button is labelled confirm
            // instead of next.
            gd_next.setText(ResLoader.getString(getActivity(), "gd_confirm"));
        }
        mGDPhoneAreaPop = new GDPhoneAreaPop(getActivity());
        mGDPhoneAreaPop.setOnSelectListener(new GDPhoneAreaPop.OnSelectListener() {
            @Override
            public void onSelect(GDPhoneAreaCodeInfo phoneInfo) {
                // Shows name and code joined by "+", so name "Name" with value "44" reads
                // "Name+44"; only the value is kept for requests.
                gd_phone_number_list.setText(phoneInfo.getName() + "+" + phoneInfo.getValue());
                phoneAreaCode = phoneInfo.getValue();
            }
        });
        // Runs the fetch off the main thread; the list reaches the popup through the 409 branch of
        // requestSuccess.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取手机区号列表
                mGDGetPhoneAreaAction.getPhoneArea();
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            // Stops the countdown so onTick and onFinish no longer touch this screen's views after
            // it is destroyed.
            mCountDownTimer.cancel();
        }
    }

    public void initTimer() {
        // 60000 ms in total with a tick every 1000 ms; integer division floors, so 59999 ms left
        // shows "59s".
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                gd_get_verification_code.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Re-enables the button disabled by the 210 reply and restores its original label.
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
        } else if (v == gd_get_verification_code) {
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
            // Validation order is non-empty, numeric, then area code chosen; the first failure
            // toasts and stops.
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
            // The code is read only after the same phone checks that "get code" runs, so both
            // paths reject the same bad input.
            verificationCode = gd_enter_verification_code.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                GDToast.showFastToast(getActivity(), "gd_validate_code_notnull");
                return;
            }
            if (isNext) {
                mGDVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
            } else {
                // The empty password marks a bind for an account that already has a link, where no
                // new password is set.
                mGDBindingAction.bindingPhone(phone, "", verificationCode, phoneAreaCode);
            }
        } else if (v == gd_confirm) {
            String new_password = gd_enter_new_password.getText().toString().trim();
            String confirm_new_password = gd_confirm_new_password.getText().toString().trim();
            if (TextUtils.isEmpty(new_password)) {
                GDToast.showFastToast(getActivity(), "gd_enter_new_password");
                return;
            }
            if (TextUtils.isEmpty(confirm_new_password)) {
                GDToast.showFastToast(getActivity(), "gd_confirm_renew_password");
                return;
            }
            if (!new_password.equals(confirm_new_password)) {
                GDToast.showFastToast(getActivity(), "gd_password_unequals");
                return;
            }
            // The phone and verification code are the values saved when "next" was pressed in step
            // one, not re-read here.
            mGDBindingAction.bindingPhone(phone, new_password, verificationCode, phoneAreaCode);
        } else if (v == gd_phone_number_list) {
            // Hides the keyboard first; the 200 ms delay gives it time to close before the popup
            // is anchored to the selector.
            GDUtil.hideSoftInput(getActivity(), gd_phone_number_list);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGDPhoneAreaPop.show(gd_phone_number_list);
                }
            }, 200);
        }
    }

    public void showNext() {
        // Step one and step two are sibling panels, and only one of them is visible at a time.
        gd_forget_password_phone_one.setVisibility(View.GONE);
        gd_forget_password_phone_two.setVisibility(View.VISIBLE);
    }

    public void showFirstStep() {
        // Restores step one after a failed bind, so the user can request and enter a new code.
        gd_forget_password_phone_one.setVisibility(View.VISIBLE);
        gd_forget_password_phone_two.setVisibility(View.GONE);
    }
}
