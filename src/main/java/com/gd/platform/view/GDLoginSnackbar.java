/*
 * Shows a timed banner near the top of the screen as a separate toast-type window, with a message
 * and a button that opens the guest account retrieval panel. The window and its layout params are
 * built once in the constructor and reused. Each showToast() call sets the text, adds the window
 * if isShowing says it is not already added, and schedules removal after showTime. If adding the
 * window throws, the registered GDShowLoginBindingToast callback receives the message so another
 * way of showing it can be tried. isShowing is read and cleared by the button handler, the delayed
 * removal and the failure path.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.platform.activity.GdRetrieveGuestAccountPanelActivity;
import com.gd.platform.plugin.GDPluginActivityHelper;

public class GDLoginSnackbar {
    private Activity activity;
    private View contentView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    /**
     * Milliseconds from each showToast() call until its removal runs.
     */
    private long showTime = 2000;
    /**
     * Keeps addView from running twice for one view and removeView from running on a view that is
     * not attached.
     */
    private boolean isShowing = false;//用于标识当前view是否已经显示了

    private TextView gd_login_binding_text;
    private Button gd_login_binding_btn;
    private String msg;

    public GDLoginSnackbar(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        // Inflated once, so every showToast() call reuses the same view and text field.
        contentView = View.inflate(activity, ResLoader.getLayout(activity,"gd_login_binding_toast") , null);
        //第一步：获取系统窗口管理器的实例
        windowManager = (WindowManager) activity.getApplication()
                .getSystemService(activity.getApplication().WINDOW_SERVICE);
        //第二步：构造WindoeManager 的params
        params = new WindowManager.LayoutParams();
        //TYPE_TOAST固定的写法
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.format = PixelFormat.RGBA_8888;

        //LayoutParams.FLAG_NOT_FOCUSABLE 不获取焦点
        //LayoutParams.FLAG_NOT_TOUCH_MODAL 窗口外的触摸事件传给后面的窗口
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;


        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;//顶部居中

        // The 960 by 120 size and the 32 offset below are passed through GDFixHelper rather than
        // used as raw pixels.
        params.width = (int) GDFixHelper.getFixWidth(activity,960);
        params.height = (int) GDFixHelper.getFixHeight(activity,120);
        //坐标为左顶角
        params.x = 0;
        params.y = (int) GDFixHelper.getFixHeight(activity, 32);

        gd_login_binding_text = (TextView) ResLoader.findView(activity,contentView,"gd_login_binding_text");
        gd_login_binding_btn = (Button) ResLoader.findView(activity,contentView,"gd_login_binding_btn");
        gd_login_binding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the banner before starting the panel; isShowing is cleared first so the
                // pending delayed removal skips its own removeView.
                if (windowManager != null) {
                    isShowing = false;
                    windowManager.removeView(contentView);
                }
                Intent intent = new Intent(activity, GdRetrieveGuestAccountPanelActivity.class);
                // Starts the panel with an int extra "type" of 1.
                intent.putExtra("type", 1);
                GDPluginActivityHelper.startActivity(activity, intent);
            }
        });

    }

    public void showToast(String msg) {
        // Stored but not read again in the shown code.
        this.msg = msg;
        String strPre = ResLoader.getString(activity, "gd_login_binding_msg_pre");
        String strSuff = ResLoader.getString(activity, "gd_login_binding_msg_suff");
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(strPre).append(msg).append(strSuff);
        // Colours only the inserted message. Example: a prefix 5 characters long and a message 3
        // characters long give the range 5 to 8, leaving the prefix and suffix unchanged.
        spannableString.setSpan(new ForegroundColorSpan(0xffff0000), strPre.length(), strPre.length() + msg.length(), 0x21);
        gd_login_binding_text.setText(spannableString);

        try {
            // On a second call while the banner is up, only the text changes; the window stays
            // attached.
            if (!isShowing) {
                windowManager.addView(contentView, params);
            }
            isShowing = true;
        } catch (Exception e) {
            // Leaves isShowing false so the delayed removal below does nothing for this call.
            isShowing = false;
            if(gdShowLoginBindingToast != null){
                gdShowLoginBindingToast.onShowShowLoginBindingToastTry(msg);
            }
            Log.e("" + getClass().getName(), "permission denied for this window type");
        }
        // new Handler() binds to the calling thread's Looper, so showToast() must be called on a
        // thread that has one, such as the main thread. Each call schedules its own removal, so
        // when a second call arrives 1500 ms after the first, the banner still closes 2000 ms
        // after the first call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (windowManager != null && isShowing()) {
                    isShowing = false;
                    windowManager.removeView(contentView);
                }
            }
        }, showTime);
    }

    public boolean isShowing() {
        return isShowing;
    }

    private GDShowLoginBindingToast gdShowLoginBindingToast;

    /**
     * Set this before showToast() so the fallback can run when adding the window fails.
     */
    public void setGDShowLoginBindingToast(GDShowLoginBindingToast gdShowLoginBindingToast) {
        this.gdShowLoginBindingToast = gdShowLoginBindingToast;
    }

    public interface GDShowLoginBindingToast {
        void onShowShowLoginBindingToastTry(String msg);
    }

}
