/*
 * Runs the startup check before the game starts. It records first-launch ad events, copies SDK
 * settings from resources into GDSDKConfig, and shows a loading overlay. After a 500 ms delay it
 * asks the check-version action for version info; requestSuccess and requestFail then lead to a
 * forced-update dialog, an optional-update dialog, an error dialog with retry, or notUpdate, which
 * starts plugins and ads and may show a notice. Finishing waits for both the consent flow started
 * by GDUmp.init and the end of the version/notice path, and the isUmpDone and isCheckVersion flags
 * let whichever ends second call callback. The exit paths go through handlerError, which reports
 * onExit instead of onSuccess.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoginLoading;
import com.gd.platform.view.GDTip;
import com.gd.sdk.action.GDCheckVersionAction;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dialog.GDNoticeDialog;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.ump.GDUmp;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDSDKConfig;
import com.gd.sdk.util.GDUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 最新遊戲版本檢測、公告、更新
 * 目前實現功能：
 * 1、遊戲版本檢測
 * 2、遊戲公告顯示
 * 3、遊戲更新：通知用戶更新，取消或更新（打開瀏覽器）
 */
public class GdCheckVersionActivity extends GDBaseActivity implements GDNoticeDialog.GDNoticeCloseListener {
    private ImageView gd_logo_gamedreamer;
    private ImageView gd_loading_image;
    private TextView gd_loading_progress;
    private TextView gd_loading_text;
    private ProgressBar gd_loading_progressBar;
    private GDFixRelativeLayout gd_loading_layout_bg;
    private GDFixRelativeLayout gd_loading_update_layout;
    private GDFixRelativeLayout gd_loading_download_layout;

    /**
     * Used here to start checkVersion, both at the delayed first check and on retry, and to log
     * the first-open event.
     */
    private GDCheckVersionAction mGDCheckVersionAction;
    /**
     * Set in requestSuccess for request type 1. notUpdate reads getShowNotice from it, so
     * notUpdate depends on a response having been stored first.
     */
    private GDVersionInfo mVersionInfo;
    private GDLoginLoading mGDLoginLoading;
    private GDNoticeDialog mGDNoticeDialog;
    /**
     * Captured in init. handlerError and callback fall back to the controller's current listener
     * when this field is null.
     */
    private GamedreamerStartListener mGamedreamerStartListener;
    private ArrayList<String> listPermission;

    /**
     * Set by the consent callback when consent ends before the version/notice path.
     * checkVersionDone reads it to decide whether it may finish at once.
     */
    private boolean isUmpDone = false;
    /**
     * Set by checkVersionDone when the version/notice path ends before consent. The consent
     * callback then sees it and calls callback itself.
     */
    private boolean isCheckVersion= false;

    @Override
    public void init() {
        // The first-ad counter goes up by one on every init, so isFirstOpenSdk is true only when
        // the stored count reaches exactly 1. For example, a stored 0 becomes 1 and the event is
        // sent with "1"; on the next launch it becomes 2 and "0" is sent.
        int _fistad = GDLib.getInstance().getConfigSP(this).getFirstAd();
        _fistad++;
        GDLib.getInstance().getConfigSP(this).setFirstAd(_fistad);
        GDDebug.debug(this, "GDLib.getInstance().getConfigSP(this).getFistAd() === " + GDLib.getInstance().getConfigSP(this).getFirstAd());
        if (isFirstOpenSdk()) {
            GDAD.openSdkStartViewEvent(this, "1");
        } else {
            GDAD.openSdkStartViewEvent(this, "0");
        }
        //******** 首次安装事件记录******************
        if (GDUtil.isFirstInstall(this)){
            GDAD.adFirstOpenEvent(this);
            mGDCheckVersionAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FIRST_OPEN,null);
            GDUtil.setInstalledState(this);
        }
        mGamedreamerStartListener = GDController.getInstance().getGamedreamerStartListener();
        new GDDebugSharedPreferences(this).addRequiredMethod(GDDebugSharedPreferences.GD_INIT, GDDebugSharedPreferences.GD_INIT_EXPLAIN, null);

        // Must run before the orientation is read below, because it is what stores the
        // gd_orientation resource into GDSDKConfig.
        initGDSDKConfig();

        setScreenOrientation();

        String logo = "gd_logo_portrait";
        int orientation = GDSDKConfig.getInstance(getActivity()).getOrientation();
        // Explicit landscape or portrait values choose the logo directly. Any other value, such as
        // unspecified, falls back to the current screen state from GDUtil.isScreenChange.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                logo = "gd_logo_landscape";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                logo = "gd_logo_portrait";
                break;
            default:
                if (GDUtil.isScreenChange(this)) {
                    //true：横屏
                    logo = "gd_logo_landscape";
                } else {
                    logo = "gd_logo_portrait";
                }
                break;
        }
        gd_logo_gamedreamer.setImageResource(ResLoader.getId(this, "drawable", logo));

        //背景灰色
        gd_loading_layout_bg.getBackground().setAlpha(153);
        mGDLoginLoading= new GDLoginLoading(this, gd_loading_image);

        gd_loading_layout_bg.setVisibility(View.VISIBLE);
        gd_loading_update_layout.setVisibility(View.VISIBLE);
        mGDLoginLoading.show();
        gd_loading_text.setText(ResLoader.getString(this, "gd_loading_text"));
        // The version request is sent 500 ms after the overlay and spinner are shown. Its outcome
        // comes back through requestSuccess or requestFail.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGDCheckVersionAction.checkVersion();
            }
        },500);


        // The consent flow runs alongside the version check. If the version/notice path has
        // already finished, the game starts now; if not, the flag is recorded so that
        // checkVersionDone can start it later.
        GDUmp.init(this, (isConsentAds, consentMessage) -> {
            GDDebug.debug(GdCheckVersionActivity.this,"GDUmp return:"+ consentMessage);
            if(isCheckVersion){
                callback();
            }else{
                isUmpDone = true;
            }
        });

    }

    @Override
    public void requestSuccess(GData data) {
        int requestType = data.getRequestType();
        int code = (int) data.getData().get("code");
        // Only request type 1 is handled, and it covers both the version outcome and the overlay.
        // Other request types are ignored.
        if (requestType == 1) {
            // The overlay and spinner are hidden before any dialog or the next startup step, so
            // the two never show together.
            gd_loading_layout_bg.setVisibility(View.GONE);
            gd_loading_update_layout.setVisibility(View.GONE);
            mGDLoginLoading.cancel();

            mVersionInfo = (GDVersionInfo) data.getData().get("versionInfo");
            // Code 1000 is treated as a successful check. A packageUpdate of 1 forces an update
            // and takes precedence over showPackageUpdateView of 1, which offers an optional
            // update; otherwise startup continues. Any other code shows the server's message with
            // retry and exit buttons.
            if (code == 1000) {
                int packageUpdate = mVersionInfo.getPackageUpdate();
                int showPackageUpdateView = mVersionInfo.getShowPackageUpdateView();
                if (1 == packageUpdate) {
                    showMustUpdate(mVersionInfo);
                } else if (1 == showPackageUpdateView) {
                    showNeedUpdate(mVersionInfo);
                } else {
                    notUpdate();
                }
            } else {
                String msg = (String) data.getData().get("message");
                showUpdateException(msg);
            }
        }
    }

    @Override
    public void requestFail(GData data) {
        int requestType = data.getRequestType();
        if (requestType == 1) {
            // A failed request shows a fixed localized error text in the same retry/exit dialog as
            // a non-1000 response.
            showUpdateException(ResLoader.getString(this, "gd_update_error_content"));
            gd_loading_layout_bg.setVisibility(View.GONE);
            gd_loading_update_layout.setVisibility(View.GONE);
            mGDLoginLoading.cancel();
        }
    }

    private boolean isFirstOpenSdk() {
        if (GDLib.getInstance().getConfigSP(this).getFirstAd() == 1) {//如果是1标示推广首次启动
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Creates the notice dialog on first use, with this activity as its close listener, and reuses
     * it afterwards. This is how onNoticeClose gets notified when the notice is dismissed.
     */
    public GDNoticeDialog getNoticeView() {
        if (mGDNoticeDialog == null) {
            mGDNoticeDialog = new GDNoticeDialog(this, this);
        }
        return mGDNoticeDialog;
    }


    /**
     * Exit ends startup through handlerError. Retry shows the overlay again and calls checkVersion
     * at once, without the initial 500 ms delay.
     */
    public void showUpdateException(String msg) {
        new GDTip(this)
                .setMessageStr(msg)
                .setOnDoubleListener("gd_exist", "gd_retry",new GDTip.DoubleListener() {
                    @Override
                    public void onNegative() {
                        handlerError();
                    }

                    @Override
                    public void onPositive() {
                        gd_loading_layout_bg.setVisibility(View.VISIBLE);
                        gd_loading_update_layout.setVisibility(View.VISIBLE);
                        mGDLoginLoading.show();
                        mGDCheckVersionAction.checkVersion();
                    }
                }).show();
    }

    /**
     * Both buttons end in handlerError, so a forced update never continues into the game. The
     * update button first opens the download target.
     */
    public void showMustUpdate(GDVersionInfo info) {
        new GDTip(this)
                .setTitle("gd_text_newversion")
                .setMessageStr(info.getUpdateContent())
                .setOnDoubleListener("gd_exist", "gd_update", new GDTip.DoubleListener() {
                    @Override
                    public void onNegative() {
                        handlerError();
                    }

                    @Override
                    public void onPositive() {
                        goDownloadGame(info.getPackageUrl());
                        handlerError();
                    }
                }).show();
    }


    /**
     * Cancel continues startup through notUpdate. Update opens the download target and then exits
     * through handlerError, as the forced update does.
     */
    public void showNeedUpdate(GDVersionInfo info) {
        new GDTip(this)
                .setTitle("gd_text_newversion")
                .setMessageStr(info.getUpdateContent())
                .setOnDoubleListener("gd_cancel", "gd_update", new GDTip.DoubleListener() {
                    @Override
                    public void onNegative() {
                        notUpdate();
                    }

                    @Override
                    public void onPositive() {
                        goDownloadGame(info.getPackageUrl());
                        handlerError();
                    }
                }).show();
    }


    /**
     * An empty path opens a market search. A value starting with "com." is treated as a package id
     * and opened on its Play Store details page; for example, "com.example.game" opens that app's
     * page. Any other value is opened as a URI. Any exception while building or starting the
     * intent also falls back to the search.
     */
    public void goDownloadGame(String downloadPath) {
        if (TextUtils.isEmpty(downloadPath)) {
            goSearchView();
        } else {
            try {
                Uri uri;
                Intent it;
                if (downloadPath.startsWith("com.")) {
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=" + downloadPath);
                    it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else {
                    uri = Uri.parse(downloadPath);
                    it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }

            } catch (Exception e) {
                goSearchView();
            }
        }
    }

    /**
     * Opens a market search for this app's own package name.
     */
    public void goSearchView() {
        String url = "market://search?q=" + getPackageName();
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }


    /**
     * Clears the API start-call flag, reports onExit to the stored listener or else the
     * controller's listener, and finishes. It is used for the exit buttons and also after an
     * update link has been opened.
     */
    public void handlerError() {
        GDDebug.debug(this, "GdCheckVersionActivity,handlerError:gamedreamerStartListener=" + (mGamedreamerStartListener != null ? mGamedreamerStartListener.toString() : "null"));
        GDApiCallUtil.getInstance().isStartCall = false;
        if (mGamedreamerStartListener == null) {
            if (GDController.getInstance().getGamedreamerStartListener() != null) {
                GDController.getInstance().getGamedreamerStartListener().onExit();
            }
        } else {
            mGamedreamerStartListener.onExit();
        }
        finish();
    }

    /**
     * Continues startup when no update is required or an optional one was declined. It hides the
     * overlay, starts all plugins and ads, sends the two handlerAD events and the
     * start-view-finish event, and clears the start-call flag.
     */
    public void notUpdate() {
        GDAD.sdkPluginFinish(this, (isFirstOpenSdk() ? "1" : "0"));
        gd_loading_layout_bg.setVisibility(View.GONE);
        gd_loading_update_layout.setVisibility(View.GONE);
        mGDLoginLoading.cancel();
        //初始化所有插件
        GDController.getInstance().initPlugin(this);
        GDController.getInstance().initAD(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity", this);
        GDController.getInstance().handlerAD(this, 15, map);

        GDDebug.debug(this, "GdCheckVersionActivity,handlerSuccess:gamedreamerStartListener=" + (mGamedreamerStartListener != null ? mGamedreamerStartListener.toString() : "null"));
        GDApiCallUtil.getInstance().isStartCall = false;
        if ((isFirstOpenSdk())) {
            GDAD.sdkStartViewFinish(GdCheckVersionActivity.this, "1");
        } else {
            GDAD.sdkStartViewFinish(GdCheckVersionActivity.this, "0");
        }
        HashMap<String, Object> adMap = new HashMap<>();
        adMap.put("activity", this);
        GDController.getInstance().handlerAD(this, 16, adMap);

        // When a notice must be shown, completion waits for onNoticeClose. Otherwise the version
        // path ends here.
        if (mVersionInfo.getShowNotice() == 1) {
            getNoticeView().showNotice();
        } else {
            checkVersionDone();
        }

    }

    /**
     * Copies game and platform settings from string resources into the GDSDKConfig singleton. init
     * calls it before it reads the orientation back.
     */
    private void initGDSDKConfig() {
        GDSDKConfig _gdsdkConfig = GDSDKConfig.getInstance(this);
        // Defaults to "1" when looking up the gp_pay_enable resource throws.
        String gp_pay_enable = "1";
        try {
            gp_pay_enable = ResLoader.getString(this, "gp_pay_enable");
        } catch (Exception e) {
        }
        _gdsdkConfig.setGPPayEnable(gp_pay_enable);
        // Any value other than "0", compared case-insensitively, turns on the server list.
        boolean is_use_server_list = !ResLoader.getString(this, "gd_is_use_server_list").equalsIgnoreCase("0");
        _gdsdkConfig.setIsUseServerList(is_use_server_list);
        String gd_line_id = ResLoader.getString(this, "gd_line_id");
        _gdsdkConfig.setLineId(gd_line_id);
        String facebook_app_id = ResLoader.getString(this, "facebook_app_id");
        _gdsdkConfig.setFacebookAppId(facebook_app_id);

        // Both stay "unknown" when the package lookup fails.
        String versionCode = "unknown";
        String versionName = "unknown";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = "" + info.versionCode;
            versionName = "" + info.versionName;
        } catch (Exception e) {
            Log.e("GDSDK", e.getLocalizedMessage());
        }
        _gdsdkConfig.setVersionCode(versionCode);
        _gdsdkConfig.setVersionName(versionName);


        String gameName;
        // Uses the app's label resource as the game name, and falls back to the game_name string
        // resource when that lookup throws.
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            gameName = this.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            gameName = ResLoader.getString(this, "game_name");
        }
        _gdsdkConfig.setGameName(gameName);
        String game_code = ResLoader.getString(this, "gd_gamecode");
        _gdsdkConfig.setGameCode(game_code);
        String gd_platform = ResLoader.getString(this, "gd_platform");
        _gdsdkConfig.setPlatform(gd_platform);

        // The three orientation resources must hold integers, because Integer.parseInt throws on
        // anything else and that exception leaves init.
        int orientation = Integer.parseInt(ResLoader.getString(this, "gd_orientation"));
        _gdsdkConfig.setOrientation(orientation);
        int orientation_login = Integer.parseInt(ResLoader.getString(this, "gd_orientation_login"));
        _gdsdkConfig.setOrientationLogin(orientation_login);
        int orientation_pay = Integer.parseInt(ResLoader.getString(this, "gd_orientation_pay"));
        _gdsdkConfig.setOrientationPay(orientation_pay);
    }

    /**
     * Called by the notice dialog when it closes. After the delay, checkVersionDone joins the
     * consent flow.
     */
    @Override
    public void onNoticeClose() {
        //透過 Handler 將程序放到 Looper 排班
        Handler handler = new Handler();
        //設定 0.2 秒後執行
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                checkVersionDone();
            }
        }, 200);

    }

    /**
     * Ends the version/notice path. It finishes startup now if consent is already done; otherwise
     * it sets isCheckVersion so the consent callback finishes it.
     */
    private void checkVersionDone(){
        if(isUmpDone){
            callback();
        }else{
            isCheckVersion=true;
        }
    }

    /**
     * Reports onSuccess to the stored listener, or else the controller's listener, then finishes
     * with no exit animation.
     */
    private void callback(){
        if (mGamedreamerStartListener == null) {
            if (GDController.getInstance().getGamedreamerStartListener() != null) {
                GDController.getInstance().getGamedreamerStartListener().onSuccess();
            }
        } else {
            mGamedreamerStartListener.onSuccess();
        }
        finish();
        overridePendingTransition(0, 0);
    }

}
