/*
 * Performs a visitor login without showing a form. init reports the start of the login through two
 * callbacks and two log events, then calls loginTrial. The handlers act only on request type 101,
 * and both clear the saved auto-login flag first. On code 1000 the user is saved with isAuto set
 * to 1, the login is reported, and extracted(data) runs. Any other code, or a failed request,
 * resets GDConfig.isLoginView and falls back to GdLoginActivity.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDLoginAction;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.sdk.sp.GDAutoLoginSharePreferences;

import java.util.HashMap;
import java.util.List;

public class GdAutoLoginActivity extends GDBaseLoginActivity {
    private GDAccountAction mAccountAction;
    private GDLoginAction mGDLoginAction;

    @Override
    protected GDAccountAction getAccountAction() {
        return mAccountAction;
    }

    @Override
    protected List<GDBindingAccount> getBindList() {
        return null;
    }

    @Override
    public void requestSuccess(GData data) {
        int requestType = data.getRequestType();
        int code = (Integer) data.getData().get("code");
        // The push token is read and logged for every reply before the type is checked; on success
        // it is also written to the debug store.
        GDFCMTokenShare gdfcmTokenShare = new GDFCMTokenShare(this);
        String token = gdfcmTokenShare.get();
        GDDebug.debug(this, "推送token=" + token);

        switch (requestType) {
            case 101:
                // Cleared before the code is checked, so it is false after both success and
                // failure.
                GDAutoLoginSharePreferences.saveAutoLogin(this, false);

                if (code == 1000) {

                    PayMissManager.getInstance(getActivity()).query();

                    mUser = (User) data.getData().get("user");
                    mUser.setIsAuto(1);
                    new GDUserSharedPreferences(this).saveUser(mUser);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("login_type", "tourist");
                    map.put("user_id", mUser.getUserId());
                    // loginViewType "4" and isFirst ("1" or "0", from isOpenSdk) go into the same
                    // map that is sent to callback 20 and logged.
                    map.put("loginViewType", "4");
                    if(isOpenSdk()){
                        map.put("isFirst", "1");
                    }else{
                        map.put("isFirst", "0");
                    }
                    handlerCallback(20, JSON.toJSONString(map));
                    mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH, LogModel.toImeiMap(map));

                    // Counter incremented on each successful login here; for example, a stored 2
                    // becomes 3.
                    int firstAd = GDLib.getInstance().getConfigSP(this).getFirstAd();
                    firstAd++;
                    GDLib.getInstance().getConfigSP(this).setFirstAd(firstAd);

                    new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN, GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{登入類型：tourist}");
                    new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_USER, GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:" + mUser.getUserId() + ",推送token:" + token + "}");

                    extracted(data);
                } else {
                    GDConfig.isLoginView = false;
                    GDToast.showToast(getActivity(), data.getMessage());
                    startActivity(new Intent(getActivity(), GdLoginActivity.class));
                    // Passing 0, 0 switches to the login screen with no transition animation.
                    getActivity().overridePendingTransition(0, 0);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void requestFail(GData data) {
        int requestType = data.getRequestType();
        switch (requestType) {
            case 101:
                GDAutoLoginSharePreferences.saveAutoLogin(this, false);
                GDConfig.isLoginView = false;
                GDToast.showToast(getActivity(), data.getMessage());
                startActivity(new Intent(getActivity(), GdLoginActivity.class));
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void init() {
        mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_VISITOR, null);

        HashMap<String, Object> map = new HashMap<>();
        map.put("loginType", "visitor");
        // Callback 24 is sent before isFirst and loginViewType are added, so its JSON holds only
        // loginType; callback 27 then gets all three keys from the same map.
        handlerCallback(24, JSON.toJSONString(map));
        if(isOpenSdk()){
            map.put("isFirst", "1");
        }else{
            map.put("isFirst", "0");
        }
        map.put("loginViewType", "4");
        handlerCallback(27, JSON.toJSONString(map));
        mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_START_SDK_LOGIN, LogModel.toImeiMap(map));

        // The login request is sent last, after every start report.
        mGDLoginAction.loginTrial();
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View view) {
    }
}
