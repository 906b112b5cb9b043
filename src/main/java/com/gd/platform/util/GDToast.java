/*
 * Shows toasts from any thread by posting to a main-looper Handler and reusing one static Toast,
 * so a new message replaces the visible text instead of stacking another toast. showToast and
 * showFastToast both funnel into toast, the latter first resolving a string resource name through
 * ResLoader. A separate debug path, enabled only by openDebug, shows short toasts naming a called
 * method and its parameters.
 */
package com.gd.platform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gd.gdcore.utils.ResLoader;

import java.util.Map;

/**
 * 呼叫Toast弹出信息的类
 *
 */
public class GDToast {

    /**
     * Created on the first toast and kept for the life of the process, built from the context of
     * that first call.
     */
    private static Toast mToast;
    /**
     * Set only by openDebug; nothing in this class resets it, so debug toasts stay on once
     * enabled.
     */
    private static boolean isSDKDebug = false;
    /**
     * Last text set on the reused toast, used to detect a repeat of the same message.
     */
    private static String oldMsg;
    /**
     * Millisecond call timestamps that toast compares to decide whether a repeated message is
     * shown again.
     */
    private static long oneTime = 0;
    private static long twoTime = 0;
	/**
	 * Bound to the main looper, so toast does its work on the UI thread whatever thread calls it.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 显示Toast
     * @param context 应用程序的上下文
     * @param msg 显示的内容
     */
	public static void showToast(final Context context, final String msg) {

        if (context != null) {
            toast(context, msg);
        }
    }

    /**
     * 显示Toast（ResLoader.getString）
     * @param context 应用程序的上下文
     * @param strName 显示的内容
     */
	public static void showFastToast(final Context context, String strName) {

        if (context != null) {
            // strName is a resource name, not display text; ResLoader resolves it to the string
            // that is shown.
            toast(context, ResLoader.getString(context, strName));
        }
	}

    /**
     * 开启debug模式
     *
     * @param context 应用程序的上下文
     */
	public static void openDebug(final Context context) {

        isSDKDebug = true;
        showToast(context, "警告：目前為Debug模式，release包請關閉調用！");
    }

    /**
     * 显示debug信息（toast）
     *
     * @param context 应用程序的上下文
     * @param method String, call方法名称
     */
    public static void debugToast(Context context, String method) {

        debugToast(context, method, null);
    }

    /**
     * 显示debug信息（toast）
     *
     * @param context 应用程序的上下文
     * @param method String, call方法名称
     * @param paramsMap Map<String, String>，接口参数
     */
    public static void debugToast(Context context, String method, Map<String, String> paramsMap) {

        if (!isSDKDebug) {
            return;
        }
        String params = null;
        // A null or empty map adds nothing, so only the method name shows; otherwise the map's
        // toString is appended, e.g. "login params={a=1}".
        if (paramsMap != null && !paramsMap.isEmpty()) {
            params = " params=" + paramsMap;
        }

        Toast.makeText(context, method + (params != null ? params : ""), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast(内部用)
     *
     * @param context 应用程序的上下文
     * @param msg String，显示内容
     */
	private static void toast(final Context context, final String msg) {

		handler.post(new Runnable() {

            @Override
			public void run() {

                // The first call creates and shows the toast; later calls reuse it.
                if (mToast == null) {
                    mToast = Toast
							.makeText(context, msg, Toast.LENGTH_LONG);
                    mToast.show();
                    oneTime = System.currentTimeMillis();
                } else {
                    twoTime = System.currentTimeMillis();
                    // The same text as last time is shown again only when the time gap exceeds 1
                    // ms; new text replaces the toast's content and is remembered in oldMsg.
                    if (msg.equals(oldMsg)) {
                        if (twoTime - oneTime > 1L) {
                            mToast.show();
                        }
                    } else {
                        oldMsg = msg;
                        mToast.setText(msg);
						mToast.show();
                    }
                }
                oneTime = twoTime;
            }
        });
    }

}
