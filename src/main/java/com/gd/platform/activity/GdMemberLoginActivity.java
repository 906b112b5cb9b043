/*
 * Drives the member account-login screen. init fills the account field from the launching intent,
 * styles the agreement checkbox and makes the password keyboard's Done key start a login, while
 * onClick routes button taps. login checks the account, password and agreement box before passing
 * the credentials to mLoginMemberAction. The reply arrives in requestSuccess, which on code 1000
 * stores the user, logs the finish event, raises the first-ad counter and writes debug entries.
 * goBack and the back key reopen GdLoginActivity when possible and close this screen, and sp is
 * only created in init, so init must run before a login reply is handled.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDLoginMemberAction;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDPasswordEditText;
import com.gd.platform.view.GDRetryTips;
import com.gd.sdk.util.GDSDKConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 会员登录界面
 *
 */
public class GdMemberLoginActivity extends GDBaseLoginActivity {

    /**
     * 返回
     **/
    private Button gd_header_back;

    /**
     * 登入
     **/
    private Button gd_login;

    /**
     * 头部标题
     **/
    private TextView gd_header_title;

    /**
     * 帐号编辑框
     **/
    private EditText gd_account;

    /**
     * 密码编辑框
     **/
    private GDPasswordEditText gd_password;

    /**
     * 忘记密码
     **/
    private TextView gd_forget_password;

    /**
     * 游客帐号找回
     **/
    private TextView gd_retrieve_guest_account;

    /**
     * 勾选用户协议 CheckBox 勾选及查看协议
     **/
    private CheckBox gd_check_clause;

    /**
     * Tapping this label opens the agreement text, while the checkbox above only records whether
     * the user agreed.
     */
    private TextView gd_check_clause_btn;

    /**
     * 会员登录行为
     **/
    private GDLoginMemberAction mLoginMemberAction;

    /**
     * 游客账号信息
     **/
    private GDAccountAction mAccountAction;

    /**
     * 进入登录前的页面标识
     */
    private String loginViewType;
    /**
     * User store that init creates and requestSuccess writes the logged-in user into; it stays
     * null until init runs.
     */
    GDUserSharedPreferences sp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only request type 103 is handled, and the response map must carry an int "code"; any code
     * other than 1000 just shows the server message as a toast.
     */
    @Override
    public void requestSuccess(GData gData) {
        int requestCode = gData.getRequestType();
        int mCode = (int) gData.getData().get("code");
        switch (requestCode) {
            // 会员登录
            case 103:
                if (mCode == 1000) {
                    mUser = (User) gData.getData().get("user");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("login_type", "account");
                    map.put("user_id", mUser.getUserId());
                    map.put("loginViewType", loginViewType);
                    // "isFirst" is "1" when isOpenSdk() is true and "0" otherwise, and it goes
                    // into the same map that becomes both the callback JSON and the finish event.
                    if(isOpenSdk()){
                        map.put("isFirst","1");
                    }else{
                        map.put("isFirst","0");
                    }
                    // The counter kept in the config preferences grows by one on each successful
                    // member login, so a stored 2 becomes 3.
                    int isFirst = GDLib.getInstance().getConfigSP(this).getFirstAd();
                    isFirst = isFirst + 1;
                    GDLib.getInstance().getConfigSP(this).setFirstAd(isFirst);
                    // The callback receives the map serialised to JSON with the keys login_type,
                    // user_id, loginViewType and isFirst.
                    handlerCallback(20,JSON.toJSONString(map));
                    mLoginMemberAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH,LogModel.toImeiMap(map));

                    GDFCMTokenShare tokenShare = new GDFCMTokenShare(this);
                    String pushToken = tokenShare.get();
                    GDDebug.debug(this, "推送token=" + pushToken);

                    //******开发者SP******
                    GDDebugSharedPreferences spDebug;
                    spDebug = new GDDebugSharedPreferences(getActivity());
                    spDebug.addRequiredMethod(
                            GDDebugSharedPreferences.GD_AF_LOGIN,
                            GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN,
                            "{登入類型：" + "account" + "}");

                    spDebug = new GDDebugSharedPreferences(getActivity());
                    spDebug.addRequiredMethod(GDDebugSharedPreferences.GD_USER,
                            GDDebugSharedPreferences.GD_USER_EXPLAIN,
                            "{userId:" + mUser.getUserId() + "," +
                                    "推送token:" + pushToken + "}");

                    // Once the login has succeeded, the pay manager for this activity is asked to
                    // query.
                    PayMissManager.getInstance(getActivity()).query();

                    // The user is saved before the whole response is passed on to extracted.
                    sp.saveUser(mUser);
                    extracted(gData);
                } else {
                    GDToast.showToast(getActivity(), gData.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestFail(GData gData) {

    }

    @Override
    public void init() {
        // The store must exist before any login reply reaches requestSuccess, because that method
        // saves the user into it.
        sp = new GDUserSharedPreferences(this);
        gd_header_title.setText(ResLoader.getString(this, "gd_member_login"));
        // The launching intent may prefill the account name and supply loginViewType, which is
        // later put into the login event map; missing extras leave the field empty and
        // loginViewType null.
        if (getIntent() != null) {
            gd_account.setText(getIntent().getStringExtra("name"));
            loginViewType = getIntent().getStringExtra("loginViewType");
        }
        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_account, ResLoader.getDrawable(getActivity(), "gd_account", 50, 50));
        // The checked state shows the "on" image, and -state_checked matches the unchecked state,
        // so any other state shows the "off" image.
        StateListDrawable drawable = new StateListDrawable();
        Drawable checkedDrawable = ResLoader.getDrawable(getActivity(), "gd_checkbox_on", 60, 60);
        Drawable uncheckedDrawable = ResLoader.getDrawable(getActivity(), "gd_checkbox_off", 60, 60);
        drawable.addState(new int[] { android.R.attr.state_checked },
                checkedDrawable);
        drawable.addState(new int[] { -android.R.attr.state_checked },
                uncheckedDrawable);
        gd_check_clause.setBackgroundDrawable(drawable);

        // Pressing Done on the password keyboard runs the same login as the button, and returning
        // false lets the default editor action go on.
        gd_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return false;
            }
        });
    }

    @Override
    public void bindListener() {
        // Registers the back, login, forget-password, guest-retrieve and agreement views so their
        // clicks reach onClick.
        setOnClick(gd_header_back, gd_login, gd_forget_password, gd_retrieve_guest_account, gd_check_clause_btn);
    }

    @Override
    public void onClick(View view) {
        if (view == gd_header_back) {
            goBack();
        } else if (view == gd_login) {
            login();
        } else if (view == gd_forget_password) {
            Intent intent = new Intent(getActivity(), GdForgetPasswordActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (view == gd_retrieve_guest_account) {
            Intent intent = new Intent(getActivity(), GdRetrieveGuestAccountActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (view == gd_check_clause_btn) {
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            // The value 4 is handed to GdProtocolActivity under the key "loadUrl".
            intent.putExtra("loadUrl", 4);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        }
    }

    /**
     * The checks run in order and stop at the first failure: empty account, empty password, then
     * unticked agreement. Both fields are trimmed first, so a password made only of spaces counts
     * as empty.
     */
    private void login() {
        String name = gd_account.getText().toString().trim();
        String pass = gd_password.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            GDToast.showFastToast(getActivity(), "gd_login_member_username");
            return;
        }

        if (TextUtils.isEmpty(pass)) {
            // An account of "debugOff", in any letter case, with an empty password turns debug
            // mode off instead of showing the password toast, and no login is sent.
            if (name.equalsIgnoreCase("debugOff")) {
                GDDebug.closeDebug(getApplicationContext());
            } else {
                GDToast.showFastToast(getActivity(), "gd_login_member_password");
            }
            return;
        }

        if (!gd_check_clause.isChecked()) {
            GDToast.showFastToast(getActivity(), "gd_login_agree_clause_msg");
            return;
        }
        // The account-login event is logged before the request is sent.
        mLoginMemberAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_ACCOUNT,null);
        mLoginMemberAction.loginMember(name, pass);
    }

    /**
     * 显示重试错误提示
     *
     * @param requestType 错误类型
     */
    private void showRetryError(int requestType) {
        GDRetryTips tips = new GDRetryTips(this, requestType);
        tips.setClickListener(new GDRetryTips.onClickListener() {
            @Override
            public void onClick(int requestType) {
                switch (requestType) {
                    // 会员登录
                    case 103:
                            login();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void goBack() {
        // The login-view flag is cleared first, and GdLoginActivity starts only if GDApplication
        // still reports this activity as current; this screen finishes in either case.
        GDConfig.isLoginView = false;
        if (GDApplication.getInstance().isExistCurrentActivity(getActivity())) {
            Intent intent = new Intent(getActivity(), GdLoginActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        }
        getActivity().finish();
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then goBack clears the flag and may reopen the login
        // screen.
        super.onBackPressed();
        goBack();
    }

    @Override
    public int getScreenOrientation() {
        // The orientation comes from the SDK's login-orientation setting.
        return GDSDKConfig.getInstance(this).getOrientationLogin();
    }

    @Override
    protected GDAccountAction getAccountAction() {
        return mAccountAction;
    }

    @Override
    protected List<GDBindingAccount> getBindList() {
        // This screen supplies no bound-account list, so callers receive null.
        return null;
    }

}
