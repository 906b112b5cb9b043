/*
 * Drives phone-number registration in two panels: the first takes the phone number, area code and
 * SMS code, the second takes and confirms a password. Clicks call actions on mGDNewAccountAction,
 * and their results come back through requestSuccess, keyed by request type: 1102 starts the
 * resend countdown, 1103 swaps to the second panel, 1101 reports success and exits, and 409 fills
 * the area-code popup. phone, phoneAreaCode and verificationCode are stored during the first panel
 * and reused when the account is created, so the verification steps must run before creation.
 */
package com.gd.platform.activity.noemailactivity;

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

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDNewAccountAction;
import com.gd.platform.app.GDApp;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDDialogWith1Btn;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;

import java.util.List;

/**
 * @describe:手机注册
 */

public class GdRegisterPhoneActivity extends GDBaseActivity {
    private Button gd_header_back;
    private TextView gd_header_title,gd_phone_number_list;
    private EditText gd_phone_number,gd_enter_verification_code;
    private GDPasswordEditText gd_enter_new_password, gd_confirm_new_password;
    private Button gd_get_verification_code, gd_next, gd_confirm;
    private String phone,verificationCode,phoneAreaCode;
    private GDFixRelativeLayout gd_forget_password_phone_one, gd_forget_password_phone_two;

    private GDGetPhoneAreaAction mGDGetPhoneAreaAction;
    private GDNewAccountAction mGDNewAccountAction;
    private GDPhoneAreaPop mGDPhoneAreaPop;

    /**
     * Built by initTimer during init. startTimer relies on it being non-null, and onDestroy
     * cancels it.
     */
    public CountDownTimer mCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks, so onTick and onFinish no longer touch this activity's
        // button after it is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void requestSuccess(GData data) {
        int type = data.getRequestType();
        // The response code is read and unboxed as an int before the switch, so every request type
        // must carry a "code" entry.
        int mCode = (int) data.getData().get("code");
        switch (type){
            case 409://获取国区参数
                if (mCode==1000){
                    // Unchecked cast of the response payload; the list is passed straight to the
                    // area-code popup.
                    List<GDPhoneAreaCodeInfo> list= (List<GDPhoneAreaCodeInfo>) data.getData().get("data");
                    updatePhoneArea(list);
                }else {
                    GDToast.showToast(getActivity(), "Code = " + type + " " + mCode + " , " + data.getMessage());
                }
                break;
            case 1101://注册成功
                if (mCode==1000){
                    // The account type decides which registration event sendADEvent logs: 0 logs
                    // the phone event, and any other value logs the email event.
                    int account_type= (int) data.getData().get("reg_new_account_type");
                    sendADEvent(account_type);
                    final GDDialogWith1Btn dialog = new GDDialogWith1Btn(GdRegisterPhoneActivity.this.getActivity());
                    dialog.setMsg(ResLoader.getString(GdRegisterPhoneActivity.this.getActivity(), "gd_register_account_register_success"));
                    dialog.show();
                    // 监听对话框点击事件
                    dialog.setBtnClickListener(new GDDialogWith1Btn.GDBtnClickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.cancel();
                            // The SDK is exited before callback 7 reports "logout", so the host
                            // learns of the logout after the registration screens are closed.
                            GDApp.exitSDK(getActivity());
                            handlerCallback(7, "logout");  //创建新帐号成功推出登录界面
                        }
                    });
                }else {
                    GDToast.showToast(getActivity(), "Code = " + type + " " + mCode + " , " + data.getMessage());
                }
                break;
            case 1102: //获取验证码
                if (mCode==1000){
                    // Only a successful SMS request starts the countdown. On failure the button
                    // stays enabled so the user can retry.
                    startTimer();
                }else {
                    GDToast.showToast(getActivity(), "Code = " + type + " " + mCode + " , " + data.getMessage());
                }
                break;
            case 1103: //校验验证码
                if (mCode==1000){
                    showNext();
                }else {
                    GDToast.showToast(getActivity(), "Code = " + type + " " + mCode + " , " + data.getMessage());
                }
                break;
            default:
                break;
        }
    }
    /**
     * Forwards the account type as text through callback 18, logs one registration event, then
     * always logs a logout event. For example, type 0 sends "0", logs CHILD_REG_PHONE, then logs
     * LOGOUT.
     */
    private void sendADEvent(int account_type){
        handlerCallback(18, "" + account_type); //发送事件
        //记录事件 --> 手机，邮箱
        if (account_type==0){
            mGDNewAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CHILD_REG_PHONE,null);
        }else {
            mGDNewAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CHILD_REG_EMAIL,null);
        }
        mGDNewAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGOUT,null);
    }

    @Override
    public void requestFail(GData data) {
        GDToast.showToast(getActivity(), data.getMessage());
    }

    @Override
    public void init() {
        initView();
        // The timer must exist before any SMS success arrives, because startTimer calls start on
        // it without a null check.
        initTimer();

        gd_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(this, "gd_phone", 50, 50), null, ResLoader.getDrawable(this, "gd_input_down", 50, 35), null);
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code,ResLoader.getDrawable(this, "gd_code", 50, 50));

        gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goCreateNewAccount(); //输入完成后创建新帐号
                }
                // Returning false lets the editor still apply its default Done handling after the
                // account request is sent.
                return false;
            }
        });
        mGDPhoneAreaPop = new GDPhoneAreaPop(this);
        mGDPhoneAreaPop.setOnSelectListener(new GDPhoneAreaPop.OnSelectListener() {
            @Override
            public void onSelect(GDPhoneAreaCodeInfo areaCode) {
                gd_phone_number_list.setText(areaCode.getName() + "+" + areaCode.getValue());
                // phoneAreaCode is set only here. Until the user picks an entry it stays unset,
                // and requesting a code stops with gd_phone_area_code_null.
                phoneAreaCode =areaCode.getValue();
            }
        });
        // The area-code fetch runs off the UI thread. Its result returns through requestSuccess as
        // type 409.
        new Thread(new Runnable() {  //获取国际代码
            @Override
            public void run() {
                mGDGetPhoneAreaAction.getPhoneArea();
            }
        }).start();
    }

    private void initView() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_member_center_register_new_account"));
    }

    public void initTimer() {
        // Runs for 60000 ms with a 1000 ms interval. The label shows whole seconds by truncation,
        // so 45500 ms left shows "45s".
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                gd_get_verification_code.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                gd_get_verification_code.setEnabled(true);
                gd_get_verification_code.setText(ResLoader.getString(GdRegisterPhoneActivity.this, "gd_get_verification_code"));
            }
        };
    }

    /**
     * cancel does not invoke onFinish, so it is called by hand to re-enable the button and restore
     * its label.
     */
    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }
    }

    public void showNext() {
        gd_forget_password_phone_one.setVisibility(View.GONE);
        gd_forget_password_phone_two.setVisibility(View.VISIBLE);
    }

    public void startTimer() {
        gd_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    /**
     * Reached from the confirm button and from the Done key on the confirm field. It checks the
     * trimmed passwords in order (first empty, second empty, mismatch) and stops at the first
     * failure with a toast.
     */
    public void goCreateNewAccount() {
        String pass1 = gd_enter_new_password.getText().toString().trim();
        String pass2 = gd_confirm_new_password.getText().toString().trim();
        if (TextUtils.isEmpty(pass1)) {
            GDToast.showFastToast(this, "gd_enter_new_password");
            return;
        }
        if (TextUtils.isEmpty(pass2)) {
            GDToast.showFastToast(this, "gd_confirm_renew_password");
            return;
        }
        // Comparison happens after trimming, so "abc" and "abc " count as equal.
        if (!pass1.equals(pass2)) {
            GDToast.showFastToast(this, "gd_forger_unequals");
            return;
        }
        // Sends the phone and code stored in the first panel, not fresh field values.
        mGDNewAccountAction.createNewAccountWithPhone(phone,pass1,phoneAreaCode,verificationCode);
    }

    public void updatePhoneArea(List<GDPhoneAreaCodeInfo> list){
        mGDPhoneAreaPop.update(list);
    }
    @Override
    public void bindListener() {
        // All five views route to onClick below, which tells them apart by reference.
        setOnClick(gd_header_back, gd_get_verification_code, gd_next, gd_confirm,gd_phone_number_list);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            getActivity().finish();
        } else if (v == gd_get_verification_code) {  // 获取验证码
            phone = gd_phone_number.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                GDToast.showFastToast(this, "gd_forger_phone_validate_null");
                return;
            }
            if (!GDValidator.isNumber(phone)) {
                GDToast.showFastToast(this, "gd_forger_phone_validate_fail");
                return;
            }
            // The area code is required only when requesting the SMS code.
            if (TextUtils.isEmpty(phoneAreaCode)){
                GDToast.showFastToast(this, "gd_phone_area_code_null");
                return;
            }
            mGDNewAccountAction.childRegSms(phone,phoneAreaCode);
        } else if (v == gd_next) {
            // The area code is not checked again at this step.
            phone = gd_phone_number.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                GDToast.showFastToast(this, "gd_forger_phone_validate_null");
                return;
            }
            if (!GDValidator.isNumber(phone)) {
                GDToast.showFastToast(this, "gd_forger_phone_validate_fail");
                return;
            }
            verificationCode = gd_enter_verification_code.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                GDToast.showFastToast(this, "gd_validate_code_notnull");
                return;
            }
            // Success comes back as type 1103, which calls showNext to reveal the password panel.
            mGDNewAccountAction.childRegValidSms(phone,phoneAreaCode,verificationCode);
        } else if (v == gd_confirm) { //创建新帐号
            goCreateNewAccount();
        }else if (v==gd_phone_number_list){
            GDUtil.hideSoftInput(this,gd_phone_number_list); //隐藏软件盘
            // The 200 ms delay lets the soft keyboard be hidden before the popup is anchored to
            // the area-code view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGDPhoneAreaPop.show(gd_phone_number_list);
                }
            }, 200);
        }
    }
}
