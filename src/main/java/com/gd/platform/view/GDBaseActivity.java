/*
 * Base screen for the SDK's activities. onCreate runs a fixed setup sequence: language, view
 * config, orientation and domains, then ViewUtilV2, the subclass's bindListener and init,
 * registration with GDApplication, and optionally immersive full screen. Results of GDBaseActionV2
 * requests arrive through the Observer update callback and go to requestSuccess or requestFail.
 * Touch dispatch drops fast repeated presses, and finish suppresses the closing animation.
 */
package com.gd.platform.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GDBaseActionV2;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.utils.ViewUtilV2;
import com.gd.gdcore.view.GDFixView;
import com.gd.gdcore.view.GDViewConfig;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.plugin.GDPluginActivity;
import com.gd.platform.util.GDClickUtils;
import com.gd.platform.util.GDDomains;
import com.gd.platform.util.GDLanguage;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDToast;
import com.gd.sdk.util.GDSDKConfig;
import com.gd.sdk.util.GDUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * Activity基类
 */
public abstract class GDBaseActivity extends GDPluginActivity implements Observer, View.OnClickListener {

    /**
     * Read only at the end of onCreate, after init(). A subclass can therefore turn it off with
     * setFullScreen before super.onCreate, or from bindListener or init.
     */
    private boolean isFullScreen=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置语言
      GDUtil.setLanguage(this);

        GDApplication.getInstance().setPackageName(getPackageName());

        // onInit sets up GDFixView, the requested orientation and the domains before
        // ViewUtilV2.initAll(this) runs. The subclass's bindListener and init run only after both
        // steps.
        onInit();

        ViewUtilV2.initAll(this);

        bindListener();

        init();


        // Subclasses may override isAddActivity to skip registration; onDestroy calls
        // removeActivity either way.
        if (isAddActivity()) {
            GDApplication.getInstance().addActivity(getActivity());
        }

        if(isFullScreen){
            // From API 28 the window is allowed to extend into display cutouts on the short edges
            // of the screen.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode =  WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }

            View decorView = getWindow().getDecorView();
            // Hides the status and navigation bars. IMMERSIVE_STICKY lets a swipe reveal them
            // briefly without clearing the flags, and the two LAYOUT flags keep content laid out
            // as if the bars were absent.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

    public boolean isAddActivity() {
        return true;
    }

    /**
     * 子类设置全屏开关
     */
    protected void setFullScreen(boolean fullScreen){
        isFullScreen=fullScreen;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GDApplication.getInstance().removeActivity(getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 获取数据抽象方法
     */
    public abstract void requestSuccess(GData resData);

    public abstract void requestFail(GData object);

    /**
     * Registers this activity as an observer of the action, so the action's notifications reach
     * update(). A null action is ignored and reported as false.
     */
    public boolean setAction(GDBaseActionV2 baseAction) {
        if (baseAction != null) {
            baseAction.addObserver(this);
            baseAction.setContext(getActivity());
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An ACTION_DOWN that GDClickUtils judges a fast click is consumed here and never reaches
        // the views; every other event passes through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (GDClickUtils.isFastClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void update(Observable observable, Object data) {
        // The payload must be a GData: any other type throws ClassCastException, and null throws
        // NullPointerException at isSuccess.
        GData resData = (GData) data;
        if (resData.isSuccess()) {
            requestSuccess(resData);
        } else {
            requestFail(resData);
        }
    }

    public void setOnClick(View... v) {
        // A null array and null elements are skipped, so optional views can be passed straight in.
        if (v != null) {
            for (View view : v) {
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    private void onInit() {
        // A 1080 by 1920 design size, a 1020 by 1020 inner area and the text rate from GDLanguage
        // go to GDFixView before any view is built.
        GDViewConfig config = new GDViewConfig();
        config.setDesignWidth(1080);
        config.setDesignHeight(1920);
        config.setDesignInnerWidth(1020);
        config.setDesignInnerHeight(1020);
        config.setTextRate(GDLanguage.getTextRate(getActivity()));
        GDFixView.getInstance().init(getActivity(), config);
        GDDebug.debug(getActivity(), "onInit() called,viewConfig=\n" + config);
        //设置横竖屏幕
        setScreenOrientation();
        //设置域名
        GDDomains.setUrl(getActivity());
    }

    /**
     * 处理一些准备工作，父类initdata
     */
    public abstract void init();

    /**
     * 绑定监听
     */
    public abstract void bindListener();

    /**
     * 弹出toast
     */
    public void showToast(String str) {
        GDToast.showFastToast(getActivity(), str);
    }

    public void showToastForStr(String str) {
        GDToast.showToast(getActivity(), str);
    }

    /**
     * 设置屏幕方向
     */
    protected void setScreenOrientation() {
        // On API 26 the configured orientation is ignored and UNSPECIFIED is requested. On other
        // versions the four orientation values from GDSDKConfig pass through, and any other value
        // becomes UNSPECIFIED.
        if (Build.VERSION.SDK_INT == 26) {
            GDLog.log("Build.VERSION.SDK_INT =26,setScreenOrientation() called,android 8.0環境不調用setRequestedOrientation");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public int getScreenOrientation() {
        return GDSDKConfig.getInstance(this).getOrientation();
    }

    public void showParamsError(String msg, int code) {
        // For example, "bad key" with code 3 becomes "bad key code:3". Confirming the dialog
        // closes this activity.
        msg = msg + " code:" + code;
        new GDTip(getActivity()).setMessageStr(msg).setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
            @Override
            public void onPositive() {
                getActivity().finish();
            }
        }).show();
    }

    public void showParamsError(int code) {
        // Same dialog as above, using the "gd_no_params" string resource as the message.
        String msg = ResLoader.getString(getActivity(), "gd_no_params") + " code:" + code;
        new GDTip(getActivity()).setMessageStr(msg).setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
            @Override
            public void onPositive() {
                getActivity().finish();
            }
        }).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition when this activity closes.
        overridePendingTransition(0, 0);
    }

}
