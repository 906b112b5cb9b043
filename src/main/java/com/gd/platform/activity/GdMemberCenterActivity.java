/*
 * Drives the member-center screen: it shows the signed-in user's name and login icon, builds a
 * list of bindable channels from the configured login types and the stored binding record, and
 * routes button taps to other screens. init checks that stored user and server info exist, wires
 * up the views, registers a main-thread handler with GDMessageHandler and starts two background
 * requests whose replies arrive in requestSuccess or requestFail, keyed by request type. Binding
 * and account-cancellation flows leave and return through startActivityForResult. onActivityResult
 * then updates bindChannelList, the adapter rows and the stored cancellation flags. onDestroy
 * removes the handler registered in init.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDGameGiftAction;
import com.gd.platform.action.GDGameSystemMessageAction;
import com.gd.platform.action.GDLoginBindingAction;
import com.gd.platform.adapter.GDGameGiftAdapter;
import com.gd.platform.adapter.GDMemberCenterBindChannelListAdapter;
import com.gd.platform.app.GDApp;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.db.GDSystemMessageRecordDb;
import com.gd.platform.dialog.GDDialogWith1Btn;
import com.gd.platform.dialog.GDDialogWith2Btn;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDGameGiftData;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.dto.GDMemberCenterBindingChannel;
import com.gd.platform.dto.GDUserServer;
import com.gd.platform.listener.OnBindingActionListener;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDMessageHandler;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;
import com.gd.platform.view.LoginOutBtn;
import com.gd.platform.view.MessageView;
import com.gd.sdk.sp.GDAccountCancellationSharePreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 会员中心
 */
public class GdMemberCenterActivity extends GDBaseActivity implements OnBindingActionListener {
    private ImageView gd_login_type;//登录方式图标
    private LoginOutBtn gd_member_btn_loginout;//注销
    private ImageView gd_member_user_icon;//会员头像
    private TextView gd_member_user_name;//会员用户名
    private MessageView gd_member_btn_info;//个人信息
    private Button gd_member_center_customer_service;//客服
    private Button gd_member_center_order_inquiry;//订单查询
    private Button gd_member_center_more;//更多功能
    private Button gd_member_center_modify_password;//修改密码
    private Button gd_member_center_register_new_account;//注册新账号
    private GridView gd_gridview;
    private RecyclerView gd_member_center_rl;
    private Button gd_member_center_event_notice;//活动公告
    private Button gd_member_center_account_cancellation;//账户注销
    private Button gd_member_center_account_release;//账号解除注销/冻结
    private Button gd_header_back;
    private Button gd_header_close;
    private TextView gd_header_title;
    /**
     * Cached by checkInfo from the stored user info; onActivityResult only updates the email and
     * phone rows while it is non-null.
     */
    private String userId;
    /**
     * Server code cached by checkInfo and passed on to the gift detail screen and the
     * customer-service screen.
     */
    private String serverCode;
    /**
     * True when the current login type is 3 or 4; it decides whether the modify-password button is
     * shown and is forwarded to the more-functions screen.
     */
    private boolean mIsAccountLogin;
    private GDMemberCenterBindChannelListAdapter adapter;
    /**
     * Rows shown by the binding RecyclerView, rebuilt on each init call; a row's bindState is set
     * to true in place after a successful bind, and the cancellation tap reads the phone and email
     * rows from here.
     */
    private List<GDMemberCenterBindingChannel> bindChannelList;
    private GDLoadingLayout gd_loading_layout;
    //request
    private GDAccountAction mAccountAction;
    private GDGameSystemMessageAction mGDGameSystemMessageAction;
    private GDGameGiftAction mGDGameGiftAction;
    private GDLoginBindingAction mGDLoginBindingAction;
    //data
    private ArrayList<GDGameSystemMessageData> dataList = new ArrayList<GDGameSystemMessageData>();
    /**
     * Unread count shown on the info button; set from the 408 reply and decremented by the
     * handler, which never takes it below zero.
     */
    private int messageCount = 0;
    /**
     * Gift list rendered by initGameGiftView; it starts empty and is replaced only when the 601
     * reply carries non-null data, so a reply without data renders the previous list again.
     */
    private List<GDGameGiftData> listGift = new ArrayList<GDGameGiftData>();

    /**
     * Request codes for the account-cancellation chain; they must stay distinct from 201 and 203,
     * used for email and phone binding, or onActivityResult would send results to the wrong
     * branch.
     */
    private final static int REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY = 101;
    private final static int REQUEST_CODE_ACCOUNT_CANCELLATION_CHANNEL = 102;
    private final static int REQUEST_CODE_ACCOUNT_CANCELLATION_EMAIL = 103;
    private final static int REQUEST_CODE_ACCOUNT_CANCELLATION_PHONE = 104;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates to the base class; all of this class's own setup is in init.
        super.onCreate(savedInstanceState);
    }

    //请求成功
    @Override
    public void requestSuccess(GData msg) {
        // Dispatches on the request type, reading the integer under "code" up front for every
        // type; 1000 is the value each branch checks before changing state. Types 217 to 222 map
        // to the strings fb, line, google, twitter, apple and whatsapp, which must equal the
        // channelType values built in init so the right row is marked bound.
        int type = msg.getRequestType();
        int code = (int) msg.getData().get("code");
        final String message = msg.getMessage();
        switch (type) {
            case 217:
                handleThirdBindingResult(code, message, "fb");
                break;
            case 218:
                handleThirdBindingResult(code, message, "line");
                break;
            case 219:
                handleThirdBindingResult(code, message, "google");
                break;
            case 220:
                handleThirdBindingResult(code, message, "twitter");
                break;
            case 221:
                handleThirdBindingResult(code, message, "apple");
                break;
            case 222:
                handleThirdBindingResult(code, message, "whatsapp");
                break;
            case 408:
                // The cast list replaces dataList even when it is null; the badge is set only when
                // the list is non-empty and the count is above zero, so an empty reply leaves the
                // badge as it was.
                dataList = (ArrayList<GDGameSystemMessageData>) msg.getData().get("data");
                if (dataList != null && !dataList.isEmpty()) {
                    messageCount = (int) msg.getData().get("count");
                    if (messageCount > 0)
                        gd_member_btn_info.setCount(messageCount);
                }
                break;
            case 601:
                // On code 1000 the loading layout switches to state 0 and the gift grid is
                // rebuilt; any other code shows state 1, the same state requestFail uses.
                if (code == 1000) {
                    gd_loading_layout.showView(0);
                    if (msg.getData().get("data") != null)
                        listGift = (List<GDGameGiftData>) msg.getData().get("data");
                    initGameGiftView();
                } else gd_loading_layout.showView(1);
                break;
            case 1303:
                GDToast.showToast(getActivity(), message);
                // The server message is always toasted; on code 1000 the stored flags become
                // cancel true and release false, the reverse of updateAccountCancellationState,
                // before the buttons are re-read and the release event is logged.
                if (code == 1000) {
                    GDAccountCancellationSharePreferences.saveIsCancel(this, true);
                    GDAccountCancellationSharePreferences.saveIsRelease(this, false);
                    setAccountCancellationButtonVisible();
                    mAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_ACCOUNT_RELEASE, null);
                }
                break;
        }
    }

    /**
     * Toasts the server message, then on code 1000 marks the first row whose channelType equals
     * thirdType as bound and refreshes only that adapter position. Callback 21 then receives JSON
     * such as {"bindType":"line"}, even when no row matched, for example when the list was built
     * without third-party rows. Any other code only toasts.
     */
    private void handleThirdBindingResult(int code, String message, String thirdType) {
        GDToast.showToast(getActivity(), message);
        HashMap<String, Object> map = new HashMap<>();
        if (code == 1000) {
            for (int i = 0; i < bindChannelList.size(); i++) {
                if (bindChannelList.get(i).channelType.equals(thirdType)) {
                    bindChannelList.get(i).bindState = true;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            map.put("bindType", thirdType);
            handlerCallback(21, JSON.toJSONString(map));
        }
    }

    //请求失败
    @Override
    public void requestFail(GData msg) {
        // Only the gift request (601) has failure handling here, switching the loading layout to
        // state 1; failures of other types are ignored.
        switch (msg.getRequestType()) {
            case 601:
                gd_loading_layout.showView(1);
                break;
        }
    }

    @Override
    public void init() {
        // checkInfo fills userId and serverCode; on missing data init returns early, leaving
        // bindChannelList, adapter and the handler registration unset.
        if (!checkInfo())
            return;

        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_member_center_title"));
        gd_header_back.setVisibility(View.GONE);
        gd_header_close.setVisibility(View.VISIBLE);

        // A RecyclerView shows no rows without a layout manager; this gives the binding rows a
        // vertical list.
        gd_member_center_rl.setLayoutManager(new LinearLayoutManager(this));

        // Name and login icon come from GDLib's user info, a different source from the GDAppInfo
        // lookup in checkInfo.
        GDInfoUser u = GDLib.getInstance().getUserInfo(getActivity());
        gd_member_user_name.setText(u.getShowname());

        int currentLoginType = u.getLoginType();
        GDUtil.setLoginTypeIcon(currentLoginType, gd_login_type, u.getThirdType());

        /* 账号渠道 登錄渠道 */
        String loginChannels = GDLib.getInstance().getConfigSP(getActivity()).getLoginType();
        // The configured login types are one comma-separated string; for example
        // "account,fb,google" gives three entries, containing account but not phone.
        String[] loginTypeArr = loginChannels.split(",");
        List<String> apiChannelList = new ArrayList<>(Arrays.asList(loginTypeArr));
        boolean isContainsAccountChannel = apiChannelList.contains("account");
        boolean isContainsPhoneChannel = apiChannelList.contains("phone");
        // 如果账号渠道和子账号注册开关都开启，则显示更多功能按钮；否则显示修改密码按钮
        boolean isChildRegOn = GDLib.getInstance().getConfigSP(getActivity()).getChildRegOn() == 1;
        // 是否有账号登入
        mIsAccountLogin = currentLoginType == 3 || currentLoginType == 4;
        // 绑定
        GDBindingUserRecord userRecord = GDAppInfo.getInstance().getUserBindingAccount(getActivity(), userId);
        // A missing binding record is replaced by an empty one so the name getters below can still
        // be called.
        if (userRecord == null) {
            userRecord = new GDBindingUserRecord();
        }
        // Phone and email rows exist only when account is a login type, and the email row is
        // dropped when phone is also one. Each row's bind state is isChannelEmpty of the stored
        // name. With "account,fb,google" you get phone and email rows, plus fb and google rows
        // when the login type is 2.
        bindChannelList = new ArrayList<>();
        if (isContainsAccountChannel) {
            bindChannelList.add(new GDMemberCenterBindingChannel("phone", ResLoader.getString(this, "gd_member_center_phone_msg"), isChannelEmpty(userRecord.getUserPhoneName())));
            if (!isContainsPhoneChannel) {
                bindChannelList.add(new GDMemberCenterBindingChannel("email", ResLoader.getString(this, "gd_member_center_email_msg"), isChannelEmpty(userRecord.getUserEmailName())));
            }
        }
        // 三方登录
        if (currentLoginType == 2) {
            // Third-party rows follow the config order; account, phone and tourist entries add
            // nothing, and any other entry adds a placeholder row that starts unbound.
            for (String apiChannel : apiChannelList) {
                switch (apiChannel) {
                    case "fb":
                        bindChannelList.add(new GDMemberCenterBindingChannel("fb", ResLoader.getString(this, "gd_facebook"), isChannelEmpty(userRecord.getUserFacebookName())));
                        break;
                    case "line":
                        bindChannelList.add(new GDMemberCenterBindingChannel("line", ResLoader.getString(this, "gd_line"), isChannelEmpty(userRecord.getUserLineName())));
                        break;
                    case "twitter":
                        bindChannelList.add(new GDMemberCenterBindingChannel("twitter", ResLoader.getString(this, "gd_twitter"), isChannelEmpty(userRecord.getUserTwitterName())));
                        break;
                    case "google":
                        bindChannelList.add(new GDMemberCenterBindingChannel("google", ResLoader.getString(this, "gd_google"), isChannelEmpty(userRecord.getUserGoogleName())));
                        break;
                    case "apple":
                        bindChannelList.add(new GDMemberCenterBindingChannel("apple", ResLoader.getString(this, "gd_apple"), isChannelEmpty(userRecord.getUserAppleName())));
                        break;
                    case "whatsapp":
                        bindChannelList.add(new GDMemberCenterBindingChannel("whatsapp", ResLoader.getString(this, "gd_whatsapp"), isChannelEmpty(userRecord.getUserWhatsAppName())));
                        break;
                    case "account":
                    case "phone":
                    case "tourist":
                        break;
                    default:
                        // The placeholder matches no case in the click handler, so tapping it
                        // opens the warning dialog with null title and message, and confirming
                        // ends in the default toast of onBindingAction.
                        bindChannelList.add(new GDMemberCenterBindingChannel("UnknownChannelType", "UnknownName", false));
                        break;
                }
            }
        }
        // Tap handler per row: bound rows only toast; unbound phone and email rows open their
        // binding screens with request codes 203 and 201, which onActivityResult expects back as
        // the result codes; third-party rows go through a confirmation dialog first.
        adapter = new GDMemberCenterBindChannelListAdapter(bindChannelList, channel -> {
            if (!channel.bindState) {// 未绑定，发起绑定
                // Stays -1 for channel types not listed below, which leaves title and msg null.
                int intType = -1;
                String channelType = channel.channelType;
                if (channelType.equals("phone")) {
                    Intent intent = new Intent(getActivity(), GdLoginBindingPhoneActivity.class);
                    intent.putExtra("type", 1);
                    GDPluginActivityHelper.startActivityForResult(getActivity(), intent, 203);
                } else if (channelType.equals("email")) {
                    Intent intent = new Intent(getActivity(), GdLoginBindingEmailActivity.class);
                    intent.putExtra("type", 1);
                    GDPluginActivityHelper.startActivityForResult(getActivity(), intent, 201);
                } else { // 三方
                    String title = null, msg = null;
                    switch (channelType) {
                        case "fb": // 绑定三方账号
                            intType = 0;
                            break;
                        case "line":
                            intType = 1;
                            break;
                        case "google":
                            intType = 2;
                            break;
                        case "twitter":
                            intType = 3;
                            break;
                        case "apple":
                            intType = 4;
                            break;
                        case "whatsapp":
                            intType = 5;
                            break;
                    }
                    // The index picks the warning title and message strings for the chosen
                    // channel.
                    switch (intType) {
                        case 0:
                            title = ResLoader.getString(getActivity(), "gd_binding_facebook_warmming1");
                            msg = ResLoader.getString(getActivity(), "gd_binding_facebook_warmming2");
                            break;
                        case 1:
                            title = ResLoader.getString(getActivity(), "gd_binding_line_warmming1");
                            msg = ResLoader.getString(getActivity(), "gd_binding_line_warmming2");
                            break;
                        case 2:
                            title = ResLoader.getString(getActivity(), "gd_binding_google_warmming1");
                            msg = ResLoader.getString(getActivity(), "gd_binding_google_warmming2");
                            break;
                        case 3:
                            title = ResLoader.getString(getActivity(), "gd_binding_twitter_warmming1");
                            msg = ResLoader.getString(getActivity(), "gd_binding_twitter_warmming2");
                            break;
                        case 4:
                            title = ResLoader.getString(getActivity(), "gd_binding_apple_warmming1");
                            msg = ResLoader.getString(getActivity(), "gd_binding_apple_warmming2");
                            break;
                        case 5:
                            title = ResLoader.getString(getActivity(), "gd_binding_whatsapp_warmming1");
                            msg = ResLoader.getString(getActivity(), "gd_binding_whatsapp_warmming2");
                            break;
                    }
                    // This activity is the listener, so confirming the dialog calls
                    // onBindingAction with the same channelType string.
                    showWarningDialog(channelType, title, msg, GdMemberCenterActivity.this);
                }
            } else {
                // 已绑定状态
                GDToast.showFastToast(getActivity(), "gd_member_center_Safety_bindinged");
            }
        });
        gd_member_center_rl.setAdapter(adapter);

        // With the account channel configured, child registration on shows the more-functions
        // button; otherwise only an account login (type 3 or 4) shows modify password. Without the
        // account channel neither button is touched.
        if (isContainsAccountChannel) { // 账号渠道
            if (isChildRegOn) {
                // 子账号注册开启
                gd_member_center_more.setVisibility(View.VISIBLE);
            } else {
                // 无子账号注册
                // 有账号登入
                if (mIsAccountLogin) {
                    gd_member_center_modify_password.setVisibility(View.VISIBLE);
                }
            }
        }

        // Registers the main-thread handler that decrements the unread badge; onDestroy clears it
        // again.
        GDMessageHandler.getInstance().setHandler(handler);
        // Retry on the loading layout re-issues the gift request directly from the listener.
        gd_loading_layout.setOnLoadingLayoutListener(() -> mGDGameGiftAction.getGameGift());
        // State 2 is shown before the gift request starts; the type 601 branch of requestSuccess
        // or requestFail replaces it.
        gd_loading_layout.showView(2);
        // The message and gift requests run on two separate plain threads, so their replies may
        // arrive in either order; each reply touches only its own fields.
        new Thread(() -> mGDGameSystemMessageAction.getMessage()).start();
        new Thread(() -> mGDGameGiftAction.getGameGift()).start();

        // Cancellation, release and notice buttons are set from stored flags and config,
        // independent of the requests above.
        setAccountCancellationButtonVisible();

        setEventNoticeVisible();
    }

    /**
     * The notice button follows the config flag; GONE also removes its layout space.
     */
    private void setEventNoticeVisible() {
        boolean isShow = GDLib.getInstance().getConfigSP(this).getIsShowNotice();
        gd_member_center_event_notice.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a two-button dialog in which only Yes forwards loginTypeString to the listener, and
     * each button cancels the dialog itself; title and message may be null when the channel had no
     * match.
     */
    private void showWarningDialog(String loginTypeString, String title, String msg, OnBindingActionListener listener) {
        GDDialogWith2Btn dialog = new GDDialogWith2Btn(getActivity());
        dialog.setTitle(title);
        dialog.setMsg(msg);
        dialog.setYBtn(ResLoader.getString(getActivity(), "gd_confirm"));
        dialog.setNBtn(ResLoader.getString(getActivity(), "gd_cancel"));
        dialog.setBtnClickListener(new GDDialogWith2Btn.GDBtnClickListener() {
            @Override
            public void onYesClick() {
                listener.onBindingAction(loginTypeString);
                dialog.cancel();
            }

            @Override
            public void onNoClick() {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Returns true only when the stored name is non-null and holds non-whitespace text, e.g. " x "
     * is true while null or "  " is false; init uses the result directly as the row's bindState.
     */
    private boolean isChannelEmpty(String userChannelName) {
        return userChannelName != null && !userChannelName.isEmpty() && !userChannelName.trim().isEmpty();
    }

    /**
     * Re-reads both flags from GDAccountCancellationSharePreferences on each call, so it must run
     * after any saveIsCancel or saveIsRelease to bring the buttons in line.
     */
    private void setAccountCancellationButtonVisible() {
        boolean b = GDAccountCancellationSharePreferences.showCancel(this);
        gd_member_center_account_cancellation.setVisibility(b ? View.VISIBLE : View.GONE);
        boolean b1 = GDAccountCancellationSharePreferences.showRelease(this);
        gd_member_center_account_release.setVisibility(b1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks user info before server info: a missing user gives showParamsError(400), a missing
     * server 401. On success it caches userId and serverCode and logs them through GDDebug.
     */
    private boolean checkInfo() {
        GDAppInfo appInfo = GDAppInfo.getInstance();
        GDInfoUser userInfo = appInfo.getUserInfo(getActivity());
        GDUserServer gdUserServer = appInfo.getServer(getActivity());

        if (userInfo == null) {
            showParamsError(400);
            return false;
        }

        if (gdUserServer == null) {
            showParamsError(401);
            return false;
        }
        userId = userInfo.getUserid();
        serverCode = gdUserServer.getServercode();
        GDDebug.debug(getActivity(), "用戶中心，從儲存獲取：userId=" + userId + " serverCode=" + serverCode);
        return true;
    }

    /**
     * Lays the gifts out as one horizontal row: the grid is one item wide plus item width and
     * spacing for each further gift, so if getFixWidth returns 305 and 25, three gifts give 305 +
     * 330 × 2 = 965. Columns equal the gift count with stretching off, so each keeps the item
     * width; zero gifts still give one item's width and a column count of 0.
     */
    public void initGameGiftView() {
        int length = listGift.size();
        int itemWidth = (int) GDFixHelper.getFixWidth(getActivity(), 305);
        int space = (int) GDFixHelper.getFixWidth(getActivity(), 25);
        int allWidth = itemWidth;
        if (length > 1) {
            allWidth += (itemWidth + space) * (length - 1);
        }
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gd_gridview.setLayoutParams(linearParams);
        gd_gridview.setColumnWidth(itemWidth);
        gd_gridview.setHorizontalSpacing(space);
        gd_gridview.setStretchMode(GridView.NO_STRETCH);
        gd_gridview.setNumColumns(length);
        gd_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GDGameGiftAdapter mGDGameGiftAdapter = new GDGameGiftAdapter(getActivity(), listGift);
        gd_gridview.setAdapter(mGDGameGiftAdapter);
        // Tapping a gift opens its detail screen with the cached serverCode and that gift as JSON,
        // looked up by position in listGift.
        gd_gridview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), GdGetGameGiftActivity.class);
            intent.putExtra("serverCode", serverCode);
            intent.putExtra("data", GDUtil.toExtraJson(listGift.get(position)));
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        });
    }

    @Override
    public void bindListener() {
        // All these views share onClick, which tells them apart by reference.
        setOnClick(gd_header_close, gd_member_btn_info, gd_member_btn_loginout,
                gd_member_center_event_notice, gd_member_center_customer_service,
                gd_member_center_order_inquiry, gd_member_center_more,
                gd_member_center_modify_password, gd_member_center_register_new_account,
                gd_member_center_account_cancellation, gd_member_center_account_release);
    }

    /**
     * Main-looper handler registered with GDMessageHandler; only what 1 is handled, with msg.obj
     * as the index of a message to mark read.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // With a list present, the indexed entry is marked READ and the count drops by
                // one, e.g. 3 becomes 2 on the badge; with no list the marker is turned off.
                // Reaching zero also turns the marker off.
                if (dataList != null) {
                    if (dataList.size() > 0) {
                        dataList.get((int) msg.obj).setIsRead(GDSystemMessageRecordDb.READ);
                    }
                    if (messageCount > 0) {
                        messageCount--;
                        gd_member_btn_info.setCount(messageCount);
                    }
                } else {
                    gd_member_btn_info.setPaintMessage(false);
                }
                if (messageCount == 0) {
                    gd_member_btn_info.setPaintMessage(false);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Close finishes the screen first and then reports callback 7 with "close"; logout below
        // uses the same callback type with "logout".
        if (v == gd_header_close) {
            getActivity().finish();
            handlerCallback(7, "close");
        } else if (v == gd_member_btn_info) {
            //如果打開了debug就跳轉到debug頁面
            GDDebugSharedPreferences mGDDebugSharedPreferences = new GDDebugSharedPreferences(getActivity());
            // The debug flag takes priority over the system-message list.
            if (mGDDebugSharedPreferences.isSDKDebug()) {
                Intent intent = new Intent(getActivity(), GdDebugActivity.class);
                GDPluginActivityHelper.startActivity(getActivity(), intent);
            } else if (dataList != null && dataList.size() > 0) {
                //系統消息
                Intent intent = new Intent(getActivity(), GdGameSystemMessageActivity.class);
                intent.putExtra("data", GDUtil.toExtraJson("data", dataList));
                GDPluginActivityHelper.startActivity(getActivity(), intent);
            } else {
                GDToast.showFastToast(getActivity(), "gd_system_message_null");
            }
        } else if (v == gd_member_btn_loginout) {
            // Exits the SDK session, logs the logout event through the gift action and reports
            // callback 7 with "logout"; the screen is not finished here.
            GDApp.exitSDK(getActivity());
            mGDGameGiftAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGOUT, null);
            handlerCallback(7, "logout");

        } else if (v == gd_member_center_event_notice) {
            Intent intent = new Intent(getActivity(), GdProtocolActivity.class);
            intent.putExtra("loadUrl", 5);
            GDPluginActivityHelper.startActivity(getActivity(), intent);

        } else if (v == gd_member_center_customer_service) {
            //客服
            Intent customerServiceIntent = new Intent(getActivity(), GdCsCenterActivity.class);
            HashMap<String, String> customeServiceMap = new HashMap<>();
            customeServiceMap.put("serverCode", serverCode);
            // Customer service gets serverCode wrapped in a map under PROXY_INTENT_DATA rather
            // than as a plain extra.
            customerServiceIntent.putExtra("PROXY_INTENT_DATA", customeServiceMap);
            GDPluginActivityHelper.startActivity(getActivity(), customerServiceIntent);

        } else if (v == gd_member_center_order_inquiry) {
            //订单查询
            Intent intent = new Intent(getActivity(), GdOrderDetailActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);

        } else if (v == gd_member_center_more) {
            //更多功能
            Intent intent = new Intent(getActivity(), GdMemberMoreFunctionActivity.class);
            intent.putExtra("isAccountLogin", mIsAccountLogin);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gd_member_center_modify_password) {
            //修改密码
            Intent intent = new Intent(getActivity(), GdModifyPasswordActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gd_member_center_register_new_account) {
            //註冊新賬號
            Intent intent = new Intent(getActivity(), GdRegisterAccountActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gd_member_center_account_cancellation) {//账户注销
            GDInfoUser u = GDAppInfo.getInstance().getUserInfo(getActivity());
            int loginType = u.getLoginType();
            // Login type 1 goes straight to the policy screen with channel "third" and skips the
            // binding checks.
            if (loginType == 1) {
                Intent intent = new Intent(getActivity(), GdAccountCancellationPolicyActivity.class);
                intent.putExtra("channel", "third");
                GDPluginActivityHelper.startActivityForResult(getActivity(), intent, REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY);
                return;
            }
            boolean isBindingEmail = false;
            boolean isBindingPhone = false;
            // Reads the phone and email rows' bind states; if init added no such rows both stay
            // false and the bind-first dialog is shown.
            for (GDMemberCenterBindingChannel channel : bindChannelList) {
                if (channel.channelType.equals("phone")) {
                    isBindingPhone = channel.bindState;
                } else if (channel.channelType.equals("email")) {
                    isBindingEmail = channel.bindState;
                }
            }
            // Both bound opens the channel chooser, whose result 1 or 2 onActivityResult turns
            // into the email or phone policy screen; a single bound channel goes straight to its
            // policy screen.
            if (isBindingEmail && isBindingPhone) {
                Intent intent = new Intent(getActivity(), GdAccountCancellationChannelActivity.class);
                GDPluginActivityHelper.startActivityForResult(getActivity(), intent, REQUEST_CODE_ACCOUNT_CANCELLATION_CHANNEL);
            } else if (isBindingPhone) {
                Intent intent = new Intent(getActivity(), GdAccountCancellationPolicyActivity.class);
                intent.putExtra("channel", "phone");
                GDPluginActivityHelper.startActivityForResult(getActivity(), intent, REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY);
            } else if (isBindingEmail) {
                Intent intent = new Intent(getActivity(), GdAccountCancellationPolicyActivity.class);
                intent.putExtra("channel", "email");
                GDPluginActivityHelper.startActivityForResult(getActivity(), intent, REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY);
            } else {
                GDDialogWith1Btn dialog = new GDDialogWith1Btn(this);
                dialog.setMsg(ResLoader.getString(this, "gd_member_center_bind_account_first"));
                dialog.setBtnText(ResLoader.getString(this, "gd_confirm"));
                dialog.setBtnClickListener(dialog::cancel);
                dialog.show();
            }
        } else if (v == gd_member_center_account_release) {//账号解冻
            mAccountAction.releaseCloseAccount();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes by request code: 201 and 203 come from the email and phone binding screens, the
        // cancellation codes step through chooser, policy and verification screens, and any other
        // code goes to mGDLoginBindingAction when it exists.
        HashMap<String, Object> map = new HashMap<>();
        if (requestCode == 201) {
            // Only the matching result code (201 here, 203 for phone) counts as a bind; the first
            // email row is marked bound and callback 21 reports {"bindType":"email"}, even if no
            // row matched.
            if (resultCode == 201 && userId != null) {
                for (int i = 0; i < bindChannelList.size(); i++) {
                    if (bindChannelList.get(i).channelType.equals("email")) {
                        bindChannelList.get(i).bindState = true;
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
                map.put("bindType", "email");
                handlerCallback(21, JSON.toJSONString(map));
            }
        } else if (requestCode == 203) {
            if (resultCode == 203 && userId != null) {
                for (int i = 0; i < bindChannelList.size(); i++) {
                    if (bindChannelList.get(i).channelType.equals("phone")) {
                        bindChannelList.get(i).bindState = true;
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
                map.put("bindType", "phone");
                handlerCallback(21, JSON.toJSONString(map));
            }
        } else if (requestCode == REQUEST_CODE_ACCOUNT_CANCELLATION_CHANNEL) {
            // Chooser result 1 opens the email policy screen and 2 the phone one, with no
            // transition animation; other results do nothing.
            switch (resultCode) {
                case 1: {
                    Intent intent = new Intent(this, GdAccountCancellationPolicyActivity.class);
                    intent.putExtra("channel", "email");
                    startActivityForResult(intent, REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY);
                    overridePendingTransition(0, 0);
                    break;
                }
                case 2: {
                    Intent intent = new Intent(this, GdAccountCancellationPolicyActivity.class);
                    intent.putExtra("channel", "phone");
                    startActivityForResult(intent, REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY);
                    overridePendingTransition(0, 0);
                    break;
                }
            }
        } else if (requestCode == REQUEST_CODE_ACCOUNT_CANCELLATION_POLICY) {
            // Policy result 1 leads to email verification and 2 to phone verification, while 3
            // completes cancellation at once without a verification step.
            switch (resultCode) {
                case 1: {
                    GDPluginActivityHelper.startActivityForResult(getActivity(), new Intent(getActivity(), GdAccountCancellationEmailActivity.class), REQUEST_CODE_ACCOUNT_CANCELLATION_EMAIL);
                    break;
                }
                case 2: {
                    GDPluginActivityHelper.startActivityForResult(getActivity(), new Intent(getActivity(), GdAccountCancellationPhoneActivity.class), REQUEST_CODE_ACCOUNT_CANCELLATION_PHONE);
                    break;
                }
                case 3: {
                    updateAccountCancellationState();
                    mAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_ACCOUNT_CANCELLATION_SUCCESS, null);
                    break;
                }
            }
        } else if (requestCode == REQUEST_CODE_ACCOUNT_CANCELLATION_EMAIL) {
            // Verification screens report success with RESULT_OK; then the stored flags and
            // buttons switch to the cancelled state and the success event is logged.
            if (RESULT_OK == resultCode) {
                updateAccountCancellationState();
                mAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_ACCOUNT_CANCELLATION_SUCCESS, null);
            }
        } else if (requestCode == REQUEST_CODE_ACCOUNT_CANCELLATION_PHONE) {
            if (RESULT_OK == resultCode) {
                updateAccountCancellationState();
                mAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_ACCOUNT_CANCELLATION_SUCCESS, null);
            }
        } else if (mGDLoginBindingAction != null) {
            // Request codes not handled above are passed on unchanged to the binding action.
            mGDLoginBindingAction.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores cancel false and release true, then refreshes both buttons from those flags; the 1303
     * success path in requestSuccess stores the reverse.
     */
    private void updateAccountCancellationState() {
        GDAccountCancellationSharePreferences.saveIsCancel(this, false);
        GDAccountCancellationSharePreferences.saveIsRelease(this, true);
        setAccountCancellationButtonVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the handler registered in init, dropping this screen's reference from the shared
        // GDMessageHandler.
        GDMessageHandler.getInstance().setHandler(null);
    }

    @Override
    public void onBindingAction(String loginTypeString) {
        // Starts the third-party sign-in for the confirmed channel; the strings must match the
        // channelType values from init, and anything else, such as the placeholder row, only shows
        // a toast.
        switch (loginTypeString) {
            case "fb":
                //facebook註冊
                mGDLoginBindingAction.turn2Facebook(getActivity());
                break;
            case "line":
                //Line註冊
                mGDLoginBindingAction.turn2Line(getActivity());
                break;
            case "apple":
                //apple註冊
                mGDLoginBindingAction.turn2Apple(getActivity());
                break;
            case "google":
                //google註冊
                mGDLoginBindingAction.turn2Google(getActivity());
                break;
            case "twitter":
                mGDLoginBindingAction.turn2twitter(getActivity());
                break;
            case "whatsapp":
                mGDLoginBindingAction.turn2WhatsApp(getActivity());
                break;
            default:
                GDToast.showToast(getActivity(), "Unknown Binding Channel");
        }
    }
}
