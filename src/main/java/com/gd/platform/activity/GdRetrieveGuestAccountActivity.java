/*
 * Lets a guest recover their account by entering the guest UID and recovery code, then sends them
 * on to bind the account. goNext validates both fields and passes them to
 * mGDFindUidAction.checkUid; the next button or the keyboard's done action triggers it.
 * requestSuccess handles the check result as request type 209. On success it opens a phone-binding
 * or binding-choice screen with the UID and code. When the account is already bound, it lists the
 * bound usernames and offers to log in instead.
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
import com.gd.gdlib.GDLib;
import com.gd.platform.action.GDFindUidAction;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDTip;

import java.util.List;

/**
 * 恢復遊客帳號 頁面
 */
public class GdRetrieveGuestAccountActivity extends GDBaseActivity {
    private Button gd_header_back;
    private TextView gd_header_title;
    private EditText gd_guest_account_UID;
    private EditText gd_recovery_code;
    private Button gd_next;
    private GDFixRelativeLayout gd_find_uid_two;
    private GDFindUidAction mGDFindUidAction;

    /**
     * Kept from the last goNext so the success branch can forward exactly the values that were
     * checked.
     */
    private String uid;
    private String randPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GData data) {
        int requestType = data.getRequestType();
        // The cast assumes every response carries an integer code.
        int code = (int) data.getData().get("code");
        String loginType = GDLib.getInstance().getConfigSP(getActivity()).getLoginType();
        // The server message is shown for every response, before the code is looked at.
        GDToast.showToast(getActivity(), data.getMessage());
        switch (requestType) {
            case 209:
                if (code == 1000) {
                    //1000  跳轉綁定頁面
                    Intent intent;
                    // If the configured login type includes phone, binding goes straight to the
                    // phone page; otherwise the panel lets the user pick email or phone.
                    if(loginType.contains("phone")){
                        intent = new Intent(getActivity(), GdTrialBindingPhoneActivity.class);
                    }else{
                        intent = new Intent(getActivity(), GdRetrieveGuestAccountPanelActivity.class);
                    }
                    // type 2 tells the panel this is the guest flow, so it forwards showid and
                    // randPwd to the trial binding pages.
                    intent.putExtra("type", 2);
                    intent.putExtra("showid",uid);
                    intent.putExtra("randPwd",randPwd);
                    GDPluginActivityHelper.startActivity(getActivity(),intent);
                } else if (code == 2009) {
                    //2009已綁定過帳號
                    List<String> list = (List<String>) data.getData().get("username");
                    String title = ResLoader.getString(getActivity(), "gd_find_uid_binding_exist_account");
                    StringBuilder sb = new StringBuilder(title);
                    // Each name is appended after a space, e.g. names a and b give the title
                    // followed by " a b".
                    for (String name : list) {
                        sb.append(" " + name);
                    }
                    GDTip tip = new GDTip(getActivity())
                            .setMessageStr(sb.toString())
                            .setOnSingleListener("gd_find_uid_login", new GDTip.SingleListener() {
                                @Override
                                public void onPositive() {
                                    //跳登录
                                    Intent intent = new Intent(getActivity(), GdMemberLoginActivity.class);
                                    GDPluginActivityHelper.startActivity(getActivity(),intent);
                                    GDApplication.getInstance().finishActivity();
                                }
                            });
                    tip.show();
                }
                break;
        }
    }

    @Override
    public void requestFail(GData data) {
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_retrieve_guest_title"));
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_guest_account_UID,
                ResLoader.getDrawable(getActivity(), "gd_account", 50, 50));
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_recovery_code,
                ResLoader.getDrawable(getActivity(), "gd_password", 50, 50));
        gd_recovery_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action triggers goNext; returning false leaves the editor's
                // default handling, such as hiding the keyboard, in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                   goNext();
                }
                return false;
            }

        });
    }

    @Override
    public void bindListener() {
        setOnClick(gd_next, gd_header_back);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            getActivity().finish();
        } else if (v == gd_next) {
            goNext();
        }
    }

    /**
     * Input that is empty or only whitespace is caught after trimming and reported with a toast,
     * so checkUid is reached only with both values non-empty.
     */
    public void goNext(){
        uid = gd_guest_account_UID.getText().toString().trim();
        randPwd = gd_recovery_code.getText().toString().trim();
        if (TextUtils.isEmpty(uid)) {
            GDToast.showFastToast(getActivity(),"gd_find_uid_null");
            return;
        }
        if (TextUtils.isEmpty(randPwd)) {
            GDToast.showFastToast(getActivity(),"gd_find_recovery_code_null");
            return;
        }
        mGDFindUidAction.checkUid(uid, randPwd);
    }
}
