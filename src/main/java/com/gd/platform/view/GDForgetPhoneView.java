/*
 * Drives a two-step phone reset. The first panel takes an area code from a popup list and a
 * number, requests an SMS code, and sends number, area and code for checking. The second panel
 * takes the new password and submits it with the number and code saved in step one. The area list
 * is fetched in the background once the actions are set, and it fills the popup through
 * updatePhoneArea. A one-minute countdown locks the code button after each send.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.action.GDForgetPasswordAction;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.GDValidator;

import java.util.List;

/**
 * Password reset by phone, the first tab of GdForgetPasswordActivity. Step one sends and checks
 * an SMS code; step two sets the new password. The activity receives the replies and calls
 * startTimer, showNext and updatePhoneArea.
 */
public class GDForgetPhoneView extends GDBaseView {

    private GDFixRelativeLayout gd_forget_password_phone_one;
    private GDFixRelativeLayout gd_forget_password_phone_two;
    private TextView gd_phone_number_list;
    private EditText gd_phone_number;
    private Button gd_get_verification_code;
    private EditText gd_enter_verification_code;
    private Button gd_next;
    private GDPasswordEditText gd_enter_new_password;
    private GDPasswordEditText gd_confirm_new_password;
    private Button gd_confirm;
    public CountDownTimer mCountDownTimer;
    private GDForgetPasswordAction mForgetPasswordAction;
    private GDVerificationCodeAction mVerificationCodeAction;
    private GDPhoneAreaPop mGDPhoneAreaPop;
    /**
     * Stays null until the user picks an entry in the popup, and every code request or check is
     * refused until then.
     */
    private String phoneAreaCode;
    /**
     * Reread from the field on both the code and next buttons, then reused by the final submit.
     */
    private String phone;
    private String verificationCode;

    public GDForgetPhoneView(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "gd_forget_phone_view"), null);
    }

    @Override
    public void onCreate() {
        // The countdown runs for 60 s in 1 s ticks, with truncated whole seconds on the label: 12
        // 800 ms left reads "12s".
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                gd_get_verification_code.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                gd_get_verification_code.setEnabled(true);
                gd_get_verification_code.setText(ResLoader.getString(activity, "gd_get_verification_code"));
            }
        };
        // A phone icon on the left and a down arrow on the right mark the label as a picker.
        gd_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(activity, "gd_phone", 50, 50), null,
                ResLoader.getDrawable(activity, "gd_input_down", 50, 35), null);
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code, ResLoader.getDrawable(activity, "gd_code", 50, 50));
        mGDPhoneAreaPop = new GDPhoneAreaPop(activity);
        // The label shows the name, a plus sign and the value, so an entry named "Area" with value
        // "44" reads "Area+44"; only the value is kept as phoneAreaCode.
        mGDPhoneAreaPop.setOnSelectListener(bean -> {
            gd_phone_number_list.setText(bean.getName() + "+" + bean.getValue());
            phoneAreaCode = bean.getValue();
        });
    }

    @Override
    public void bindListener() {
        setOnClick(gd_get_verification_code, gd_next, gd_confirm, gd_phone_number_list);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_phone_number_list) {
            GDUtil.hideSoftInput(activity, gd_phone_number_list);
            // The keyboard is hidden first and the popup is shown 200 ms later on the main thread,
            // so it opens after the keyboard has started to close.
            new Handler(Looper.getMainLooper()).postDelayed(() -> mGDPhoneAreaPop.show(gd_phone_number_list), 200);
            return;
        }
        if (v == gd_confirm) {
            String pwd = gd_enter_new_password.getText().toString().trim();
            String confirm = gd_confirm_new_password.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                GDToast.showFastToast(activity, "gd_enter_new_password");
            } else if (TextUtils.isEmpty(confirm)) {
                GDToast.showFastToast(activity, "gd_confirm_renew_password");
            } else if (!pwd.equals(confirm)) {
                GDToast.showFastToast(activity, "gd_forger_unequals");
            } else {
                // Submits the number and code saved by step one together with the new password;
                // the area code is not part of this call.
                mForgetPasswordAction.forgetPassword(phone, pwd, verificationCode);
            }
            return;
        }
        // Here the next button also rereads the number field, so a number edited after the code
        // was sent is the one that gets validated.
        if (v == gd_get_verification_code || v == gd_next) {
            phone = gd_phone_number.getText().toString().trim();
        }
        if (TextUtils.isEmpty(phone)) {
            GDToast.showFastToast(activity, "gd_forger_phone_validate_null");
        } else if (!GDValidator.isNumber(phone)) {
            GDToast.showFastToast(activity, "gd_forger_phone_validate_fail");
        } else if (TextUtils.isEmpty(phoneAreaCode)) {
            GDToast.showFastToast(activity, "gd_phone_area_code_null");
        } else if (v == gd_get_verification_code) {
            mVerificationCodeAction.sendForgetSms(phone, phoneAreaCode);
        } else {
            verificationCode = gd_enter_verification_code.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                GDToast.showFastToast(activity, "gd_validate_code_notnull");
            } else {
                mVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
            }
        }
    }

    public void startTimer() {
        gd_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    public void showNext() {
        gd_forget_password_phone_one.setVisibility(View.GONE);
        gd_forget_password_phone_two.setVisibility(View.VISIBLE);
    }

    public void showFirstStep() {
        gd_forget_password_phone_one.setVisibility(View.VISIBLE);
        gd_forget_password_phone_two.setVisibility(View.GONE);
    }

    /**
     * Replaces the popup's entries; the reply to the background fetch reaches this method by way
     * of the activity.
     */
    public void updatePhoneArea(List<GDPhoneAreaCodeInfo> list) {
        mGDPhoneAreaPop.update(list);
    }

    /**
     * Must be called before any click. The area list is then fetched off the main thread.
     */
    public void setViewAction(GDForgetPasswordAction forgetPasswordAction, GDVerificationCodeAction verificationCodeAction,
                              GDGetPhoneAreaAction getPhoneAreaAction) {
        mForgetPasswordAction = forgetPasswordAction;
        mVerificationCodeAction = verificationCodeAction;
        // Each call starts a new thread, so the area list is requested again every time this runs.
        new Thread(getPhoneAreaAction::getPhoneArea).start();
    }
}
