/*
 * Shows the switch-account login screen. It lists remembered accounts filtered to the login
 * channels in the config, lets the user pick one, and, once the terms box is checked, logs that
 * account in again with its saved session id through the free-login action. Server replies come
 * back through requestSuccess and requestFail. On success the user is saved, handlerCallback(20,
 * ...) and a login-finish event are fired, and then extracted(data) runs. The static
 * GDConfig.isLoginView flag blocks repeat taps on play while a login is in flight. Only the
 * failure paths and init clear it.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDBaseActionV2;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDLoginAction;
import com.gd.platform.action.GDLoginFreeAction;
import com.gd.platform.adapter.GDLoginViewPagerAdaper;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDUserAccountPop;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.listener.GDLoginFreeTokenInvalidListener;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.service.UpdateIntentService;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDLoginView;
import com.gd.platform.view.GDLoginViewPager;
import com.gd.platform.view.GDTip;
import com.gd.sdk.util.GDSDKConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：切换登陆
 */
public class GdLoginSwitchActivity extends GDChannelLoginActivity {

    /**
     * The icon and text show the selected account. onSelect and setDefaultAccount fill them, and
     * onDelete blanks them when the selected record is removed.
     */
    private ImageView gd_switch_icon;
    private TextView gd_switch_text;
    private Button gd_switch_text_btn;
    private GDFixRelativeLayout gd_switch_layout;
    private Button gd_play;

    private CheckBox gd_check_clause;
    private TextView gd_check_clause_btn;

    private GDUserAccountPop mGDUserAccountPop;
    /**
     * This list is reused. Each tap on the switch button clears and refills it before it is handed
     * to the popup.
     */
    private final List<GDUserRecordInfo> listAccount = new ArrayList<>();
    /**
     * The account chosen for login. Null means nothing is selected, and play then shows a "select
     * account" toast instead of logging in.
     */
    private GDUserRecordInfo mGDUserRecordInfo;

    //渠道
    private ArrayList<String> mChannelList;
    private GDLoginFreeAction mGDLoginFree;

    private GDLoginViewPager gd_viewpager;
    private GDLoginView loginView;

    private GDAccountAction mAccountAction;

    /**
     * Created in init(), so requestSuccess can call saveUser on it only after init has run.
     */
    GDUserSharedPreferences sp;

    private GDLoginAction mGDLoginAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateIntentService.startAction(getActivity());
    }
    @Override
    public void requestSuccess(GData data) {
        int requestType = data.getRequestType();
        // The cast unboxes the map value, so every reply must carry an Integer under "code", or a
        // NullPointerException or ClassCastException is thrown.
        int code = (int) data.getData().get("code");

        // The push token is read only so it can be written into the user debug record further
        // down.
        GDFCMTokenShare gdfcmTokenShare = new GDFCMTokenShare(this);
        String tokenJson = gdfcmTokenShare.get();//获取推送token
        GDDebug.debug(this, "推送token=" + tokenJson);

        // Request types 102 and 104 share one success path. The only difference is where loginType
        // comes from.
        if (requestType == 102 || requestType == 104) {
            if (code == 1000){
                // Only code 1000 takes the success path. The pending-payment query starts before
                // the user is stored.
                PayMissManager.getInstance(getActivity()).query();
                mUser = (User) data.getData().get("user");
                //存用户信息
                sp.saveUser(mUser);
                String loginType;
                if (requestType == 104) {
                    //免登陆方式登陆没有加这个字段 这里添加
                    loginType = "free";
                } else {
                    loginType = (String) data.getData().get("loginType");
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("login_type", loginType);
                map.put("user_id", mUser.getUserId());
                map.put("loginViewType", "2");
                // isFirst is "1" when isOpenSdk() is true and "0" otherwise. init sends the same
                // flag, so both callbacks agree.
                if (isOpenSdk()) {
                    map.put("isFirst", "1");
                } else {
                    map.put("isFirst", "0");
                }
                handlerCallback(20, JSON.toJSONString(map));
                mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH, LogModel.toImeiMap(map));

                // Read, add one, write back. A stored value of 3 becomes 4 after this login.
                int firstAd = GDLib.getInstance().getConfigSP(this).getFirstAd();
                firstAd += 1;
                GDLib.getInstance().getConfigSP(this).setFirstAd(firstAd);

                GDDebugSharedPreferences gdSharedPreferences = new GDDebugSharedPreferences(getActivity());
                gdSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN,
                        GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{登入類型：" + loginType + "}");

                GDDebugSharedPreferences userSp = new GDDebugSharedPreferences(getActivity());
                userSp.addRequiredMethod(GDDebugSharedPreferences.GD_USER,
                        GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:" + mUser.getUserId() + ",推送token:" + tokenJson + "}");

                // Runs last, after the user is saved and the callbacks and log event have fired.
                extracted(data);

            } else {
                // Clears the in-flight flag so the play button works again after a failed login.
                GDConfig.isLoginView = false;
                // Replies carrying INVALID_CODE close the attempt without a toast. Any other
                // failure code shows the server message.
                if (code != GDBaseActionV2.INVALID_CODE) {
                    GDToast.showToast(getActivity(), data.getMessage());
                }
            }
        } else if (requestType == 101) {
            // Same steps as the 102/104 branch, but the login type is fixed to "tourist".
            if (code == 1000){
                PayMissManager.getInstance(getActivity()).query();
                mUser = (User) data.getData().get("user");
                //存用户信息
                sp.saveUser(mUser);
                String type = "tourist";

                HashMap<String, Object> map = new HashMap<>();
                map.put("login_type", type);
                map.put("user_id", mUser.getUserId());
                map.put("loginViewType", "2");
                if (isOpenSdk()) {
                    map.put("isFirst", "1");
                } else {
                    map.put("isFirst", "0");
                }
                handlerCallback(20, JSON.toJSONString(map));
                mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FINISH, LogModel.toImeiMap(map));

                int firstAd = GDLib.getInstance().getConfigSP(this).getFirstAd();
                firstAd += 1;
                GDLib.getInstance().getConfigSP(this).setFirstAd(firstAd);

                GDDebugSharedPreferences gdSharedPreferences = new GDDebugSharedPreferences(getActivity());
                gdSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN,
                        GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{登入類型：" + type + "}");

                GDDebugSharedPreferences userSp = new GDDebugSharedPreferences(getActivity());
                userSp.addRequiredMethod(GDDebugSharedPreferences.GD_USER,
                        GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:" + mUser.getUserId() + ",推送token:" + tokenJson + "}");

                extracted(data);
            } else {
                // Unlike the 102/104 branch, every failure code here shows the server message.
                GDConfig.isLoginView = false;
                GDToast.showToast(getActivity(), data.getMessage());
            }
        }
    }

    @Override
    public void requestFail(GData data) {
        // Network or request failure ends the attempt the same way as a failed reply: the flag is
        // cleared and the message is shown.
        GDConfig.isLoginView = false;
        GDToast.showToast(getActivity(), data.getMessage());
    }

    @Override
    public void init() {
        // Starts with the flag cleared, so a value left at true by another screen cannot block the
        // play button.
        GDConfig.isLoginView = false;
        HashMap<String, Object> map = new HashMap<>();
        if (isOpenSdk()) {
            map.put("isFirst", "1");
        } else {
            map.put("isFirst", "0");
        }

        map.put("loginViewType", "2");
        //开启登陆页面回调
        handlerCallback(26, JSON.toJSONString(map));
        mGDLoginAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SHOW_SDK_LOGIN_VIEW, LogModel.toImeiMap(map));

        // Must come before setDefaultAccount and before any reply reaches requestSuccess, which
        // both rely on the preferences object.
        sp = new GDUserSharedPreferences(this);

        // Binds the login action to this activity before the views that use it are built.
        mGDLoginAction.setActivity(getActivity());

        //获取渠道list
        initData();
        //初始化登入界面
        initLoginView();
        //初始化协议选中背景
        initCheckBoxView();
        initSwitchView();
        //设置默认账号
        setDefaultAccount();
    }

    /**
     * Splits the configured login types on commas with no trimming. For example
     * "google,tourist,account" gives three entries, but " tourist" with a leading space would not
     * match "tourist" later. Must run before setDefaultAccount and before any click, because both
     * look up this list.
     */
    private void initData() {
        mChannelList = new ArrayList<>();
        String[] loginTypeArr = GDLib.getInstance().getConfigSP(getActivity()).getLoginType().split(",");
        mChannelList.addAll(Arrays.asList(loginTypeArr));
        GDDebug.debug(getActivity(), "登入渠道集合 = " + mChannelList);

    }

    public void initSwitchView() {
        // If the saved session is rejected, the cached login and that account record are dropped,
        // and the full login screen replaces this one.
        mGDLoginFree.setOnLoginFreeTokenInvalidListener(new GDLoginFreeTokenInvalidListener() {
            @Override
            public void onLoginFreeTokenInvalidListener(HashMap<String, Object> dataMap) {
                //删除缓存的登陆信息
                GDLib.getInstance().delUserInfo(getActivity());
                //删除账号记录
                mGDLoginFree.deleteUserRecord(dataMap);
                startActivity(new Intent(getActivity(), GdLoginActivity.class));
                // Passing zero for both animations makes the switch to the full login screen
                // happen with no transition.
                overridePendingTransition(0, 0);
                getActivity().finish();
            }
        });
        mGDUserAccountPop = new GDUserAccountPop(getActivity());
        mGDUserAccountPop.setOnSelectListener(new GDUserAccountPop.OnSelectListener() {
            @Override
            public void onSelect(GDUserRecordInfo recordInfo) {
                // Keeps the whole record, not just the name. Play later reads its session id, user
                // id and login types from it.
                mGDUserRecordInfo = recordInfo;

                GDUtil.setLoginTypeIcon(recordInfo.getUserLoginType(), gd_switch_icon, mGDUserRecordInfo.getThirdType());
                gd_switch_text.setText(recordInfo.getUserName());

            }

            @Override
            public void onDelete(GDUserRecordInfo user) {
                // With nothing selected there is no on-screen state to clear, so the deletion is
                // ignored here.
                if (mGDUserRecordInfo == null)
                    return;

                // Names are compared ignoring case. The cached login is cleared only when its user
                // id equals the selected record's id, so deleting another entry with the same name
                // leaves it alone.
                if (user.getUserName().equalsIgnoreCase(mGDUserRecordInfo.getUserName())) {

                    //判断被删除的是不是当前登陆成功的账号，如果是，清除当前登陆账号的数据
                    if (GDAppInfo.getInstance().getUserInfo(getActivity()) != null
                            && GDAppInfo.getInstance().getUserInfo(getActivity()).getUserid().equals(mGDUserRecordInfo.getUserId())) {
                        GDLib.getInstance().delUserInfo(getActivity());
                    }
                    mGDUserRecordInfo = null;
                    gd_switch_text.setText("");
                    gd_switch_icon.setImageDrawable(null);
                }
            }
        });
    }

    /**
     * Builds a one-page pager whose only page is the login view returned by initGDLoginView.
     */
    public void initLoginView() {

        List<View> listView = new ArrayList<>();
        loginView = initGDLoginView(this);
        listView.add(loginView.getView());

        gd_viewpager.setAdapter(new GDLoginViewPagerAdaper(listView));

    }

    private void initCheckBoxView() {
        StateListDrawable checkBg = new StateListDrawable();
        // The state_checked entry picks the "on" image, and the negated attribute matches the
        // unchecked state. Both images are loaded at 60 by 60.
        checkBg.addState(new int[]{android.R.attr.state_checked}, ResLoader.getDrawable(getActivity(), "gd_checkbox_on", 60, 60));
        checkBg.addState(new int[]{-android.R.attr.state_checked}, ResLoader.getDrawable(getActivity(), "gd_checkbox_off", 60, 60));
        gd_check_clause.setBackgroundDrawable(checkBg);
    }

    /**
     * Preselects the last logged-in user, but only if that user's channel is in the configured
     * list. Otherwise the selection stays null.
     */
    public void setDefaultAccount() {

        GDInfoUser infoUser = GDAppInfo.getInstance().getUserInfo(getActivity());
        if (null != infoUser) {
            // For example, a cached user with login type 2 maps to "tourist". If the config lacks
            // "tourist", nothing is preselected.
            String infoUserLoginType = getLoginType(infoUser.getLoginType(), infoUser.getThirdType());
            if(!mChannelList.contains(infoUserLoginType)){
                return;
            }
            mGDUserRecordInfo = new GDUserRecordInfo();
            mGDUserRecordInfo.setUserId(infoUser.getUserid());
            mGDUserRecordInfo.setUserName(infoUser.getShowname());
            mGDUserRecordInfo.setUserSessionid(infoUser.getSessionid());
            int loginType = infoUser.getLoginType();
            mGDUserRecordInfo.setUserLoginType(loginType);
            int thirdType = infoUser.getThirdType();
            mGDUserRecordInfo.setThirdType(thirdType);
            GDUtil.setLoginTypeIcon(loginType, gd_switch_icon, thirdType);

            gd_switch_text.setText(mGDUserRecordInfo.getUserName());
        }

    }

    @Override
    public void bindListener() {
        setOnClick(gd_switch_text_btn, gd_play, gd_check_clause_btn, gd_check_clause);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_switch_text_btn) {
            listAccount.clear();
            List<GDUserRecordInfo> infoList = GDAppInfo.getInstance().getUserRecord(getActivity());
            // With no stored records, a tip is shown whose confirm button does nothing, and the
            // popup is not opened.
            if (infoList.size() <= 0) {
                new GDTip(getActivity()).setMessage("gd_login_record_account_null")
                        .setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
                            @Override
                            public void onPositive() {

                            }
                        }).show();
                return;
            }
            // Keeps only records whose mapped channel is configured. For example, with channels
            // "account" only, a type 3 record stays and a type 2 record is dropped.
            for (GDUserRecordInfo gdUserRecordInfo : infoList) {
                String loginType = getLoginType(gdUserRecordInfo.getUserLoginType(), gdUserRecordInfo.getThirdType());
                if (mChannelList.contains(loginType)) {
                    listAccount.add(gdUserRecordInfo);
                }
            }
            mGDUserAccountPop.update(listAccount);
            mGDUserAccountPop.show(gd_switch_layout);

        } else if (v == gd_play) {
            // The checks run in this order: terms accepted, then an account chosen, then no login
            // already in flight.
            if (!gd_check_clause.isChecked()) {
                GDToast.showFastToast(getActivity(), "gd_login_agree_clause_msg");
                return;
            }
            if (mGDUserRecordInfo == null) {
                GDToast.showFastToast(getActivity(), "gd_login_select_account");
                return;
            }

            if (GDConfig.isLoginView) {
                return;
            }
            // Set before the request starts. Only requestFail, a failed reply or init set it back
            // to false.
            GDConfig.isLoginView = true;
            //账号登陆
            String siteCode;
            // This mapping differs from getLoginType. Types 3 and 4 both fall to "account" here,
            // while getLoginType can map type 4 to "phone". The login type is passed to freeLogin
            // as a string, for example 2 becomes "2".
            switch (mGDUserRecordInfo.getUserLoginType()) {
                case 1:
                    siteCode = GDUtil.getSiteCode(mGDUserRecordInfo.getThirdType());
                    break;
                case 2:
                    siteCode = "tourist";
                    break;
                default:
                    siteCode = "account";
                    break;
            }
            /*
             * 免登陆调用登录
             */
            mGDLoginFree.freeLogin(mGDUserRecordInfo.getUserSessionid(), mGDUserRecordInfo.getUserLoginType() + "", mGDUserRecordInfo.getUserName(), mGDUserRecordInfo.getUserId(), siteCode, true);
        } else if (v == gd_check_clause_btn) {
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            intent.putExtra("loadUrl", 4);
            // Opens the terms page through the plugin helper, not through startActivity.
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gd_check_clause) {
           // Copies the checkbox state to the login view so both agree on whether the terms were
           // accepted.
           loginView.setCheck(gd_check_clause.isChecked());
        }
    }

    // 将登录类型映射为渠道名称
    private String getLoginType(int userLoginType, int thirdType) {
        // Types outside 1 to 4 hit the default case and return this initial value unchanged.
        String loginType = "";
        switch (userLoginType) {
            case 1:
                loginType = GDUtil.getSiteCode(thirdType);
                break;
            case 2:
                loginType = "tourist";
                break;
            case 3:
                loginType = "account";
                break;
            case 4:
                // Type 4 counts as "account" when that channel is configured, and as "phone"
                // otherwise. With channels "phone,tourist", for example, it returns "phone".
                if (mChannelList.contains("account")) {
                    loginType = "account";
                    break;
                }
                loginType = "phone";
                break;
            default:
                break;
        }
        return loginType;
    }


    @Override
    protected List<String> getChannelList() {
        // Returns the field itself, so the base class sees the same list that initData filled.
        return mChannelList;
    }

    @Override
    protected String getLoginViewType() {
        // Matches the "loginViewType" value of "2" sent in every callback map in this class.
        return "2";
    }

    @Override
    protected GDAccountAction getAccountAction() {
        return mAccountAction;
    }

    @Override
    protected GDLoginAction getLoginAction() {
        return mGDLoginAction;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only when a login action exists, so the base handling in super still
        // runs without one.
        if (mGDLoginAction != null) {
            mGDLoginAction.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getScreenOrientation() {
        // The screen orientation comes from the SDK config's login setting, not from a fixed
        // value.
        return GDSDKConfig.getInstance(this).getOrientationLogin();
    }

}
