/*
 * Turns the combined server, account-status and refund reply of a login into a finished login
 * callback, a redirect or an error. extracted takes the "rfct", "svr" and "sts" beans from the
 * GData, keeps server details in mServiceInfo, maps the status to a state from 0 to 3 for
 * onChkAccStatusResult, and on its own starts the ads-tip service. States 0, 1 and 2 lead into
 * handleRefund, for states 1 and 2 only after the dialog is confirmed; handleRefund checks the
 * refund code and an MD5 signature, then opens the replenishment page or ends in
 * loginFlowResultCallBack. mUser must be set before handleRefund runs, because it is dereferenced
 * there. Subclasses supply the account action and the bind list.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDLoginCloseStayDialog;
import com.gd.platform.dialog.GDReplenishmentDialogBtn1;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.dto.RfctBean;
import com.gd.platform.dto.StsBean;
import com.gd.platform.dto.SvrBean;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.service.AdsTipsIntentService;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.MD5;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.GDGetAdsSettingSP;
import com.gd.sdk.GDSDK;
import com.gd.sdk.sp.GDAccountCancellationSharePreferences;

import java.util.HashMap;
import java.util.List;

/**
 * 基础登录流程页面抽象父实现
 */
public abstract class GDBaseLoginActivity
        extends GDBaseActivity {

    /**
     * 登录用户信息 - 账号
     */
    public User mUser;
    /**
     * 初始化的服务器信息
     */
    Server mServiceInfo;

    /**
     * 处理服务器信息、账号状态及金额信息请求返回的通讯数据
     * 
     * @param data 通讯数据
     */
    public void extracted(final GData data) {
        // 金额信息通讯数据解析
        RfctBean rfctBean = (RfctBean) data.getData().get("rfct");


        // mServiceInfo is replaced only when the bean, its data and a code of 1000 are all
        // present; otherwise it keeps its earlier value, and if that is null the flow later opens
        // the server list.
        SvrBean svrBean = (SvrBean) data.getData().get("svr");
        if (svrBean != null) {
            if (svrBean.data != null) {
                if (Integer.parseInt(svrBean.code) == 1000) {
                    mServiceInfo = new Server();
                    mServiceInfo.setServercode(svrBean.data.servercode);
                    mServiceInfo.setServername(svrBean.data.serverName);
                    mServiceInfo.setStatus(svrBean.data.status);
                    mServiceInfo.setPort(svrBean.data.port);
                    mServiceInfo.setAddress(svrBean.data.address);
                    String repairNoticeContext = svrBean.data.repairNoticeContext;
                    // A null or empty notice falls back to the localized "gd_server_maintain"
                    // string resource.
                    if (!TextUtils.isEmpty(repairNoticeContext)) {
                        mServiceInfo.setRepairNoticeContext(repairNoticeContext);
                    } else {
                        mServiceInfo.setRepairNoticeContext(
                                ResLoader.getString(getActivity(), "gd_server_maintain"));
                    }
                }
            }
        }

        // 账号状态通讯数据解析
        StsBean stsBean = (StsBean) data.getData().get("sts");
        // Mapping: a code other than 1000 gives state 3; isCloseStay 0, 1 or 2 passes through
        // unchanged; any other value gives 3; a missing sts bean gives 3 with the GData message.
        // For example, code "1000" with isCloseStay "2" gives state 2 and then
        // chkRefundReleaseClose.
        if (stsBean != null) {
            if (Integer.parseInt(stsBean.code) != 1000) {
                onChkAccStatusResult(3, stsBean.message, rfctBean);
            } else {
                switch (Integer.parseInt(stsBean.isCloseStay)) {
                    case 0:
                        onChkAccStatusResult(0, stsBean.message, rfctBean);
                        break;

                    case 1:
                        onChkAccStatusResult(1, stsBean.message, rfctBean);
                        break;

                    case 2:
                        onChkAccStatusResult(2, stsBean.message, rfctBean);

                        // Runs as soon as the state-2 dialog is shown, before the user confirms
                        // it.
                        getAccountAction().chkRefundReleaseClose();
                        break;

                    default:
                        onChkAccStatusResult(3, stsBean.message, rfctBean);
                        break;

                }
            }
        } else {
            onChkAccStatusResult(3, data.getMessage(), rfctBean);
        }

        // 请求展示广告提示接口
        if (!new GDGetAdsSettingSP(GDBaseLoginActivity.this).getSettings().isShow) {
            // The service starts only when the saved ads setting has isShow false; new Handler()
            // binds the receiver's callbacks to the looper of the calling thread.
            AdsTipsIntentService.AdsResultReceiver resultReceiver = new AdsTipsIntentService.AdsResultReceiver(
                    new Handler());
            resultReceiver.setReceiver((resultCode, resultData) -> {
                // Only result code 1 is saved; "local" may be null when the service did not supply
                // it.
                if (resultCode == 1) {
                    boolean isShowShare = resultData.getBoolean("is_show_tip");
                    String local = resultData.getString("local", null);
                    new GDGetAdsSettingSP(GDBaseLoginActivity.this).saveApiResult(isShowShare,
                            local);
                }
            });
            AdsTipsIntentService.startAction(GDBaseLoginActivity.this,
                    resultReceiver);
        } else {
            GDToast.debugToast(GDBaseLoginActivity.this, "ads was showed.");
        }

    }

    /**
     * 账号状态
     * 
     * @param state 账号状态
     * @param msg 信息
     * @param rfctBean 金额信息
     */
    void onChkAccStatusResult(int state,
            String msg,
            RfctBean rfctBean) {
        // State 0 goes straight on, states 1 and 2 wait for the user, and every other value,
        // including 3, is a failure.
        switch (state) {
            case 0:
                // 初始状态
                handleRefund(rfctBean);

                // The release flag is cleared only on the direct path.
                GDAccountCancellationSharePreferences.saveIsRelease(getActivity(),
                        false);
                break;

            // Both states save the cancel flag as false and the release flag as true as soon as
            // the dialog is shown; handleRefund runs only when onOK fires.
            case 1:
            case 2:
                // 弹出通知框，点击返回金额流程
                GDLoginCloseStayDialog gdLoginCloseStayDialog = new GDLoginCloseStayDialog(
                        getActivity(),
                        msg,
                        new GDLoginCloseStayDialog.GDLoginCloseStayListener() {
                            @Override
                            public void onOK() {
                                handleRefund(rfctBean);
                            }
                        });
                gdLoginCloseStayDialog.show();

                GDAccountCancellationSharePreferences.saveIsCancel(getActivity(),
                        false);

                GDAccountCancellationSharePreferences.saveIsRelease(getActivity(),
                        true);
                break;

            default:
                // 操作失败，弹出错误提示
                GDConfig.isLoginView = false;
                // msg may be the server message or the GData message, depending on how extracted
                // reached state 3.
                GDToast.showToast(getActivity(), msg);
                break;
        }
    }

    /**
     * 金额信息处理
     * 
     * @param rfctBean 金额信息
     */
    private void handleRefund(final RfctBean rfctBean) {
        // Used only to read the stored timestamp that goes into the signature.
        GDUserSharedPreferences sp = new GDUserSharedPreferences(GDBaseLoginActivity.this);

        // A refund code other than 1000 ends the flow here with a toast and resets isLoginView.
        if (Integer.parseInt(rfctBean.code) != 1000) {
            GDConfig.isLoginView = false;
            // 操作失败，弹出错误提示
            GDToast.showToast(getActivity(), rfctBean.message);
            return;
        }

        // 接口信息校验
        String code = GDAppInfo.getInstance().getGameCode(GDBaseLoginActivity.this);
        String comefrom = "android";
        String timestamp = sp.getTimesTamp();
        String dk = "REFUND_SIGN_KEY_PLACEHOLDER";
        RfctBean.RfctDataBean rfctDara = rfctBean.data;
        // The leading "" makes every part join as text, in the order ct, flag, game code,
        // "android", stored timestamp, constant. With ct 0, flag 1, game code "G" and timestamp
        // "T", the MD5 input is "01GandroidT" followed by the constant, and the result must equal
        // rfctDara.dk.
        String strQueue = "" + rfctDara.ct + rfctDara.flag + code + comefrom + timestamp + dk;
        String signUrl = MD5.getMD5(strQueue);
        // On a signature mismatch the dialog's only button ends the whole process through
        // System.exit(0).
        if (!signUrl.equals(rfctDara.dk)) {
            GDConfig.isLoginView = false;
            // 弹出接口异常提示
            GDReplenishmentDialogBtn1 gdReplenishmentDialogBtn1 = new GDReplenishmentDialogBtn1(
                    getActivity());
            gdReplenishmentDialogBtn1.show();
            gdReplenishmentDialogBtn1.setGDReplenishmentBtnListener(
                    new GDReplenishmentDialogBtn1.GDReplenishmentBtnListener() {
                        @Override
                        public void onReplenishmentClick() {
                            System.exit(0);
                        }
                    });

            return;
        }

        // A positive ct sends the user to the replenishment page and closes this one with no
        // transition animation.
        if (rfctDara.ct > 0) {
            // 跳向补款页面
            Intent intent = new Intent(getActivity(), GdReplenishmentActivity.class);
            startActivity(intent);
            // 取消当前页面的出栈动画
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();
        } else {
            // 继续流程
            if (mUser.getLoginType() == 2) {
                List<GDBindingAccount> l = getBindList();
                if (l != null) {
                    showBindDialog(l);
                } else {
                    loginFlowResultCallBack();
                }
            } else {
                loginFlowResultCallBack();
            }
        }
    }

    /**
     * 显示绑定提示框
     * 
     * @param list 账号绑定信息
     */
    void showBindDialog(List<GDBindingAccount> list) {
    }

    /**
     * 账号和金额锁定流程执行完毕进行结果回调
     */
    void loginFlowResultCallBack() {
        // With sLoginApiV2Flag set only the user is returned; otherwise the server is added, or
        // the server list opens when mServiceInfo is null.
        if (GDSDK.sLoginApiV2Flag) {
            handlerCallback(1, GDUtil.toJson(mUser));
        } else {
            if (mServiceInfo != null) {
                handlerCallback(1,
                        GDUtil.toJson(mUser, mServiceInfo));
            } else {
                go2ServerList();
            }
        }
        // Runs on every branch, including after the server list page has been started.
        GDApplication.getInstance().finishActivity();
    }

    /**
     * 服务器信息展示界面
     */
    void go2ServerList() {
        // When the app does not use this server list, the callback gets an empty Server instead.
        boolean isUseOurServerList = GDLib.getInstance().getConfigSP(getActivity()).getIsUseOurServerList();
        if (isUseOurServerList) {
            Intent intent = new Intent(getActivity(), GdServerActivity.class);
            intent.putExtra(GdServerActivity.EXTRA_USER, GDUtil.toExtraJson("user", mUser));
            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else {
            handlerCallback(1,
                    GDUtil.toJson(mUser, new Server()));
        }
    }

    /**
     * 判断是否开屏广告是否开启
     *
     * @return 是否开启
     */
    protected boolean isOpenSdk() {
        // True only when getFirstAd() returns exactly 1.
        return GDLib.getInstance().getConfigSP(this).getFirstAd() == 1;
    }

    /**
     * @return 登录Action
     */
    protected abstract GDAccountAction getAccountAction();

    /**
     * @return 获取绑定信息
     */
    protected abstract List<GDBindingAccount> getBindList();
}
