/*
 * Runs a binding center screen that lists account channels (phone, email and several third-party
 * logins) and lets the user bind the ones not yet bound. init loads the user id and builds the
 * channel list in one of two ways: from every login type in the stored config, or from the
 * channels passed in the intent that the config also enables. It hands that list to a
 * GDChannelView. A click on a channel does one of three things: reports it as already bound, opens
 * the phone or email binding screen, or shows a confirm dialog whose Yes starts a third-party bind
 * through onBindingAction. Bind results come back through onActivityResult or requestSuccess,
 * which reload the stored binding record and report a JSON status through handlerCallback(22,
 * ...), and onDestroy then reports "close".
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDLoginBindingAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDDialogWith2Btn;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.listener.OnBindingActionListener;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDChannelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 一般绑定中心
 */
public class GdNewBindActivity extends GDBaseActivity implements OnBindingActionListener {
    private static final String TAG = "GdNewBindActivity";

    private TextView gd_header_title; //中间标题
    private GDFixRelativeLayout id_bind_linearlayout;
    private Button gd_header_back;
    private Button gd_header_close;
    /**
     * Receives activity results that onActivityResult does not handle itself, and only when it is
     * non-null; onBindingAction calls it without that check.
     */
    private GDLoginBindingAction mGDLoginBindingAction;
    /**
     * Stored binding names per channel, loaded from the user's binding record by bindListAll and
     * initBindListView; the click handler reads them at click time, and a null name means that
     * channel counts as unbound unless the login type says otherwise.
     */
    private String phone;
    private String email;
    private String facebookName;
    private String lineName;
    private String googleName;
    private String twitterName;
    private String appleName;
    private String whatsappName;
    /**
     * Set by initData; stays null without stored user info, and then onActivityResult reports no
     * phone or email success.
     */
    private String userId;

    private Activity mActivity;
    /**
     * Raw channel keys from the intent extra "PROXY_INTENT_DATA", before deduplication.
     */
    private String[] mBindArray = {};

    /**
     * Deduplicated channels requested by the intent; stays empty when the intent asked for "all",
     * so later rebuilds from it produce an empty show list.
     */
    private ArrayList<String> mBindList;
    /**
     * Channel keys handed to the channel view, in a fixed order set by the list builders.
     */
    private ArrayList<String> mShowBindList;

    @Override
    public void requestSuccess(GData data) {
        // Every response shows its message as a toast first; only request types 217 to 222 are
        // then mapped to a channel key, and any other type stops after the toast.
        int type = data.getRequestType();
        // Only the value 1000 counts as success in handleThirdBindResult; other codes report
        // nothing beyond the toast.
        int code = (int) data.getData().get("code");
        GDToast.showToast(getActivity(), data.getMessage());
        switch (type) {
            case 218:
                handleThirdBindResult(code, "line");

                break;
            case 220:
                handleThirdBindResult(code, "twitter");
                break;
            case 217:
                handleThirdBindResult(code, "fb");
                break;
            case 219:
                handleThirdBindResult(code, "google");
                break;
            case 221:
                handleThirdBindResult(code, "apple");
                break;
            case 222:
                handleThirdBindResult(code, "whatsapp");
                break;
            default:
                break;
        }

    }

    private void handleThirdBindResult(int code, String channel) {
        // On success it rebuilds the show list and reloads the stored names, then reports {status:
        // success, bindType: channel}; the on-screen channel view is not rebuilt, so what changes
        // for the user is that later clicks on this channel see the reloaded names.
        if (code == 1000) {
            initBindListView(mBindList, userId);
            HashMap<String, Object> map = new HashMap<>();
            map.put("status", "success");
            map.put("bindType", channel);
            handlerCallback(22, JSON.toJSONString(map));
        }
    }

    @Override
    public void requestFail(GData data) {
        // Failures only show the message; nothing is reported through handlerCallback.
        GDToast.showToast(getActivity(), data.getMessage());
    }

    @Override
    public void init() {
        // Order matters here: the lists must exist before checkIntentParams fills mBindList, and
        // initData must set userId before either list builder looks up the binding record for it.
        mBindList = new ArrayList<>();
        mShowBindList = new ArrayList<>();

        mActivity = getActivity();
        gd_header_title.setText(getString("gd_retrieve_way"));
        gd_header_back.setVisibility(View.GONE);
        gd_header_close.setVisibility(View.VISIBLE);
        initData();

        // With "all" in the intent every configured channel is offered; otherwise only requested
        // channels that the login config also enables.
        if (!checkIntentParams()) {
            bindListAll(userId);
        } else {
            initBindListView(mBindList, userId);
        }
        // Both branches leave their result in mShowBindList, which is rendered once, here.
        setBindChannel(mShowBindList);
    }

    private String getString(String resName) {
        return ResLoader.getString(mActivity, resName);
    }

    /**
     * @return true/false true:為傳入的bindList,false:顯示所有
     */
    public boolean checkIntentParams() {
        mBindArray = getIntent().getStringArrayExtra("PROXY_INTENT_DATA");
        // Any "all" entry wins, even next to named channels, and leaves mBindList empty. Example:
        // ["google","fb","google"] gives mBindList with "fb" and "google" in HashSet order; that
        // order is harmless because initBindListView adds channels in a fixed sequence.
        if (Arrays.asList(mBindArray).contains("all")) {
            return false;
        } else {
            mBindList.addAll(Arrays.asList(mBindArray));
            HashSet<String> set = new HashSet<String>(mBindList);
            mBindList.clear();
            mBindList.addAll(set);
            return true;
        }
    }

    private void initData() {
        GDAppInfo instance = GDAppInfo.getInstance();
        GDInfoUser info = instance.getUserInfo(getActivity());
        // Without stored user info it calls showParamsError(400) and leaves userId null, so the
        // later binding record lookups receive a null id.
        if (info == null) {
            showParamsError(400);
        } else {
            userId = info.getUserid();
            GDDebug.debug(getActivity(), "綁定中心，從儲存獲取：userId=" + userId);
        }
    }

    /*设置 绑定该渠道*/
    public void setBindChannel(final List<String> bindList) {
        // Builds one channel view for the given list, shows it and appends it to the layout; a
        // second call would append a second view. Login and third-party types are captured once
        // here, so clicks judge them as of when the view was built.
        GDDebug.debug(getActivity(), "bindList ==" + bindList.toString());
        GDInfoUser info= GDLib.getInstance().getUserInfo(getActivity());
        // -1 when there is no user info, which matches none of the checks below, so channels then
        // count as bound only through stored names.
        final int loginType = info != null ? info.getLoginType() : -1;
        final int thirdType = info != null ? info.getThirdType() : -1;

        // 根据bindList 顯示內容
        GDChannelView gdChannelView = new GDChannelView(this,bindList, new GDChannelView.onClickListener() {
            @Override
            public void onClick(int i) {
                HashMap<String, Object> map = new HashMap<>();
                // The index comes from the view, so it refers to the list passed in here, not to
                // whatever mShowBindList holds later.
                String bindType = bindList.get(i);
                if (bindType.equals("phone")) {
                    // Opens the phone binding screen only when the login type is not 4 and no
                    // phone is stored; its result returns to onActivityResult under request code
                    // 203.
                    if (loginType != 4 && (phone == null)) {
                        Intent intent = new Intent(getActivity(), GdLoginBindingPhoneActivity.class);

                        intent.putExtra("type", 1);
                        GDPluginActivityHelper.startActivityForResult(getActivity(), intent, 203);
                    } else {
                        extracted(map, bindType);
                        GDDebug.debug(getActivity(), "已綁定手機號碼！");
                    }
                } else if (bindType.equals("email")) {
                    // Same rule for email with login type 3; the result returns under request code
                    // 201.
                    if (loginType != 3 && (email == null)) {
                        Intent intent = new Intent(getActivity(), GdLoginBindingEmailActivity.class);
                        intent.putExtra("type", 1);
                        GDPluginActivityHelper.startActivityForResult(getActivity(), intent, 201);
                    } else {
                        extracted(map, bindType);
                        GDDebug.debug(getActivity(), "已綁定電子郵箱！");
                    }
                } else {
                    // No default case, so an unknown key does nothing on click.
                    switch (bindType) {

                        case "fb":
                            // Each third-party case counts as bound when loginType is 1 with the
                            // matching thirdType (0 fb, 1 line, 2 google, 3 twitter, 4 apple, 5
                            // whatsapp) or when a name is stored; otherwise a confirm dialog must
                            // be accepted before onBindingAction starts the flow.
                            if ((loginType == 1 && thirdType == 0) || (facebookName != null)) {
                                extracted(map, bindType);
                                GDDebug.debug(getActivity(), "已綁定Facebook！");
                            } else {
                                String title =
                                        ResLoader.getString(getActivity(), "gd_binding_facebook_warmming1");
                                String msg =
                                        ResLoader.getString(getActivity(), "gd_binding_facebook_warmming2");
                                //弹窗提醒
                                showWarningDialog(bindType,title,msg,GdNewBindActivity.this);
                            }
                            break;
                        case "line":
                            if ((loginType == 1 && thirdType == 1) || (lineName != null)) {
                                extracted(map, bindType);
                                GDDebug.debug(getActivity(), "已綁定Line！");
                            } else {
                                String title =
                                        ResLoader.getString(getActivity(), "gd_binding_line_warmming1");
                                String msg =
                                        ResLoader.getString(getActivity(), "gd_binding_line_warmming2");
                                // 弹窗提醒
                                showWarningDialog(bindType,title,msg,GdNewBindActivity.this);
                            }
                            break;
                        case "google":
                            if ((loginType == 1 && thirdType == 2) || (googleName != null)) {
                                extracted(map, bindType);
                                GDDebug.debug(getActivity(), "已綁定Google！");
                            } else {
                                String title =
                                        ResLoader.getString(getActivity(), "gd_binding_google_warmming1");
                                String msg =
                                        ResLoader.getString(getActivity(), "gd_binding_google_warmming2");
                                //弹窗提醒
                                showWarningDialog(bindType,title,msg,GdNewBindActivity.this);
                            }
                            break;
                        case "twitter":
                            if ((loginType == 1 && thirdType == 3) || (twitterName != null)) {
                                extracted(map, bindType);
                                GDDebug.debug(getActivity(), "已綁定Twitter！");
                            } else {
                                String title =
                                        ResLoader.getString(getActivity(), "gd_binding_twitter_warmming1");
                                String msg =
                                        ResLoader.getString(getActivity(), "gd_binding_twitter_warmming2");
                                //弹窗提醒
                                showWarningDialog(bindType,title,msg,GdNewBindActivity.this);
                            }
                            break;
                        case "apple":
                            if ((loginType == 1 && thirdType == 4) || (appleName != null)) {
                                extracted(map, bindType);
                                GDDebug.debug(getActivity(), "已綁定Apple！");
                            } else {
                                String title =
                                        ResLoader.getString(getActivity(), "gd_binding_apple_warmming1");
                                String msg =
                                        ResLoader.getString(getActivity(), "gd_binding_apple_warmming2");
                                //弹窗提醒
                                showWarningDialog(bindType,title,msg,GdNewBindActivity.this);
                            }
                            break;
                        case "whatsapp":
                            if ((loginType == 1 && thirdType == 5) || (whatsappName != null)) {
                                extracted(map, bindType);
                                GDDebug.debug(getActivity(), "已綁定WhatsApp！");
                            } else {
                                String title =
                                        ResLoader.getString(getActivity(), "gd_binding_whatsapp_warmming1");
                                String msg =
                                        ResLoader.getString(getActivity(), "gd_binding_whatsapp_warmming2");
                                //弹窗提醒
                                showWarningDialog(bindType, title, msg, GdNewBindActivity.this);
                            }
                            break;
                    }
                }
            }
        });

        gdChannelView.show();

        // Added after show(), so the view is appended to the layout only after show() has been
        // called on it.
        id_bind_linearlayout.addView(gdChannelView.getView());
    }

    /**
     * 渠道已綁定，回調並顯示消息
     */
    private void extracted(HashMap<String, Object> map, String bindType) {
        // Reports {bindType, status: already} and toasts the already-bound text followed by the
        // raw channel key, for example "fb".
        map.put("bindType", bindType);
        map.put("status", "already");
        handlerCallback(22, JSON.toJSONString(map));

        String bindAlready = ResLoader.getString(getActivity(), "gd_bind_center_already") + bindType;
        GDToast.showToast(getActivity(), bindAlready);
    }

    /**
     * 显示 所有绑定渠道
     */
    private void bindListAll(String userId) {
        // 是否有登入
        GDInfoUser userInfo = GDLib.getInstance().getUserInfo(getActivity());
        // Without user info nothing is added, and an empty list is rendered.
        if (userInfo != null) {
            // The config is a comma-separated list; entries must equal the channel keys exactly to
            // match.
            String[] loginArry = GDLib.getInstance().getConfigSP(getActivity()).getLoginType().split(",");
            List<String> loginType = new ArrayList<>(Arrays.asList(loginArry));
            boolean accountChannel = loginType.contains("account");
            GDBindingUserRecord bindingUserAccount = GDAppInfo.getInstance().getUserBindingAccount(getActivity(), userId);

            // A null record leaves the names null, so every channel starts out unbound unless the
            // login type marks it.
            if (bindingUserAccount != null) {
                phone = bindingUserAccount.getUserPhoneName();
                email = bindingUserAccount.getUserEmailName();
                facebookName = bindingUserAccount.getUserFacebookName();
                lineName = bindingUserAccount.getUserLineName();
                googleName = bindingUserAccount.getUserGoogleName();
                twitterName = bindingUserAccount.getUserTwitterName();
                appleName = bindingUserAccount.getUserAppleName();
                whatsappName = bindingUserAccount.getUserWhatsAppName();
            }

            // The "account" entry brings in both phone and email. Example: config "fb,account"
            // gives phone, email, fb. Entries are appended, so this relies on init having just
            // created an empty list.
            if (accountChannel) {
                mShowBindList.add("phone");
                mShowBindList.add("email");
            }
            if (loginType.contains("fb")) {
                mShowBindList.add("fb");
            }
            if (loginType.contains("line")) {
                mShowBindList.add("line");
            }
            if (loginType.contains("google")) {
                mShowBindList.add("google");
            }
            if (loginType.contains("twitter")) {
                mShowBindList.add("twitter");
            }
            if (loginType.contains("apple")) {
                mShowBindList.add("apple");
            }
            if (loginType.contains("whatsapp")) {
                mShowBindList.add("whatsapp");
            }
        } else {
            GDDebug.debug(getActivity(), "userInfo爲空，請確認是否登錄");
        }
    }

    /*根據bindList與登入配置 添加绑定渠道*/
    public void initBindListView(ArrayList<String> bindList, String userId) {
        // A new list each time: the shown buttons keep the list they were made from.
        mShowBindList = new ArrayList<>();
        GDInfoUser userInfo = GDLib.getInstance().getUserInfo(getActivity());
        if (userInfo != null) {
            String[] loginArry = GDLib.getInstance().getConfigSP(getActivity()).getLoginType().split(",");
            List<String> loginType = new ArrayList<>(Arrays.asList(loginArry));
            // A channel is kept only when both the requested list and the login config contain it,
            // and phone and email both need "account". Example: requested fb and google with
            // config "account,fb" gives just fb, and the adds below always come out in the order
            // phone, email, fb, line, google, twitter, apple, whatsapp.
            boolean hadPhone = bindList.contains("phone") && loginType.contains("account");
            boolean hadEmail = bindList.contains("email") && loginType.contains("account");
            boolean hasLine = bindList.contains("line") && loginType.contains("line");
            boolean hadFacebook = bindList.contains("fb") && loginType.contains("fb");
            boolean hadGoogle = bindList.contains("google") && loginType.contains("google");
            boolean hadTwitter = bindList.contains("twitter") && loginType.contains("twitter");
            boolean hadApple = bindList.contains("apple") && loginType.contains("apple");
            boolean hadWhatsApp = bindList.contains("whatsapp") && loginType.contains("whatsapp");
            // Reloading here is what lets clicks after a successful bind take the already-bound
            // branch; a null record keeps the previous names.
            GDBindingUserRecord bindingUserAccount = GDAppInfo.getInstance().getUserBindingAccount(getActivity(), userId);

            if (bindingUserAccount != null) {
                phone = bindingUserAccount.getUserPhoneName();
                email = bindingUserAccount.getUserEmailName();
                facebookName = bindingUserAccount.getUserFacebookName();
                lineName = bindingUserAccount.getUserLineName();
                googleName = bindingUserAccount.getUserGoogleName();
                twitterName = bindingUserAccount.getUserTwitterName();
                appleName = bindingUserAccount.getUserAppleName();
                whatsappName = bindingUserAccount.getUserWhatsAppName();
            }

            if (hadPhone) mShowBindList.add("phone");
            if (hadEmail) mShowBindList.add("email");
            if (hadFacebook) {
                mShowBindList.add("fb");
            } else {
                mShowBindList.remove("fb");
            }
            if (hasLine) {
                mShowBindList.add("line");
            } else {
                mShowBindList.remove("line");
            }
            if (hadGoogle) {
                mShowBindList.add("google");
            } else {
                mShowBindList.remove("google");
            }
            if (hadTwitter) {
                mShowBindList.add("twitter");
            } else {
                mShowBindList.remove("twitter");
            }
            if (hadApple) {
                mShowBindList.add("apple");
            } else {
                mShowBindList.remove("apple");
            }

            if (hadWhatsApp) {
                mShowBindList.add("whatsapp");
            } else {
                mShowBindList.remove("whatsapp");
            }
        }else{
            GDDebug.debug(getActivity(), "userInfo爲空，請確認是否登錄");
        }
    }

    @Override
    public void bindListener() {
        // Only the close button is wired; the back button is hidden in init.
        setOnClick(gd_header_close);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, after any success or already reports, including when the close
        // button ends the screen.
        handlerCallback(22, "close");
    }

    @Override
    public void onClick(View view) {
        if (view == gd_header_close) {
            getActivity().finish();
        }
    }

    /**
     * activitys的跳转回调方法
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        intent数据，传递的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HashMap<String, Object> map = new HashMap<>();
        // The email (201) and phone (203) screens signal success by returning their own request
        // code as result code; any other result code, or a null userId, reports nothing.
        if (requestCode == 201) {
            if (resultCode == 201 && userId != null) {
                // 绑定 email
                initBindListView(mBindList, userId);
                map.put("status", "success");
                map.put("bindType", "email");
                handlerCallback(22, JSON.toJSONString(map));
            }
        } else if (requestCode == 203) {
            if (resultCode == 203 && userId != null) {
                // 绑定 phone
                initBindListView(mBindList, userId);
                map.put("status", "success");
                map.put("bindType", "phone");
                handlerCallback(22, JSON.toJSONString(map));
            }
        } else {
            // Other request codes are forwarded to the binding action only when it exists.
            if (mGDLoginBindingAction != null) {
                mGDLoginBindingAction.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /*
    投進來的 BindList的  提示
     */
    private void showWarningDialog(final String channelType, String title, String msg, final OnBindingActionListener listener) {
        final GDDialogWith2Btn dialog = new GDDialogWith2Btn(getActivity());
        dialog.setTitle(title);
        dialog.setMsg(msg);
        dialog.setYBtn(ResLoader.getString(getActivity(), "gd_confirm"));
        dialog.setNBtn(ResLoader.getString(getActivity(), "gd_cancel"));
        // Yes passes the channel to the listener, which is this activity, and closes the dialog;
        // No only closes it.
        dialog.setBtnClickListener(new GDDialogWith2Btn.GDBtnClickListener() {
            @Override
            public void onYesClick() {
               listener.onBindingAction(channelType);
                dialog.cancel();
            }

            @Override
            public void onNoClick() {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onBindingAction(String channelType) {
        // Only the six third-party keys start a flow; any other key shows a toast instead.
        switch (channelType){
            case "fb":
                mGDLoginBindingAction.turn2Facebook(getActivity());
                break;
            case "line":
                mGDLoginBindingAction.turn2Line(getActivity());
                break;
            case "apple":
                mGDLoginBindingAction.turn2Apple(getActivity());
                break;
            case "google":
                mGDLoginBindingAction.turn2Google(getActivity());
                break;
            case "twitter":
                mGDLoginBindingAction.turn2twitter(getActivity());
                break;
            case "whatsapp":
                mGDLoginBindingAction.turn2WhatsApp(getActivity());
                break;
            default:
                GDToast.showToast(getActivity(),"Unknown Binding Channel");
                break;
        }
    }

}
