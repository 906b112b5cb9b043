/*
 * Lets the user cancel their account by email. The user enters an address, requests a verification
 * code, then submits the code after confirming in a dialog. onClick checks the input locally
 * before calling the account action, and replies arrive in requestSuccess keyed by request type.
 * One 60-second countdown, built in init, locks the code button after a send is accepted and
 * unlocks it when it ends. The screen finishes with RESULT_OK only on a cancellation reply with
 * code 1000.
 */
package com.gd.platform.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.dialog.GDDialogWith2Btn;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;

public class GdAccountCancellationEmailActivity extends GDBaseActivity {
    /**
     * Issues the mail-code and cancellation requests from onClick.
     */
    private GDAccountAction action;
    private Button gd_header_back;
    private TextView gd_header_title;
    private EditText gd_enter_email;
    private EditText gd_enter_verification_code;
    private Button gd_get_verification_code;
    private Button gd_next;

    private CountDownTimer mCountDownTimer;

    @Override
    public void requestSuccess(GData data) {
        int requestCode = data.getRequestType();
        int code = (Integer) data.getData().get("code");
        String msg = data.getMessage();
        // Every reply's message is toasted before the switch, whatever its type or code; other
        // request types get nothing more.
        GDToast.showToast(getActivity(), msg);
        switch (requestCode){
            case 1307:
                // Codes 1000 and 2019 both lock the button and start the countdown; any other code
                // leaves the button enabled for a retry.
                if(code==1000||code==2019){
                    // 倒计时60s 可点击
                    gd_get_verification_code.setEnabled(false);
                    mCountDownTimer.start();
                }
                break;
            case 1308:
                if(code==1000){
                    // RESULT_OK is returned only for code 1000 on this request type; any other
                    // code keeps the screen open with only the toasted message.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(),"gd_account_cancellation_title_email"));
        // Draws a 50x50 email icon at the left of the email field.
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_email,ResLoader.getDrawable(getActivity(),"gd_email",50,50));

        // The timer has to exist before any reply to a code request, because requestSuccess starts
        // it without a null check.
        initTimer();
    }

    private void initTimer() {
        // Runs 60 seconds with one tick per second; integer division truncates, so 42500 ms left
        // shows as "42s".
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                gd_get_verification_code.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // After the full minute the button is enabled again and its original label
                // restored.
                gd_get_verification_code.setEnabled(true);
                gd_get_verification_code.setText(ResLoader.getString(getActivity(),"gd_get_verification_code"));
            }
        };
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back,gd_get_verification_code,gd_next);
    }

    @Override
    public void onClick(View view) {
        if(view==gd_get_verification_code){
            // The trimmed email must be non-empty and pass isBindEmail before a code is requested;
            // each failure shows its own toast and sends nothing.
            String email = gd_enter_email.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                GDToast.showFastToast(getActivity(), "gd_forger_email_validate_null");
                return;
            }
            if (!GDValidator.isBindEmail(email)) {
                GDToast.showFastToast(getActivity(), "gd_forger_email_validate_fail");
                return;
            }
            action.closeAccountSendMail(email);
        }else if(view==gd_next){
            // Same email checks as for the code request, plus a non-empty code; the trimmed values
            // are captured for the dialog callback.
            String email = gd_enter_email.getText().toString().trim();
            String verCode = gd_enter_verification_code.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                GDToast.showFastToast(getActivity(), "gd_forger_email_validate_null");
                return;
            }
            if (!GDValidator.isBindEmail(email)) {
                GDToast.showFastToast(getActivity(), "gd_forger_email_validate_fail");
                return;
            }
            if (TextUtils.isEmpty(verCode)) {
                GDToast.showFastToast(getActivity(), "gd_enter_verification_code");
                return;
            }
            GDDialogWith2Btn dialog = new GDDialogWith2Btn(getActivity());
            dialog.setMsg(ResLoader.getString(getActivity(),"gd_account_cancellation_confirm_tip"));
            dialog.setYBtn(ResLoader.getString(getActivity(),"gd_account_cancellation_confirm"));
            dialog.setNBtn(ResLoader.getString(getActivity(),"gd_cancel"));
            dialog.setBtnClickListener(new GDDialogWith2Btn.GDBtnClickListener() {
                @Override
                public void onYesClick() {
                    // Cancellation is requested only from the confirm button; either button closes
                    // the dialog.
                    action.closeAccountByMail(email,verCode);
                    dialog.cancel();
                }

                @Override
                public void onNoClick() {
                    dialog.cancel();
                }
            });
            dialog.show();
        }else if(view==gd_header_back){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update the button after the screen is
        // destroyed.
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
    }
}
