/*
 * Collects an email address and a password typed twice, checks them on the screen, and only when
 * every check passes hands them to the new-account action; the reply goes to the hosting activity.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDNewAccountAction;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDValidator;

/**
 * A new account by email and password, the second tab of GdRegisterAccountActivity, which
 * receives the reply.
 */
public class GDEmailRegisterView extends GDBaseView {

    private EditText gd_enter_email;
    private GDPasswordEditText gd_enter_new_password;
    private GDPasswordEditText gd_confirm_new_password;
    private Button gd_confirm;
    private GDNewAccountAction mGDNewAccountAction;

    public GDEmailRegisterView(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "gd_email_register_view"), null);
    }

    @Override
    public void onCreate() {
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_email, ResLoader.getDrawable(activity, "gd_email", 50, 50));
    }

    @Override
    public void bindListener() {
        setOnClick(gd_confirm);
    }

    @Override
    public void onClick(View v) {
        // All three inputs are trimmed, so surrounding spaces never count: "secret " and "secret"
        // are treated as the same password, and the trimmed form is what gets sent.
        String email = gd_enter_email.getText().toString().trim();
        String pwd = gd_enter_new_password.getText().toString().trim();
        String confirm = gd_confirm_new_password.getText().toString().trim();
        // The checks run top to bottom and stop at the first failure, so one tap shows one toast;
        // for example, a blank email with blank passwords reports only the missing email.
        if (TextUtils.isEmpty(email)) {
            GDToast.showFastToast(activity, "gd_forger_email_validate_null");
        } else if (!GDValidator.isBindEmail(email)) {
            GDToast.showFastToast(activity, "gd_forger_email_validate_fail");
        } else if (TextUtils.isEmpty(pwd)) {
            GDToast.showFastToast(activity, "gd_enter_new_password");
        } else if (TextUtils.isEmpty(confirm)) {
            GDToast.showFastToast(activity, "gd_confirm_renew_password");
        } else if (!pwd.equals(confirm)) {
            GDToast.showFastToast(activity, "gd_password_unequals");
        } else {
            mGDNewAccountAction.createNewAccountWithEmail(email, pwd);
        }
    }

    /**
     * Needs to be called before a valid submit, because a null action would throw a
     * NullPointerException at that point.
     */
    public void setViewAction(GDNewAccountAction action) {
        mGDNewAccountAction = action;
    }
}
