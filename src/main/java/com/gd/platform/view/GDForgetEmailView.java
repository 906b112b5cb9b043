/*
 * Drives a two-step email reset. The first panel requests a mail code, then sends the address and
 * the typed code for checking. The second panel collects the new password and submits address,
 * password and code together. The address and code are kept in fields between the steps, so the
 * final submit uses the values captured in step one. A one-minute countdown locks the code button
 * after each send.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.action.GDForgetPasswordAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDValidator;

/**
 * Password reset by email, the second tab of GdForgetPasswordActivity. Step one sends and checks
 * a mail code; step two sets the new password. The activity receives the replies and calls
 * starTimer and showNext.
 */
public class GDForgetEmailView extends GDBaseView {

    private GDFixRelativeLayout gd_forget_password_email_one;
    private GDFixRelativeLayout gd_forget_password_email_two;
    private EditText gd_enter_email;
    private Button gd_get_verification_code;
    private EditText gd_enter_verification_code;
    private Button gd_next;
    private GDPasswordEditText gd_enter_new_password;
    private GDPasswordEditText gd_confirm_new_password;
    private Button gd_confirm;
    public CountDownTimer mCountDownTimer;
    private GDForgetPasswordAction mForgetPasswordAction;
    private GDVerificationCodeAction mVerificationCodeAction;
    /**
     * Read from the field only when the code button is tapped; the next button's check and the
     * final submit reuse this value.
     */
    private String email;
    /**
     * Captured when the next button gets past the email checks, and reused by the final submit.
     */
    private String verificationCode;

    public GDForgetEmailView(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "gd_forget_email_view"), null);
    }

    @Override
    public void onCreate() {
        // Counts down 60 s in 1 s ticks, and the label shows whole seconds left, truncated: 45 300
        // ms remaining reads "45s".
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                gd_get_verification_code.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Only here is the button enabled again after starTimer locked it.
                gd_get_verification_code.setEnabled(true);
                gd_get_verification_code.setText(ResLoader.getString(activity, "gd_get_verification_code"));
            }
        };
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_email, ResLoader.getDrawable(activity, "gd_email", 50, 50));
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code, ResLoader.getDrawable(activity, "gd_code", 50, 50));
    }

    @Override
    public void bindListener() {
        setOnClick(gd_get_verification_code, gd_next, gd_confirm);
    }

    @Override
    public void onClick(View v) {
        // The confirm tap is handled on its own and returns early, so the email and code checks
        // below never run for it.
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
                mForgetPasswordAction.forgetPassword(email, pwd, verificationCode);
            }
            return;
        }
        // The next button does not reread the field, so if no code was requested first, email is
        // still null and the empty-email toast shows.
        if (v == gd_get_verification_code) {
            email = gd_enter_email.getText().toString().trim();
        }
        if (TextUtils.isEmpty(email)) {
            GDToast.showFastToast(activity, "gd_forger_email_validate_null");
        } else if (!GDValidator.isBindEmail(email)) {
            GDToast.showFastToast(activity, "gd_forger_email_validate_fail");
        } else if (v == gd_get_verification_code) {
            mVerificationCodeAction.sendEmail(email);
        } else {
            verificationCode = gd_enter_verification_code.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                GDToast.showFastToast(activity, "gd_validate_code_notnull");
            } else {
                mVerificationCodeAction.validEmail(email, verificationCode);
            }
        }
    }

    public void starTimer() {
        gd_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    public void showNext() {
        gd_forget_password_email_one.setVisibility(View.GONE);
        gd_forget_password_email_two.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to the first panel; email and verificationCode keep their values, and the countdown
     * is not touched.
     */
    public void showFirstStep() {
        gd_forget_password_email_one.setVisibility(View.VISIBLE);
        gd_forget_password_email_two.setVisibility(View.GONE);
    }

    public void setViewAction(GDForgetPasswordAction forgetPasswordAction, GDVerificationCodeAction verificationCodeAction) {
        mForgetPasswordAction = forgetPasswordAction;
        mVerificationCodeAction = verificationCodeAction;
    }
}
