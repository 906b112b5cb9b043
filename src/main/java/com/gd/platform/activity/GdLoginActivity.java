/*
 * Login screen for login view type "1". It supplies the channel list, login action and account
 * action to GDChannelLoginActivity. init resets GDConfig.isLoginView and reports that the login
 * view was shown. It then creates the user preferences, reads the login channels from config and
 * builds a one-page view pager. requestSuccess handles channel login (102) and guest login (101)
 * the same way, with the login type as the only difference: it queries PayMissManager, saves the
 * user, sends callback 20 and a login-finish event, increments the login counter, records debug
 * entries and then calls extracted. Footer clicks open protocol pages or the customer-service
 * screen, and activity results go to the login action.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDLoginAction;
import com.gd.platform.adapter.GDLoginViewPagerAdaper;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDLoginSnackbar;
import com.gd.platform.view.GDLoginView;
import com.gd.platform.view.GDLoginViewPager;
import com.gd.sdk.util.GDSDKConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GdLoginActivity extends GDChannelLoginActivity {

    private GDLoginView loginView;
    private GDLoginViewPager gd_viewpager;
    private TextView gd_privacy_policy;
    private TextView gd_terms_service;
    private TextView gd_rules;
    private View gd_rules_line;
    private GDFixRelativeLayout gd_cs;
    private TextView gd_sdk_version;

    private CheckBox gd_check_clause;
    private TextView gd_check_clause_btn;
    private GDLoginSnackbar loginSnackBar;

    /**
     * Created in init; requestSuccess saves users through it, so responses must not arrive before
     * init runs.
     */
    GDUserSharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GData gData) {
        int requestType = gData.getRequestType();
        // The code is unboxed before the request type is checked, so every response must carry an
        // Integer "code".
        int code = (int) gData.getData().get("code");
        // The push token is read on every success callback and used only in the debug user entry
        // below.
        GDFCMTokenShare gdfcmTokenShare = new GDFCMTokenShare(GdLoginActivity.this);
        String tokenJson = gdfcmTokenShare.get();
        GDDebug.debug(GdLoginActivity.this, "推送token=" + tokenJson);
        if (requestType == 102) {
            if (code == 1000) {
                // Pending pay queries start before the user is saved and the events are reported.
                PayMissManager.getInstance(getActivity()).query();
                mUser = (User) gData.getData().get("user");
                // The channel login takes its type from the response; the guest branch below
                // always uses "tourist".
                String loginType = (String) gData.getData().get("loginType");
                sp.saveUser(mUser);
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("login_type", loginType);
                eventMap.put("user_id", mUser.getUserId());
                eventMap.put("loginViewType", "1");
                // isFirst is "1" when isOpenSdk() is true and "0" otherwise, the same rule init
                // uses for the show-view event.
                if (isOpenSdk()) {
                    eventMap.put("isFirst", "1");
                } else {
                    eventMap.put("isFirst", "0");
                }
                // Callback 20 gets a JSON object with login_type, user_id, loginViewType "1" and
                // isFirst, for example login_type "tourist" and isFirst "0" for a guest login on a
                // non-first open.
                handlerCallback(20, JSON.toJSONString(eventMap));
                mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH, LogModel.toImeiMap(eventMap));
                // af统计
                int loginTimes = GDLib.getInstance().getConfigSP(GdLoginActivity.this).getFirstAd();
                loginTimes = loginTimes + 1;
                GDLib.getInstance().getConfigSP(GdLoginActivity.this).setFirstAd(loginTimes);
                new GDDebugSharedPreferences(GdLoginActivity.this).addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN,
                        GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{登入類型：" + loginType + "}");
                new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_USER,
                        GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:" + mUser.getUserId() + ",推送token:" + tokenJson + "}");
                // Called only after the user is saved and every event is recorded.
                extracted(gData);
            } else {
                // A non-1000 code clears the login-view flag and shows the server message; no user
                // is saved.
                GDConfig.isLoginView = false;
                GDToast.showToast(getActivity(), gData.getMessage());
            }
        } else if (requestType == 101) {
            if (code == 1000) {
                PayMissManager.getInstance(getActivity()).query();
                mUser = (User) gData.getData().get("user");
                sp.saveUser(mUser);//将游客帐号持久化
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("login_type", "tourist");
                eventMap.put("user_id", mUser.getUserId());
                eventMap.put("loginViewType", "1");
                if (isOpenSdk()) {
                    eventMap.put("isFirst", "1");
                } else {
                    eventMap.put("isFirst", "0");
                }
                handlerCallback(20, JSON.toJSONString(eventMap));
                mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH, LogModel.toImeiMap(eventMap));
                // af统计
                int loginTimes = GDLib.getInstance().getConfigSP(GdLoginActivity.this).getFirstAd();
                loginTimes = loginTimes + 1;
                GDLib.getInstance().getConfigSP(GdLoginActivity.this).setFirstAd(loginTimes);
                new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN,
                        GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{登入類型：tourist}");
                new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_USER,
                        GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:" + mUser.getUserId() + ",推送token:" + tokenJson + "}");
                extracted(gData);
            } else {
                GDConfig.isLoginView = false;
                GDToast.showToast(getActivity(), gData.getMessage());
            }
        }
    }

    @Override
    public void requestFail(GData gData) {
        // Failure only clears the flag and shows no message.
        GDConfig.isLoginView = false;
    }

    @Override
    public void init() {
        GDConfig.isLoginView = false;
        HashMap<String, Object> showLoginViewEventMap = new HashMap<>();
        if (isOpenSdk()) {
            showLoginViewEventMap.put("isFirst", "1");
        } else {
            showLoginViewEventMap.put("isFirst", "0");
        }
        showLoginViewEventMap.put("loginViewType", "1");
        // Callback 26 and the show-view log event are sent before any view is built, using the
        // same isFirst and loginViewType keys as the login events.
        handlerCallback(26, JSON.toJSONString(showLoginViewEventMap));
        // mGDLoginAction is dereferenced here, so it must already be non-null when init runs.
        mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SHOW_SDK_LOGIN_VIEW,
                LogModel.toImeiMap(showLoginViewEventMap));
        sp = new GDUserSharedPreferences(this);
        // The action gets this activity before any login button can start a login.
        mGDLoginAction.setActivity(getActivity());
        gd_sdk_version.setText(GDAppInfo.getInstance().getSDKVersion(this));
        //初始化登入渠道集合
        initData();
        //初始化登入按鈕視圖
        initLoginView();
        // 韓語環境隱藏營業規定入口
        if (GDAppInfo.getInstance().getLanguage(getActivity()).equalsIgnoreCase("ko_KR")) {
            gd_rules.setVisibility(View.GONE);
            gd_rules_line.setVisibility(View.GONE);
        }
        // The checked state maps to the on icon and the unchecked state, given as the negated
        // attribute, to the off icon, both loaded at 60 by 60.
        StateListDrawable checkBg = new StateListDrawable();
        checkBg.addState(new int[]{android.R.attr.state_checked}, ResLoader.getDrawable(getActivity(), "gd_checkbox_on", 60, 60));
        checkBg.addState(new int[]{-android.R.attr.state_checked}, ResLoader.getDrawable(getActivity(), "gd_checkbox_off", 60, 60));
        gd_check_clause.setBackgroundDrawable(checkBg);
    }

    /**
     * Null until initData runs in init; getChannelList hands this list to the base class.
     */
    private List<String> mChannelList;
    private GDLoginAction mGDLoginAction;

    /**
     * Splits the comma-separated config value, so "a,b" becomes ["a","b"]; an empty string yields
     * one empty entry, and the value must be non-null.
     */
    private void initData() {
        // 登入方式初始化
        mChannelList = new ArrayList<>();
        String loginTypes = GDLib.getInstance().getConfigSP(getActivity()).getLoginType();
        String[] result = loginTypes.split(",");
        mChannelList.addAll(Arrays.asList(result));
        GDDebug.debug(getActivity(), "登入渠道集合 = " + mChannelList);
    }

    /**
     * Returned as is by getAccountAction; it is not assigned anywhere in this class.
     */
    private GDAccountAction mAccountAction;

    /**
     * The pager always holds exactly one page, the view built by initGDLoginView.
     */
    public void initLoginView() {
        List<View> listView = new ArrayList<>();
        loginView = initGDLoginView(GdLoginActivity.this);
        listView.add(loginView.getView());
        GDLoginViewPagerAdaper adper = new GDLoginViewPagerAdaper(listView);
        gd_viewpager.setAdapter(adper);
    }

    @Override
    public void bindListener() {
        setOnClick(gd_privacy_policy, gd_terms_service, gd_rules, gd_cs, gd_check_clause_btn, gd_check_clause);
    }

    @Override
    public void onClick(View view) {
        // Each footer link starts GdProtocolActivity through the plugin helper with its own
        // loadUrl value from 1 to 4.
        if (view == gd_privacy_policy) {
            // 隐私政策
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            intent.putExtra("loadUrl", 1);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (view == gd_terms_service) {
            // 服务条款网址
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            intent.putExtra("loadUrl", 2);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (view == gd_rules) {
            // 營業規定網址
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            intent.putExtra("loadUrl", 3);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (view == gd_cs) {
            // 客服处
            startActivity(new Intent(getActivity(), GdCsCenterActivity.class));
            overridePendingTransition(0, 0);
        } else if (view == gd_check_clause_btn) {
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            intent.putExtra("loadUrl", 4);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (view == gd_check_clause) {
            // Copies the clause checkbox state into the login view after each click.
            loginView.setCheck(gd_check_clause.isChecked());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the login action only once it exists; the superclass call runs either way.
        if (mGDLoginAction != null) {
            mGDLoginAction.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getScreenOrientation() {
        return GDSDKConfig.getInstance(this).getOrientationLogin();
    }

    @Override
    protected GDAccountAction getAccountAction() {
        return mAccountAction;
    }

    @Override
    protected List<String> getChannelList() {
        return mChannelList;
    }

    @Override
    protected String getLoginViewType() {
        // Matches the loginViewType "1" put into every event map in this class.
        return "1";
    }

    @Override
    protected GDLoginAction getLoginAction() {
        return mGDLoginAction;
    }

}
