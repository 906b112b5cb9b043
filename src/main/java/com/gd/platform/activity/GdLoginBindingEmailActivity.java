/*
 * Links an email address to the signed-in game account. init reads the "type" extra and checks the
 * stored binding record for the current user. If the account already has a phone or email linked,
 * the screen asks for the current account password and hides the new-password pair. Otherwise it
 * hides the account-password field, and confirm first shows a warning tip whose positive button
 * runs goBindingEmail with a new password. requestSuccess handles the reply to request type 201
 * and closes the screen when the code is 1000.
 */
package com.gd.platform.activity;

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
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.action.GDLoginBindingAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;
import com.gd.platform.view.GDTip;

public class GdLoginBindingEmailActivity extends GDBaseActivity {
    private Button gd_header_back, gd_email_confirm;
    private TextView gd_header_title;
    private GDLoginBindingAction mGDBindingAction;
    private EditText gd_enter_email;//输入邮箱号
    private String email; //邮箱
    private GDPasswordEditText gd_enter_account_password;//输入当前游戏账号密码
    private GDPasswordEditText gd_enter_new_password; //输入新密码
    private GDPasswordEditText gd_confirm_new_password; //确认新密码
    /**
     * A value of 1 makes a successful bind return result 201 to the caller and finish; any other
     * value, including the default 0, calls GDApplication finishActivity instead.
     */
    private int mBindingTypeFrom; //从哪里跳转来的关联
    /**
     * Set in init and never cleared; it decides which password fields are visible and whether
     * confirm binds at once or goes through the warning tip.
     */
    private boolean isBindAccount = false;//当前账号是否已经关联了手机或邮箱
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GData data) {
        // The cast unboxes, so the response map must hold an Integer under "code".
        int code = (int) data.getData().get("code");
        // Only request type 201 is acted on here; its server message is toasted whatever the code,
        // but the screen closes only on 1000.
        if (data.getRequestType() == 201){
            GDToast.showToast(getActivity(),data.getMessage());
            if (code == 1000){
                if(mBindingTypeFrom==1){
                    // The result is set before finish so the calling activity receives 201.
                    getActivity().setResult(201);
                    getActivity().finish();
                }else{
                    GDApplication.getInstance().finishActivity();
                }
            }
        }

    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(),"gd_bingding_email_title"));
        if(getIntent()!=null){
            // Falls back to 0 when the extra is absent.
            mBindingTypeFrom = getIntent().getIntExtra("type",0);
        }
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_email,ResLoader.getDrawable(getActivity(),"gd_email",50,50));
        GDInfoUser userInfo = GDLib.getInstance().getUserInfo(getActivity());
        if(userInfo!=null){
            GDBindingUserRecord userBinding = GDAppInfo.getInstance().getUserBindingAccount(getActivity(),userInfo.getUserid());
            // A linked phone name or a linked email name is each enough to count the account as
            // bound.
            if(userBinding !=null && (userBinding.getUserPhoneName()!=null || userBinding.getUserEmailName()!=null)){
                isBindAccount = true;
            }
        }
        if (isBindAccount){
            gd_enter_new_password.setVisibility(View.GONE);
            gd_confirm_new_password.setVisibility(View.GONE);
        }else{
            gd_enter_account_password.setVisibility(View.GONE);
            // Pressing Done on the last password field takes the same path as tapping confirm;
            // returning false leaves the event unconsumed.
            gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_DONE){
                        onClick(gd_email_confirm);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back,gd_email_confirm);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back){
            getActivity().finish();
        }else if(v == gd_email_confirm){
            email = gd_enter_email.getText().toString().trim();
            if(TextUtils.isEmpty(email)){
                GDToast.showFastToast(getActivity(),"gd_forger_email_validate_null");
                return;
            }
            // Empty input is rejected above, so the format check only sees non-empty, trimmed
            // text.
            if(!GDValidator.isBindEmail(email)){
                GDToast.showFastToast(getActivity(),"gd_forger_email_validate_fail" );
                return;
            }
            if(isBindAccount){
                // Already-bound accounts prove ownership with the current account password and
                // skip the warning tip.
                mGDBindingAction.bindingEmail(email, gd_enter_account_password.getText().toString().trim());
            } else{
               showWarningBinding();
            }

        }

    }
    //输入新密码完成关联
    public void goBindingEmail(){
        // Uses the email stored by showWarningBinding rather than re-reading the field.
        String new_password = gd_enter_new_password.getText().toString().trim();
        String confirm_new_password = gd_confirm_new_password.getText().toString().trim();
        if (TextUtils.isEmpty(new_password)){
            GDToast.showFastToast(getActivity(),"gd_enter_new_password");
            return;
        }
        if (TextUtils.isEmpty(confirm_new_password)){
            GDToast.showFastToast(getActivity(),"gd_confirm_renew_password");
            return;
        }
        if (!new_password.equals(confirm_new_password)){
            GDToast.showFastToast(getActivity(),"gd_password_unequals");
            return;
        }
        // Reached only from the tip's positive button, after both passwords are non-empty and
        // equal.
        mGDBindingAction.bindingEmail(email, new_password);
    }
    //展示温馨提示
    public void showWarningBinding() {
        // Re-reads the field so the warning shows exactly the address that goBindingEmail will
        // send.
        email = gd_enter_email.getText().toString().trim();
        StringBuilder message = new StringBuilder();

        message.append(ResLoader.getString(getActivity(), "gd_binding_email_warnning_pre"))
                .append(email)
                .append(ResLoader.getString(getActivity(), "gd_binding_email_warnning_suffix"));
        // onNegative does nothing, so no request is sent when the user cancels.
        new GDTip(getActivity()).setMessageStr(message.toString()).setOnDoubleListener("gd_cancel", "gd_confirm", new GDTip.DoubleListener() {
            @Override
            public void onPositive() {
                goBindingEmail();
            }

            @Override
            public void onNegative() {

            }
        }).show();
    }

}
