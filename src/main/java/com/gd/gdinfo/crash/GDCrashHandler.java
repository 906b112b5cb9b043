/*
 * Captures uncaught exceptions from any thread once init makes this object the process-wide
 * default handler. On a crash it builds a short JSON object (time, package, stack trace) for the
 * listener. It also writes a longer text report with the app version, every declared field of
 * Build and the stack trace to a timestamped file under the app's files directory. It then waits
 * one second and hands the exception to the handler that was default before init, or kills the
 * process if there was none. Failures while building or writing a report are logged so the
 * hand-off still happens.
 */
package com.gd.gdinfo.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捕获全局异常：
 * <p>
 * 1：主线程中产生异常
 * 2：子线程中产生异常
 */
public class GDCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "GDCrashHandler";
    private Context mContext;
    /**
     * Holds the handler that was default when init ran; it stays null before init or if no handler
     * had been set, which leads to killProcess instead of chaining.
     */
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    private OnUnCaughtExceptionListener mListener;

    /**
     * Construction only stores its arguments; nothing is captured until init is called.
     */
    public GDCrashHandler(Context ctx, OnUnCaughtExceptionListener listener) {
        mContext = ctx;
        mListener = listener;
    }

    /**
     * 初始化，把当前对象设置成UncaughtExceptionHandler处理器
     */
    public void init() {
        //获取系统默认的UncaughtExceptionHandler 处理器
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        //当前自定义类设置成默认的UncaughtExceptionHandler处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // The outer try makes sure that any runtime failure during reporting still reaches the
        // previous handler or kills the process.
        try {
            JSONObject jsonObject = null;
            try {
                // 获取当前时间戳
                long timestamp = System.currentTimeMillis();

                // The object exists before any call that can throw, so the listener always
                // receives a non-null object, though it may lack "package" or "er".
                jsonObject = new JSONObject();
                jsonObject.put("time", timestamp);

                PackageManager pm = mContext.getPackageManager();
                // If this lookup throws NameNotFoundException, the stack-trace entry and the crash
                // file are both skipped, because they sit in the same try block.
                PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);

                jsonObject.put("package", packageInfo.packageName);

                try (StringWriter stringWriter = new StringWriter();
                     PrintWriter printWriter = new PrintWriter(stringWriter)) {
                    ex.printStackTrace(printWriter);
                    jsonObject.put("er", stringWriter.toString());
                }
                // Save crash to file
                saveCrashToFile(mContext, ex);

            } catch (JSONException e) {
                Log.e(TAG, "GDCrashHandler: JSONException", e);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "GDCrashHandler: PackageManager.NameNotFoundException", e);
            }

            // Notify listener
            if (mListener != null) {
                mListener.onException(jsonObject);
            }

            // The one-second pause runs on the crashing thread after reporting and before the
            // process is handed on or killed.
            pauseBeforeExit();

            // Call default handler
            if (mDefaultCrashHandler != null) {
                mDefaultCrashHandler.uncaughtException(thread, ex);
            } else {
                // If no default handler, kill the process
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        } catch (Exception e) {
            Log.e(TAG, "GDCrashHandler: Error handling uncaught exception", e);

            // Ensure default handler is called even if our handling fails
            try {
                if (mDefaultCrashHandler != null) {
                    mDefaultCrashHandler.uncaughtException(thread, ex);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Exception finalException) {
                Log.e(TAG, "Fatal error in crash handler", finalException);
                System.exit(1);
            }
        }
    }

    /**
     * Pause for one second before handing the crash on
     */
    private static void pauseBeforeExit() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Log.w(TAG, "Sleep interrupted during crash handling");
            // Restores the interrupt flag that Thread.sleep cleared, so the previous handler still
            // sees the thread as interrupted.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Save crash information to a file
     *
     * @param ctx       Application context
     * @param exception The throwable that caused the crash
     */
    public void saveCrashToFile(Context ctx, Throwable exception) {
        // With a null context or exception nothing is collected or written; the method returns
        // after logging.
        if (ctx == null || exception == null) {
            Log.e(TAG, "saveCrashToFile: context or exception is null");
            return;
        }

        // Collect device and app information
        Map<String, String> infos = collectDeviceInfo(ctx);

        // Generate crash report
        String crashReport = generateCrashReport(infos, exception);

        // Save to file
        saveCrashReport(ctx, crashReport);
    }

    /**
     * Collect device and application information
     *
     * @param ctx Application context
     * @return Map containing device information
     */
    private Map<String, String> collectDeviceInfo(Context ctx) {
        Map<String, String> infos = new HashMap<>();

        // Get package info
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is recorded as "unknown" so the report line is never
                // "null".
                String versionName = (pi.versionName == null) ? "unknown" : pi.versionName;

                String versionCode;

                // From API 28 the long version code is used, which includes the major version in
                // its upper 32 bits; older releases only have the int versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = String.valueOf(pi.getLongVersionCode());
                } else {
                    versionCode = String.valueOf(pi.versionCode);
                }

                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
                infos.put("packageName", ctx.getPackageName());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to collect package info", e);
        }

        // Get device fields using reflection
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Passing null works only for static fields; any other field throws, and that
                // throw is caught below so one bad field does not stop the loop.
                Object value = field.get(null);
                String valueStr = (value != null) ? value.toString() : "null";
                infos.put(field.getName(), valueStr);
                Log.d(TAG, field.getName() + ": " + valueStr);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Failed to access field: " + field.getName(), e);
            } catch (Exception e) {
                Log.e(TAG, "Error collecting field: " + field.getName(), e);
            }
        }

        return infos;
    }

    /**
     * Generate formatted crash report
     *
     * @param infos     Device information
     * @param exception The throwable
     * @return Formatted crash report string
     */
    private String generateCrashReport(Map<String, String> infos, Throwable exception) {
        // The report is a 60-character "=" header with the local time, then one "key = value" line
        // per entry in HashMap order (which is unordered), then the stack trace and a closing
        // rule.
        StringBuilder sb = new StringBuilder();

        // Add header
        sb.append("=".repeat(60)).append("\n");
        sb.append("Crash Report - ")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .format(new Date()))
                .append("\n");
        sb.append("=".repeat(60)).append("\n\n");

        // Add device information
        sb.append("Device Information:\n");
        sb.append("-".repeat(60)).append("\n");
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            sb.append(entry.getKey())
                    .append(" = ")
                    .append(entry.getValue())
                    .append("\n");
        }
        sb.append("\n");

        // Add stack trace
        sb.append("Exception Stack Trace:\n");
        sb.append("-".repeat(60)).append("\n");

        try (StringWriter stringWriter = new StringWriter();
             PrintWriter printWriter = new PrintWriter(stringWriter)) {
            exception.printStackTrace(printWriter);
            sb.append(stringWriter.toString());
        } catch (Exception e) {
            Log.e(TAG, "Failed to generate stack trace", e);
            sb.append("Error generating stack trace: ")
                    .append(e.getMessage())
                    .append("\n");
        }

        sb.append("=".repeat(60)).append("\n");

        return sb.toString();
    }

    /**
     * Save crash report to file
     *
     * @param ctx         Application context
     * @param crashReport Formatted crash report
     */
    private void saveCrashReport(Context ctx, String crashReport) {
        try {
            // Generate filename with timestamp
            long timestamp = System.currentTimeMillis();
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
                    .format(new Date());
            // Adding epoch milliseconds after the per-second time string keeps two crashes within
            // the same second from sharing a file name.
            String fileName = "GDCrash-" + time + "-" + timestamp + ".log";

            // Get crash directory
            File crashDir = getCrashDirectory(ctx);
            // When no directory can be made, the report is dropped and crash handling continues
            // with the listener and the hand-off.
            if (crashDir == null) {
                Log.e(TAG, "Failed to create crash directory");
                return;
            }

            // Create and write file
            File crashFile = new File(crashDir, fileName);
            writeCrashFile(crashReport, crashFile);

        } catch (Exception e) {
            Log.e(TAG, "Unexpected error while saving crash report", e);
        }
    }

    /**
     * Write crash report to file as UTF-8
     *
     * @param crashReport Content to write
     * @param crashFile   Target file
     */
    private static void writeCrashFile(String crashReport, File crashFile) {
        // Using try-with-resources for automatic resource management
        try (FileOutputStream fos = new FileOutputStream(crashFile);
             OutputStreamWriter osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
             BufferedWriter writer = new BufferedWriter(osw)) {

            // Flushing before the resources close writes everything through the buffer;
            // try-with-resources then closes writer, osw and fos in reverse order.
            writer.write(crashReport);
            writer.flush();

            Log.i(TAG, "Crash report saved to: " + crashFile.getAbsolutePath());

        } catch (IOException e) {
            Log.e(TAG, "Failed to write crash report to file: " +
                    crashFile.getAbsolutePath(), e);
        }
    }

    /**
     * Get or create crash directory
     *
     * @param ctx Application context
     * @return Crash directory or null if creation failed
     */
    private File getCrashDirectory(Context ctx) {
        try {
            File filesDir = ctx.getFilesDir();
            // The resulting layout is filesDir, then a fixed folder, then the package name, then
            // "gdcrash", all private to the app.
            String path = filesDir.getAbsolutePath() + File.separator +
                    "gamedreamer" + File.separator + ctx.getPackageName() +
                    File.separator + "gdcrash";

            File dir = new File(path);

            // Create directory if it doesn't exist
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders; a false result means the path is
                // unusable, so null is returned.
                boolean created = dir.mkdirs();
                if (!created) {
                    Log.e(TAG, "Failed to create crash directory: " + path);
                    return null;
                }
                Log.d(TAG, "Crash directory created: " + path);
            } else if (!dir.isDirectory()) {
                Log.e(TAG, "Crash path exists but is not a directory: " + path);
                return null;
            }

            return dir;

        } catch (SecurityException e) {
            Log.e(TAG, "Security exception creating crash directory", e);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "Error creating crash directory", e);
            return null;
        }
    }

    /**
     * Callback interface for uncaught exceptions
     */
    public interface OnUnCaughtExceptionListener {
        /**
         * Called when an uncaught exception occurs
         *
         * @param crashReport JSON object containing crash information
         */
        void onException(JSONObject crashReport);
    }
}
