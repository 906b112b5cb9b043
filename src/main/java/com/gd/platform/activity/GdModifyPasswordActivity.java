/*
 * Collects the old password and the new one typed twice, checks them in change, and sends them
 * through mGDResetPasswordAction. The reply for request type 208 is shown as a toast and closes
 * the screen on code 1000. change runs either from the confirm button or from the Done key on the
 * last field.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDResetPasswordAction;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDPasswordEditText;

/**
 * 修改密码界面
 *
 */
public class GdModifyPasswordActivity extends GDBaseActivity {

    /**
     * 返回
     **/
    private Button gd_header_back;

    /**
     * 头部标题
     **/
    private TextView gd_header_title;

    /**
     * 输入原密码编辑框
     **/
    private GDPasswordEditText gd_enter_original_password;

    /**
     * 输入新密码编辑框
     **/
    private GDPasswordEditText gd_enter_new_password;

    /**
     * 确认新密码编辑框
     **/
    private GDPasswordEditText gd_confirm_new_password;

    /**
     * 确认
     **/
    private Button gd_confirm;

    /**
     * 用户重置密码行为
     **/
    private GDResetPasswordAction mGDResetPasswordAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GData gData) {
        int requestType = gData.getRequestType();
        // The response map must carry an int "code", and request type 208 is the only one handled.
        int mCode = (int) gData.getData().get("code");
        switch (requestType){
            // 重置密码
            case 208:
                // The server message is shown for every 208 reply, success or not, and only code
                // 1000 closes the screen, so on any other code the user stays here to try again.
                GDToast.showToast(getActivity(), gData.getMessage());
                if(mCode == 1000){
                    getActivity().finish();
                }
                break;
            default:break;
        }
    }

    @Override
    public void requestFail(GData gData) {
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_modify_password_title"));
        // Done on the confirmation field runs the same checks as the confirm button, and returning
        // false keeps the default editor handling.
        gd_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    change();
                }
                return false;
            }
        });
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back ,gd_confirm);
    }

    @Override
    public void onClick(View view) {
        if(view == gd_header_back){
            getActivity().finish();
        }else if(view == gd_confirm){
            change();
        }
    }

    /**
     * All three fields are trimmed and then checked in order, with the first failure shown as a
     * toast: empty old password, empty new password, empty confirmation, then new and confirmation
     * unequal. The comparison is exact and case-sensitive, so "Abc1" against "abc1" fails, and
     * nothing is sent until every check passes.
     */
    public void change(){

        String old = gd_enter_original_password.getText().toString().trim();
        String password = gd_enter_new_password.getText().toString().trim();
        String renewPassword = gd_confirm_new_password.getText().toString().trim();
        if(TextUtils.isEmpty(old)){
            GDToast.showFastToast(getActivity(), "gd_enter_old_password");
            return;
        }
        if(TextUtils.isEmpty(password)){
            GDToast.showFastToast(getActivity(), "gd_enter_new_password");
            return;
        }
        if(TextUtils.isEmpty(renewPassword)){
            GDToast.showFastToast(getActivity(), "gd_confirm_renew_password");
            return;
        }
        if (!password.equals(renewPassword)) {
            GDToast.showFastToast(getActivity(), "gd_confirm_password_tip");
            return;
        }
        // Only the old and new passwords are sent; the confirmation serves just for the check
        // above.
        mGDResetPasswordAction.resetPassword(old, password);
    }
}
