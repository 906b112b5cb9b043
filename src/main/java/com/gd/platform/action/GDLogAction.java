/*
 * Collects event and crash records into JSON arrays and posts them to log endpoints. Each body is
 * sent as Base64 text with a timestamp and an MD5 signature over the timestamp joined to
 * GDConfig.LOGIN_KEY. gdLogEvent forwards stored event lines as request type 502. sendAFCrashLog
 * and sendCrashLog each build one record with app, device, user, role and server fields and post
 * it as type 501. The crashLogPostBean field links sendCrashLog to the response handlers, which
 * clear the crash folder when a 501 reply arrives for that exact bean, while failed requests only
 * log their cause.
 */
package com.gd.platform.action;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDIOUtil;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.MD5;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on the parent GDAction for the context field, jsonRequest and the response callbacks
 * overridden below, each of which calls the parent's version first.
 */
public class GDLogAction extends GDAction{
    private static final String TAG = "CrashLog";
    /** The last crash-file upload: only its reply deletes the crash log files. */
    private GDPostBean crashLogPostBean;

    public GDLogAction(Context context) {
        super(context);
    }

    /**
     * Does nothing when no stored lines exist. Each parsed line gets the token held by
     * GDFCMTokenShare as noticeToken and a fixed noticeVersion before joining the batch.
     */
    public void gdLogEvent(){
        List<String> logList = GDIOUtil.readLog(context);
        if (logList.size() > 0) {
            GDFCMTokenShare fcmTokenShare = new GDFCMTokenShare(context);
            String node_token = fcmTokenShare.get();
            JSONArray event_arr = new JSONArray();
            for (String raw : logList) {
                // A line that fails to parse or update is logged and dropped, so one bad record
                // does not stop the rest of the batch.
                try {
                    JSONObject obj = JSON.parseObject(raw);
                    obj.put("noticeToken", node_token);
                    obj.put("noticeVersion", "v1");
                    event_arr.add(obj);
                } catch (Exception e) {
                    Log.e("CrashLog", "Invalid event log skipped", e);
                }
            }
            // Every line was rejected, so no request is made.
            if (event_arr.size() == 0) return;

            // DEFAULT flags break the Base64 text into lines and end it with a newline, so the
            // server receives that wrapped text rather than raw JSON.
            String contentencode = Base64.encodeToString(event_arr.toString().getBytes(), Base64.DEFAULT);
            String timestamp = "" + System.currentTimeMillis();
            // The signature covers only the timestamp and the key, not the content; all three
            // senders sign the same way.
            String signature = MD5.getMD5(timestamp + GDConfig.LOGIN_KEY);
            HashMap<String, String> params = new HashMap<>();
            params.put("content", contentencode);
            params.put("timestamp", timestamp);
            params.put("signature", signature);

            // Type 502 never matches the 501 checks in the handlers, so this reply leaves the
            // crash files alone. All four flags are switched off, including the loading indicator
            // and the error toast.
            GDPostBean postBean = new GDPostBean(GDUtil.getLogUrl(context), 502, params);
            postBean.setHandlerError(false);
            postBean.setShowLoading(false);
            postBean.setHandlerService(false);
            postBean.setShowErrorToast(false);
            jsonRequest(postBean);
        }
    }

    /**
     * Sends one type "4" record with the caller's error id and reason and an empty stack. It goes
     * out as type 501; its reply leaves the crash log files in place.
     */
    public void sendAFCrashLog(String errorId, String reason){
        // userID stays empty when no user info is stored, and that empty id is still passed to the
        // role lookups. Each lookup is null-checked, and a missing role or server becomes an empty
        // string.
        HashMap<String, Object> step = new HashMap<>();
        step.put("type","4");//log
        step.put("gamecode",GDAppInfo.getInstance().getGameCode(context));//gamecode
        step.put("sdkVersion",GDAppInfo.getInstance().getSDKVersion(context));//sdkVersion
        step.put("gameVersion",GDAppInfo.getInstance().getVersionCode(context));//gameVersion
        step.put("platform",GDAppInfo.getInstance().getPlatform(context));//platform
        step.put("model", Build.MODEL);//model
        step.put("modelOSVersion",Build.VERSION.RELEASE);//modelOSVersion
        step.put("time", ""+System.currentTimeMillis());//time
        String userID = "";
        if(GDAppInfo.getInstance().getUserInfo(context) != null){
            userID = GDAppInfo.getInstance().getUserInfo(context).getUserid();
        }
        step.put("userid", userID);//userid
        step.put("roleid", GDAppInfo.getInstance().getRoleInfo(context,userID) == null?"":GDAppInfo.getInstance().getRoleInfo(context,userID).getRoleId());//roleid
        step.put("rolename",GDAppInfo.getInstance().getRoleInfo(context,userID) == null?"":GDAppInfo.getInstance().getRoleInfo(context,userID).getRoleName());//rolename
        step.put("servercode", GDAppInfo.getInstance().getServer(context) == null ? "" : GDAppInfo.getInstance().getServer(context).getServercode());//servercode
        step.put("errorid", errorId);
        step.put("steps","");
        step.put("name","");
        step.put("stack","");
        step.put("reason",reason);

        JSONArray array = new JSONArray();
        array.add(step);

        String contentencode = Base64.encodeToString(array.toString().getBytes(), Base64.DEFAULT);
        String timestamp = ""+System.currentTimeMillis();
        String signature = MD5.getMD5(timestamp +GDConfig.LOGIN_KEY );
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", contentencode);
        params.put("timestamp",timestamp);
        params.put("signature", signature);

        // This bean is never stored in crashLogPostBean, so the identity checks in both handlers
        // fail for its reply.
        GDPostBean customPostBean = new GDPostBean(GDUtil.getErrorLogUrl(context), 501, params);
        customPostBean.setNative(true);
        customPostBean.setHandlerError(false);
        customPostBean.setShowLoading(false);
        jsonRequest(customPostBean);
    }

    /**
     * Sends one type "1" record with the fixed error id "80000" and the given lines as the stack
     * list. The files are deleted only after its response arrives.
     */
    public void sendCrashLog(ArrayList<String> logs){
        // Built field for field like sendAFCrashLog; only type, errorid, stack and reason differ.
        HashMap<String, Object> step = new HashMap<>();
        step.put("type","1");//log
        step.put("gamecode",GDAppInfo.getInstance().getGameCode(context));//gamecode
        step.put("sdkVersion",GDAppInfo.getInstance().getSDKVersion(context));//sdkVersion
        step.put("gameVersion",GDAppInfo.getInstance().getVersionCode(context));//gameVersion
        step.put("platform",GDAppInfo.getInstance().getPlatform(context));//platform
        step.put("model", Build.MODEL);//model
        step.put("modelOSVersion",Build.VERSION.RELEASE);//modelOSVersion
        step.put("time", ""+System.currentTimeMillis());//time
        String userID = "";
        if(GDAppInfo.getInstance().getUserInfo(context) != null){
            userID = GDAppInfo.getInstance().getUserInfo(context).getUserid();
        }
        step.put("userid", userID);//userid
        step.put("roleid", GDAppInfo.getInstance().getRoleInfo(context,userID) == null?"":GDAppInfo.getInstance().getRoleInfo(context,userID).getRoleId());//roleid
        step.put("rolename",GDAppInfo.getInstance().getRoleInfo(context,userID) == null?"":GDAppInfo.getInstance().getRoleInfo(context,userID).getRoleName());//rolename
        step.put("servercode", GDAppInfo.getInstance().getServer(context) == null ? "" : GDAppInfo.getInstance().getServer(context).getServercode());//servercode
        step.put("errorid", "80000");
        step.put("steps","");
        step.put("name","");
        // The list itself is stored, so fastjson writes stack as a JSON array of strings rather
        // than the empty string used by sendAFCrashLog.
        step.put("stack",logs);
        step.put("reason","");

        JSONArray array = new JSONArray();
        array.add(step);

        String contentencode = Base64.encodeToString(array.toString().getBytes(), Base64.DEFAULT);
        String timestamp = ""+System.currentTimeMillis();
        String signature = MD5.getMD5(timestamp +GDConfig.LOGIN_KEY );
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", contentencode);
        params.put("timestamp",timestamp);
        params.put("signature", signature);

        GDPostBean customPostBean = new GDPostBean(GDUtil.getErrorLogUrl(context), 501, params);
        customPostBean.setNative(true);
        customPostBean.setHandlerError(false);
        customPostBean.setShowLoading(false);
        // Stored before the request goes out so the handlers can match the reply by reference. A
        // later call replaces it, and then only the newest upload's reply deletes the files.
        crashLogPostBean = customPostBean;
        jsonRequest(customPostBean);
    }

    /**
     * Hashes each signing certificate with SHA and Base64-encodes the digest. With several
     * signatures, each pass overwrites keyHash, so the last one wins. A missing package or
     * algorithm yields an empty string.
     */
    public String getKeyHash(Context context, String packageName) {
        String keyHash = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return keyHash;
    }

    public void deleteCrashLogFile(Context context){
        // Builds the crash folder path under the app's private files directory, keyed by the
        // package name.
        String path = context.getFilesDir() + File.separator + "gamedreamer" + File.separator + context.getPackageName() + File.separator + "gdcrash" +File.separator;
        File test = new File(path);
        File[] files = test.listFiles();
        // listFiles gives null when the folder is missing or unreadable, which counts as nothing
        // to delete. Only the folder's direct entries are passed on.
        if(files != null){
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    private void deleteFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // 使用 Files.deleteIfExists()，返回 true/false 表示成功或文件不存在
                Files.deleteIfExists(file.toPath());
                // Logged even when the file was already gone, because the boolean result of
                // deleteIfExists is ignored.
                Log.d(TAG, "Deleted: " + file.getName());
            } catch (IOException e) {
                // An IOException, for example from a non-empty directory, is logged and the loop
                // in deleteCrashLogFile moves on to the next entry.
                Log.e(TAG, "Failed to delete: " + file.getAbsolutePath() + ", reason: " + e.getMessage(), e);
            }
        } else {
            // 兼容 API 26 以下，回退到原来的 File.delete()
            if (!file.delete()) {
                // On older versions, only a false return from File.delete is reported, with no
                // reason given.
                Log.e(TAG, "Failed to delete: " + file.getAbsolutePath());
            }
        }
    }

    @Override
    public void jsonRequestHandle(org.json.JSONObject response, int requestType, int errorcode, GDPostBean postBean) {
        // The parent's handling runs before the file check, so any state it updates is already set
        // when deletion happens.
        super.jsonRequestHandle(response, requestType, errorcode, postBean);

        // Both response paths clear the crash folder after the reply to sendCrashLog, whatever
        // errorcode it carries.
        if(requestType == 501 && postBean == crashLogPostBean){
            deleteCrashLogFile(context);
        }
    }

    @Override
    public void nativeJsonRequestHandler(org.json.JSONObject response, int requestType, int errorcode, GDPostBean postBean) {
        super.nativeJsonRequestHandler(response, requestType, errorcode, postBean);

        // The same check as in jsonRequestHandle, covering replies routed to the native handler;
        // sendCrashLog marks its bean with setNative(true).
        if(requestType == 501 && postBean == crashLogPostBean){
            deleteCrashLogFile(context);
        }
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GDPostBean postBean) {
        super.requestFailed(error, reuqestType, postBean);
        // Only the cause's message is logged through GDDebug. A failure without a cause adds
        // nothing beyond the parent's handling. No failure path deletes crash files, so a failed
        // upload leaves them in place.
        Throwable cause = error.getCause();
        if (cause != null) {
            GDDebug.debug(context,"日誌請求錯誤：" + cause.getMessage());
        }
    }
}
