/*
 * Shows the login channels and sends each choice to its login, logging events first.
 * initGDLoginView builds the view from getChannelList and switches on the chosen type string. Each
 * third-party helper logs its type event, calls loginLogEvent and then starts the login on
 * getLoginAction. getBindList and showBindDialog fill in the hooks that the base handleRefund uses
 * for login type 2: bindings are filtered to the current channels, and a choice in the dialog
 * opens an email or phone login page, starts a third-party login again, or finishes a trial login
 * through loginFlowResultCallBack.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDLoginAction;
import com.gd.platform.activity.noemailactivity.GdPhoneMemberLoginActivity;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDBindingAccountTips;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDBindingUtil;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDLoginView;
import com.gd.platform.view.GDTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 渠道登录抽象类
 */
abstract class GDChannelLoginActivity
        extends GDBaseLoginActivity {
    /**
     * 初始化GDLoginView，并返回
     * 
     * @param activity 当前activity
     * @return GDLoginView登录选择的view
     */
    protected GDLoginView initGDLoginView(final Activity activity) {
        // The channel list sets which buttons the view offers; the callback receives one of the
        // type strings matched below.
        GDLoginView gdLoginView = new GDLoginView(activity);
        gdLoginView.setLoginChannel(getChannelList());
        gdLoginView.setCallBack(new GDLoginView.LoginViewListener() {
            @Override
            public void onCallBack(String loginType) {
                // The switch compares exact lowercase strings; any string not listed only shows an
                // error toast.
                switch (loginType) {
                    case "whatsapp":
                        whatsappLogin(activity);
                        break;

                    case "fb":
                        facebookLogin();
                        break;

                    case "line":
                        lineLogin();
                        break;

                    case "twitter":
                        twitterLogin(activity);
                        break;

                    case "google":
                        googleLogin();
                        break;

                    case "apple":
                        appleLogin();
                        break;

                    case "tourist":
                        // The tourist path logs its own event here instead of calling a helper.
                        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_VISITOR, null);
                        loginLogEvent("visitor");

                        // When showWarningDialog is true, loginTrial runs only after the user
                        // confirms the tip; otherwise it runs at once.
                        if (getLoginAction().showWarningDialog()) {
                            new GDTip(GDChannelLoginActivity.this).setTitle("gd_login_tour_dialog_title")
                                    .setMessage("gd_login_tour_dialog_message")
                                    .setOnSingleListener(
                                            "gd_confirm",
                                            new GDTip.SingleListener() {
                                                @Override
                                                public void onPositive() {
                                                    getLoginAction().loginTrial();
                                                }
                                            })
                                    .show();
                        } else {
                            // 游客登录
                            getLoginAction().loginTrial();
                        }

                        break;

                    case "account":
                        // The event is logged under "playhouse", and the member page receives this
                        // activity's login view type.
                        loginLogEvent("playhouse");

                        Intent intentAccount = new Intent(getActivity(), GdMemberLoginActivity.class);
                        intentAccount.putExtra("loginViewType", getLoginViewType());
                        GDPluginActivityHelper.startActivity(getActivity(), intentAccount);
                        break;

                    case "phone":
                        // Unlike the other branches, no event is logged before the phone login
                        // page opens.
                        Intent intentPhone = new Intent(getActivity(), GdPhoneMemberLoginActivity.class);
                        GDPluginActivityHelper.startActivity(getActivity(), intentPhone);

                        break;

                    default:
                        GDToast.showToast(GDChannelLoginActivity.this,
                                "Error！Unknown Login Channel.");
                        break;
                }
            }
        });

        return gdLoginView;
    }

    /**
     * 获取当前渠道的绑定列表
     */
    @Override
    protected List<GDBindingAccount> getBindList() {
        // 最终结果集合
        List<GDBindingAccount> resultList = new ArrayList<>();
        // 当前所有的登录渠道
        List<String> loginChannel = new ArrayList<>();
        // The bindings use "email" and "phone" as type names, so "account" expands to both;
        // channels [account, fb] become [email, phone, fb].
        for (String channel : getChannelList()) {
            // 如果是登录账号，会同时显示邮箱和手机
            if (channel.equals("account")) {
                loginChannel.add("email");
                loginChannel.add("phone");
            } else {
                loginChannel.add(channel);
            }
        }
        // 获取所有的绑定列表
        List<GDBindingAccount> bindList = GDBindingUtil.getBindList(getActivity());
        GDDebug.debug(this,
                String.format("getBindList()，loginChannel={%s}", loginChannel));
        GDDebug.debug(this,
                String.format("getBindList()，bindList={%s}", bindList));
        // Null is returned both when there are no bindings and when none match, so handleRefund
        // skips the dialog in either case.
        if (bindList == null) {
            return null;
        }
        for (GDBindingAccount gdBindingAccount : bindList) {
            // A binding is kept only when its typeName exactly matches a listed channel.
            if (loginChannel.contains(gdBindingAccount.typeName)) {
                resultList.add(gdBindingAccount);
            }
        }
        if (resultList.size() == 0) {
            return null;
        }
        return resultList;
    }

    /**
     * 显示绑定账号提示框
     * 
     * @param list 绑定信息列表
     */
    @Override
    void showBindDialog(List<GDBindingAccount> list) {
        new GDBindingAccountTips(getActivity())
                .setText(list)
                .setOnClickListener(new GDBindingAccountTips.OnClickListener() {
                    @Override
                    public void onClick(int bindType,
                            String UserName) {
                        // 对话框在此处登录
                        GDConfig.isLoginView = false;
                        // Types 3 and 4 open the email or phone login page with the name filled in
                        // and loginViewType "1"; types 5 to 9 and 11 go to
                        // bindingThirdChannelLogin; any other type, such as 10, does nothing.
                        switch (bindType) {

                            // 邮箱
                            case 3:
                                // 跳转登录界面
                                Intent intent = new Intent(getActivity(),
                                        GdMemberLoginActivity.class);
                                intent.putExtra("name", UserName);
                                intent.putExtra("loginViewType", "1");
                                GDPluginActivityHelper.startActivity(getActivity(),
                                        intent);
                                break;

                            // 手机
                            case 4:
                                // 跳转登录界面
                                Intent intent1 = new Intent(getActivity(),
                                        GdPhoneMemberLoginActivity.class);
                                intent1.putExtra("name", UserName);
                                intent1.putExtra("loginViewType", "1");
                                GDPluginActivityHelper.startActivity(getActivity(),
                                        intent1);
                                break;

                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 11:
                                bindingThirdChannelLogin(bindType);
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onTrialLogin() {
                        GDConfig.isLoginView = false;
                        loginFlowResultCallBack();
                    }
                })
                .show();
    }

    /**
     * 使用绑定的第三方账号登录
     * 
     * @param bindType 绑定账号类别
     */
    void bindingThirdChannelLogin(int bindType) {
        // Type to channel: 5 Facebook, 6 LINE, 7 Twitter, 8 Google, 9 Apple, 11 WhatsApp; these
        // are the same cases that showBindDialog forwards.
        switch (bindType) {
            case 5:
                facebookLogin();
                break;

            case 6:
                lineLogin();
                break;

            case 7:
                twitterLogin(getActivity());
                break;

            case 8:
                googleLogin();
                break;

            case 9:
                appleLogin();
                break;

            case 11:
                whatsappLogin(getActivity());
                break;

            default:
                break;
        }
    }

    // 只负责记录log的方法，调用的时候需要注意，登录入口会有重合的地方。
    void loginLogEvent(String typeStr) {

        // Callback 24 is serialized while the map holds only loginType; isFirst and loginViewType
        // are added afterward for callback 27 and the log event. With "google" and the first ad
        // on, 24 sends {"loginType":"google"} and 27 also carries isFirst "1".
        HashMap<String, Object> event_24 = new HashMap<>();
        event_24.put("loginType", typeStr);
        handlerCallback(24, JSON.toJSONString(event_24));

        if (isOpenSdk()) {
            event_24.put("isFirst", "1");
        } else {
            event_24.put("isFirst", "0");
        }
        event_24.put("loginViewType", getLoginViewType());
        handlerCallback(27, JSON.toJSONString(event_24));

        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_START_SDK_LOGIN, LogModel.toImeiMap(event_24));
    }

    // WhatsApp登录
    protected void whatsappLogin(Activity activity) {
        // Each channel helper keeps the same order: type event, shared login log, then the actual
        // login call.
        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_WHATSAPP, null);
        loginLogEvent("whatsapp");
        getLoginAction().whatsappLogin(activity);
    }

    // Facebook登录
    protected void facebookLogin() {
        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_FACEBOOK, null);
        loginLogEvent("facebook");
        getLoginAction().facebookLogin();
    }

    // LINE登录
    protected void lineLogin() {
        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_LINE, null);
        loginLogEvent("line");
        getLoginAction().lineLogin();
    }

    // Twitter登录
    protected void twitterLogin(Activity activity) {
        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_TWITTER, null);
        loginLogEvent("twitter");
        getLoginAction().twitterLogin(activity);
    }

    // Google登录
    protected void googleLogin() {
        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_GOOGLE, null);
        loginLogEvent("google");
        getLoginAction().googleLogin();
    }

    // Apple登录
    protected void appleLogin() {
        getLoginAction().handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_TYPE_APPLE, null);
        loginLogEvent("apple");
        getLoginAction().appleLogin();
    }

    /**
     * super is not called, so the back key never closes this page.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * 获取登录类型信息
     * 
     * @return 登录类型
     */
    protected abstract String getLoginViewType();

    /**
     * @return 登录启动Action
     */
    protected abstract GDLoginAction getLoginAction();

    /**
     * 获取当前渠道列表
     * 
     * @return 渠道列表
     */
    protected abstract List<String> getChannelList();

}
