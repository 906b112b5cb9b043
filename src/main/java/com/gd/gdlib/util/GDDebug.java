/*
 * Writes SDK debug lines to the Android error log, switched on or off by a flag stored through
 * GDDebugSharedPreferences, which openDebug and closeDebug set. Each logging method first checks
 * the flag. It then reads its caller's file, method and line from a fresh stack trace into static
 * fields, and createLog formats those fields with an optional message label and the payload.
 * Because the caller data and label live in shared static fields, the public logging methods are
 * synchronized on the class, so one call's capture and formatting cannot interleave with
 * another's.
 */
package com.gd.gdlib.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gd.gdlib.sp.GDDebugSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 调试工具类
 */
public class GDDebug {
    /**
     * Default log tag, used by every logging method except the debug overload that takes its own
     * tag.
     */
    private static final String TAG = "GDSDK";
    /**
     * Caller data written by getMethodNames and read by createLog; it only describes the current
     * caller while one synchronized logging call is running.
     */
    static String className;//类名
    static String methodName;//方法名
    static int lineNumber;//行数
    /**
     * Optional label printed before the payload; debug and debugUrl clear it to null, while debugs
     * sets it from its argument.
     */
    static String methodMsg = "";

    /**
     * 开启调式模式
     *
     * @param context sdk的context
     */
    public static void openDebug(Context context) {
        GDDebugSharedPreferences preferences = new GDDebugSharedPreferences(context);
        preferences.setSDKDebug(true);//开启调试
    }

    /**
     * 关闭调式模式
     *
     * @param context sdk的context
     */
    public static void closeDebug(Context context) {
        GDDebugSharedPreferences preferences = new GDDebugSharedPreferences(context);
        preferences.setSDKDebug(false);//关闭
        // Only closing shows a toast; opening changes the flag without any message.
        Toast.makeText(context, "debug is close", Toast.LENGTH_LONG).show();
    }

    /**
     * 打印调试信息
     */
    public static synchronized void debug(Context context,String TAG, Object object) {
        // The flag is read from preferences on every call, so switching it takes effect at once; a
        // null context turns logging off.
        if (!isDebug(context)) {
            return;
        } else {
            methodMsg = null;
            // Index 1 of this trace is the frame that called debug, because index 0 is debug
            // itself.
            getMethodNames(new Throwable().getStackTrace());
            Log.e(TAG, createLog(object));
        }
    }

    /**
     * 打印调试信息
     */
    public static synchronized void debug(Context context,Object object) {
        if (!isDebug(context)) {
            return;
        } else {
            methodMsg = null;
            getMethodNames(new Throwable().getStackTrace());
            Log.e(TAG, createLog(object));
        }
    }

    public static synchronized void debugs(Context context,String methodMsg, Object[]... objs) {
        // The label is stored before the flag check, so it changes even when logging is off.
        GDDebug.methodMsg = methodMsg;
        if (!isDebug(context)) {
            return;
        } else {
            getMethodNames(new Throwable().getStackTrace());
            // Each vararg is read as a name/value pair: {"userId", 42} logs "userId:42" and
            // {"userId", null} logs "userId is null". Each pair gets its own log line, and all
            // lines share one caller position and label.
            for (Object[] objects : objs) {
                if (objects == null) {
                    Log.e(TAG, createLog("args is null"));
                } else {
                    if (objects.length >= 2) {
                        if (objects[1] == null) {
                            Log.e(TAG, createLog(objects[0] + " is null"));
                        } else {
                            Log.e(TAG, createLog(objects[0] + ":" + objects[1].toString()));
                        }
                    } else {
                        if (objects[0] == null) {
                            Log.e(TAG, createLog(objects[0] + " is null"));
                        } else {
                            Log.e(TAG, createLog(objects[0] + ":" + objects[0].toString()));
                        }
                    }
                }
            }
        }

    }

    public static synchronized void debugUrl(Context context,String url, HashMap<String, String> mapParams) {
        if (!isDebug(context)) {
            return;
        } else {
            methodMsg = null;
            getMethodNames(new Throwable().getStackTrace());
            String result = url;
            // A '?' is added only when absent, and parameters then follow with '&' between them.
            // "api/login" with a=1 and b=2 gives "api/login?a=1&b=2", in HashMap iteration order.
            if (!result.contains("?")) {
                result += "?";
            }
            StringBuilder requestUrl = new StringBuilder(result);
            boolean isIndex = true;
            if (null != mapParams) {
                for (Map.Entry<String, String> each : mapParams.entrySet()) {
                    if (isIndex) {
                        requestUrl.append(each.getKey() + "=" + each.getValue());
                    } else {
                        requestUrl.append("&" + each.getKey() + "=" + each.getValue());
                    }
                    isIndex = false;
                }
            }

            Log.e(TAG, createLog("请求链接: " + requestUrl.toString()));
        }
    }

    /**
     * 创建日志
     */
    private static String createLog(Object log) {
        // Builds "File.java: [method:42] label： payload", for example "Main.java: [onCreate:42]
        // login： ok"; the label part is left out when methodMsg is null or empty.
        StringBuffer buffer = new StringBuffer();
        buffer.append(className);
        buffer.append(": [");
        buffer.append(methodName);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append("]");
        if (!TextUtils.isEmpty(methodMsg)) {
            buffer.append(" " + methodMsg + "：");
        }
        buffer.append(" " + log);
        return buffer.toString();
    }


    private static void getMethodNames(StackTraceElement[] sElements) {
        // Only element 1 is read, so callers must pass a trace created directly inside the public
        // logging method.
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    /**
     * 是否是调试模式
     */
    private static boolean isDebug(Context context) {
        if (context == null) {
            return false;
        }
        GDDebugSharedPreferences preferences = new GDDebugSharedPreferences(context);
        return preferences.isSDKDebug();
    }

}
