/*
 * Runs a two-step account sign-up by phone. Step one gathers the phone number and area code and
 * asks for an SMS code, step two gathers the code and then a new password. Button clicks check the
 * input and hand the request to GDNewAccountAction, which must be set through setViewAction()
 * first. Results come back through public methods: showNext() and showFirstStep() switch between
 * the two panels, startTimer() locks the code button for a 60-second countdown, and
 * updatePhoneArea() fills the area picker. phone, phoneAreaCode and verificationCode are kept
 * across steps and sent together when the account is created.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDNewAccountAction;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.GDValidator;

import java.util.List;

public class GDPhoneRegisterView extends GDBaseView {

    private View view;
    private GDFixRelativeLayout gd_forget_password_phone_one;
    private GDFixRelativeLayout gd_forget_password_phone_two;
    private EditText gd_phone_number;
    private Button gd_get_verification_code;
    private Button gd_next;
    private EditText gd_enter_verification_code;
    private GDPasswordEditText gd_enter_new_password;
    private GDPasswordEditText gd_confirm_new_password;
    private Button gd_confirm;
    private TextView gd_phone_number_list;
    private GDNewAccountAction mGDNewAccountAction;
    /**
     * A new timer replaces this on each initTimer() call; startTimer and cancelTimer act on the
     * current one.
     */
    public CountDownTimer mCountDownTimer;
    private GDGetPhoneAreaAction mGDGetPhoneAreaAction; // 获取phone area
    private GDPhoneAreaPop mGDPhoneAreaPop;
    /**
     * Null until a value is picked in the area popup; the request-code click refuses to proceed
     * without it.
     */
    private String phoneAreaCode;
    /**
     * Read from the input only when the code is requested; the next and create steps reuse that
     * stored value even if the field was edited afterwards.
     */
    private String phone; // 电话号码
    private String verificationCode; // 验证码

    public GDPhoneRegisterView(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity,"gd_forget_phone_view"),null);
        return view;
    }

    @Override
    public void onCreate() {
        // Must come before any startTimer() call, because startTimer uses mCountDownTimer without
        // a null check.
        initTimer();
        gd_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(activity,"gd_phone",50,50), null,
                ResLoader.getDrawable(activity,"gd_input_down",50,35), null);

        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code,ResLoader.getDrawable(activity,"gd_code",50,50));
        gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing done on the confirm field runs the same checks as the confirm button;
                // returning false keeps the default editor action handling.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    goCreateNewAccount();
                }
                return false;
            }
        });
        mGDPhoneAreaPop = new GDPhoneAreaPop(activity);
        mGDPhoneAreaPop.setOnSelectListener(new GDPhoneAreaPop.OnSelectListener() {
            @Override
            public void onSelect(GDPhoneAreaCodeInfo bean) {
                // Shows the label as name + "+" + value, for example a name and value of 1 give
                // "name+1", and stores only the value as the area code.
                gd_phone_number_list.setText(bean.getName() + "+" + bean.getValue());
                phoneAreaCode = bean.getValue();
            }
        });
    }

    public void initTimer(){
        // Counts down 60 s with a tick each second; the label is whole seconds left, so 45000 ms
        // remaining shows "45s".
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                gd_get_verification_code.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {

                // Enables the button again and restores its label so another code can be
                // requested.
                gd_get_verification_code.setEnabled(true);
                gd_get_verification_code.setText(ResLoader.getString(activity,"gd_get_verification_code"));


            }
        };
    }

    public void cancelTimer(){
        if(mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // cancel() does not run onFinish, so it is called directly to enable the button and
            // restore its label right away.
            mCountDownTimer.onFinish();
        }
    }


    @Override
    public void bindListener() {
        setOnClick(gd_get_verification_code,gd_next,gd_confirm,gd_phone_number_list);
    }

    @Override
    public void onClick(View v) {
        if(v == gd_get_verification_code){
            // Checked in order: not empty, then digits only by GDValidator.isNumber, then an area
            // code chosen; the first failure shows its toast and stops.
            phone = gd_phone_number.getText().toString().trim();
            if(TextUtils.isEmpty(phone)){
                GDToast.showFastToast(activity,"gd_forger_phone_validate_null");
                return;
            }
            if(!GDValidator.isNumber(phone)){
                GDToast.showFastToast(activity,"gd_forger_phone_validate_fail");
                return;
            }
            if(TextUtils.isEmpty(phoneAreaCode)){
                GDToast.showFastToast(activity,"gd_phone_area_code_null");
                return;
            }
            // Sends the stored number with the area code; the countdown is not started here but
            // through startTimer().
            mGDNewAccountAction.childRegSms(phone,phoneAreaCode);
        }else if(v == gd_next){
            // Re-checks the number stored by the code request, so tapping next before requesting a
            // code stops at the empty check.
            if(TextUtils.isEmpty(phone)){
                GDToast.showFastToast(activity,"gd_forger_phone_validate_null");
                return;
            }
            if(!GDValidator.isNumber(phone)){
                GDToast.showFastToast(activity,"gd_forger_phone_validate_fail");
                return;
            }
            verificationCode = gd_enter_verification_code.getText().toString().trim();
            if(TextUtils.isEmpty(verificationCode)){
                GDToast.showFastToast(activity,"gd_validate_code_notnull");
                return;
            }
            // Sends the three stored values to be checked; moving on to the password panel is left
            // to showNext().
            mGDNewAccountAction.childRegValidSms(phone,phoneAreaCode,verificationCode);
        }else if(v == gd_confirm){
            goCreateNewAccount();
        }else if(v == gd_phone_number_list){
            // Hides the soft keyboard first, then shows the popup 200 ms later on the main looper,
            // after the keyboard starts to close.
            GDUtil.hideSoftInput(activity,gd_phone_number_list);
            new Handler(Looper.getMainLooper()).postDelayed(() -> mGDPhoneAreaPop.show(gd_phone_number_list),200);
        }
    }

    public void showNext(){
        gd_forget_password_phone_one.setVisibility(View.GONE);
        gd_forget_password_phone_two.setVisibility(View.VISIBLE);
    }

    public void showFirstStep(){
        gd_forget_password_phone_one.setVisibility(View.VISIBLE);
        gd_forget_password_phone_two.setVisibility(View.GONE);
    }

    public void startTimer(){
        // Disabled until onFinish, which prevents repeated code requests during the countdown.
        gd_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    public void goCreateNewAccount(){
        String newPwd = gd_enter_new_password.getText().toString().trim();
        String confimNewPwd = gd_confirm_new_password.getText().toString().trim();
        // Empty checks come before the equality check, so two empty fields get the "enter" toast,
        // not the mismatch toast.
        if(TextUtils.isEmpty(newPwd)){
            GDToast.showFastToast(activity,"gd_enter_new_password");
            return;
        }
        if(TextUtils.isEmpty(confimNewPwd)){
            GDToast.showFastToast(activity,"gd_confirm_renew_password");
            return;
        }
        if(!newPwd.equals(confimNewPwd)){
            GDToast.showFastToast(activity,"gd_forger_unequals");
            return;
        }

        // Combines the passwords with the phone, area code and SMS code stored in step one and at
        // the next step.
        mGDNewAccountAction.createNewAccountWithPhone(phone,newPwd,phoneAreaCode,verificationCode);
    }

    public void updatePhoneArea(List<GDPhoneAreaCodeInfo> phoneAreaList){
        mGDPhoneAreaPop.update(phoneAreaList);
    }

    /**
     * Must be called before any click, which uses these actions. The area list is then fetched off
     * the main thread, and the result arrives through updatePhoneArea.
     */
    public void setViewAction(GDNewAccountAction action,GDGetPhoneAreaAction getPhoneAreAction){
        mGDNewAccountAction = action;
        mGDGetPhoneAreaAction = getPhoneAreAction;
        new Thread(() -> mGDGetPhoneAreaAction.getPhoneArea()).start();
    }
}
