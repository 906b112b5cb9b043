/*
 * Builds analytics events as flat string maps, serializes them to JSON with fastjson and appends
 * each as one line to event.log through GDIOUtil.addLogToFile. saveLog is the shared core: it
 * starts from the device map returned by GDInfo, then adds the event type, user, role and server
 * fields from a GDLogDto, app and SDK identifiers, a millisecond timestamp, a checksum over that
 * timestamp, package version data and the signing key hash. The addLogEvent overloads differ only
 * in where the DTO comes from (filled from GDAppInfo or passed in) and whether caller entries are
 * merged over the result.
 */
package com.gd.platform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gd.gdinfo.GDInfo;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDLogDto;
import com.gd.platform.dto.GDUserServer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * GD记录日志的类
 *
 */
public class GDLog {
    private static final String TAG = "GDSDK";

    /**
     * 打印log
     *
     * @param msg 日志内容
     */
    public static void log(Object msg) {
        // Goes to logcat only, at info level under the GDSDK tag; nothing is written to the event
        // file.
        Log.i(TAG, msg.toString());
    }

    /**
     * 写入日志
     *
     * @param context 应用程序的上下文
     * @param eventType 游戏自己定的事件类型：创建角色、升级、删除角色等。
     */
    public static void addLogEvent(Context context, Object eventType) {

        GDLogDto logDto = new GDLogDto();

        // User, role and server data are looked up from GDAppInfo on each call; a null user, role
        // or server leaves its fields as empty strings.
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);

        String userid = "";
        if (user != null) {
            userid = user.getUserid();
        }

        String sessid = "";
        if (user != null) {
            sessid = user.getSessionid();
        }

        // The role lookup is keyed by userid, which is the empty string when getUserInfo returned
        // null.
        GDRoleIdInfo roleInfo = GDAppInfo.getInstance().getRoleInfo(context, userid);

        String roleid = "";
        if (roleInfo != null) {
            roleid = roleInfo.getRoleId();
        }

        String rolename = "";
        if (roleInfo != null) {
            rolename = roleInfo.getRoleName();
        }

        String roleLevel = "";
        if (roleInfo != null) {
            roleLevel = roleInfo.getLevel();
        }

        String servercode = "";
        GDUserServer server = GDAppInfo.getInstance().getServer(context);
        if (server != null) {

            servercode = server.getServercode();
        }

        logDto.setUserid(userid);
        logDto.setRoleid(roleid);
        logDto.setRoleLevel(roleLevel);
        logDto.setRolename(rolename);
        logDto.setSessid(sessid);
        logDto.setServercode(servercode);

        HashMap<String, String> contentMap = saveLog(context, eventType, logDto);

        String log = JSON.toJSONString(contentMap);

        // true selects append mode, so each event becomes its own CRLF-terminated line in
        // event.log.
        GDIOUtil.addLogToFile(context, true, log);
    }

    /** 写入日志
     *
     * @param context 应用程序的上下文
     * @param eventType 游戏自己定的事件类型：创建角色、升级、删除角色等。
     * @param logDto 存储log信息的Object
     */
    public static void addLogEvent(Context context, Object eventType, GDLogDto logDto) {

        // The caller's DTO is used as given, without the GDAppInfo lookups the two-argument form
        // performs.
        HashMap<String, String> contentMap = saveLog(context, eventType, logDto);

        String log = JSON.toJSONString(contentMap);

        GDIOUtil.addLogToFile(context, true, log);
    }

    /**
     * 写入日志
     *
     * @param context 应用程序的上下文
     * @param eventType 游戏自己定的事件类型：创建角色、升级、删除角色等。
     * @param map 存储生成log内容的hashmap
     */
    public static void addLogEvent(Context context, Object eventType, Map<String, Object> map) {


        // Same GDAppInfo lookups as the two-argument form, done before the caller's entries are
        // merged.
        GDLogDto logDto = new GDLogDto();

        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);

        String userid = "";
        if (user != null) {
            userid = user.getUserid();
        }

        String sessid = "";
        if (user != null) {
            sessid = user.getSessionid();
        }

        GDRoleIdInfo roleInfo = GDAppInfo.getInstance().getRoleInfo(context, userid);

        String roleid = "";
        if (roleInfo != null) {
            roleid = roleInfo.getRoleId();
        }

        String rolename = "";
        if (roleInfo != null) {
            rolename = roleInfo.getRoleName();
        }

        String roleLevel = "";
        if (roleInfo != null) {
            roleLevel = roleInfo.getLevel();
        }

        String servercode = "";
        GDUserServer server = GDAppInfo.getInstance().getServer(context);
        if (server != null) {

            servercode = server.getServercode();
        }

        logDto.setUserid(userid);
        logDto.setRoleid(roleid);
        logDto.setRoleLevel(roleLevel);
        logDto.setRolename(rolename);
        logDto.setSessid(sessid);
        logDto.setServercode(servercode);

        HashMap<String, String> contentMap = saveLog(context, eventType, logDto);
        // Caller entries are put after saveLog's, so a key such as "time" in map overrides the
        // generated value; values are stringified with "" + v, turning a null into the text
        // "null".
        for (String key : map.keySet()) {
            contentMap.put(key, "" + map.get(key));
        }

        String log = JSON.toJSONString(contentMap);

        GDIOUtil.addLogToFile(context, true, log);
    }

    /**
     * 写入日志
     *
     * @param context 应用程序的上下文
     * @param eventType 游戏自己定的事件类型：创建角色、升级、删除角色等。
     * @param map 存储生成log内容的hashmap
     * @param logDto 存储log信息的Object
     */
    public static void addLogEvent(Context context, Object eventType, Map<String, Object> map, GDLogDto logDto) {

        // Entries from map are merged after this, so they override generated keys of the same
        // name.
        HashMap<String, String> contentMap = saveLog(context, eventType, logDto);

        // Copy the extra entries as strings, null values become empty
        if (map != null && !map.isEmpty()) {
            Map<String, Object> safeCopy = new HashMap<>(map);

            for (Map.Entry<String, Object> entry : safeCopy.entrySet()) {
                Object value = entry.getValue();
                contentMap.put(entry.getKey(), (value == null) ? "" : value.toString());
            }
        }

        String log = JSON.toJSONString(contentMap);

        GDIOUtil.addLogToFile(context, true, log);
    }

    /**
     * 使用map彙整所有log信息
     *
     * @param context 应用程序的上下文，
     * @param eventType 游戏自己定的事件类型：创建角色、升级、删除角色等。
     * @param logDto 存储log信息的Object
     * @return HashMap<String, String>，存储所有的log信息
     */
    public static HashMap<String, String> saveLog(Context context, Object eventType, GDLogDto logDto) {

        HashMap<String, String> contentMap;

        // 取得静态手机讯息
        contentMap = GDInfo.getInstance().getPhoneInfo(context);

        // String.valueOf turns a null eventType into "null" and any other object into its toString
        // text.
        String actionType = String.valueOf(eventType);

        contentMap.put("actionType", "" + actionType);
        contentMap.put("userid", logDto.getUserid());
        contentMap.put("seesionID", logDto.getSessid());
        contentMap.put("roleid", logDto.getRoleid());
        contentMap.put("rolename", logDto.getRolename());
        contentMap.put("roleLevel", logDto.getRoleLevel());
        contentMap.put("servercode", logDto.getServercode());

        // One timestamp feeds both the time field and the csf checksum, so the two match for the
        // same event.
        long time = System.currentTimeMillis();

        contentMap.put("time", "" + time);

        contentMap.put("gamecode", GDAppInfo.getInstance().getGameCode(context));
        contentMap.put("sdkVersion", GDAppInfo.getInstance().getSDKVersion(context));
        contentMap.put("gameVersion", GDAppInfo.getInstance().getVersionCode(context));
        contentMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
        contentMap.put("comefrom", "android");
        contentMap.put("packageName", context.getPackageName());
        contentMap.put("advertisingID", GDInfo.getInstance().getADVID(context));
        contentMap.put("machineid", GDAppInfo.getInstance().getMachineID(context));

        String csf = GDUtil.getCSF(context);
        // The checksum input is the decimal millisecond time followed directly by the CSF string,
        // e.g. time 1234 and csf "k" hash "1234k".
        contentMap.put("csf", MD5.getMD5(String.format("%d%s", time, csf)));

        // If the package lookup fails, versionCode and versionName are recorded as empty strings.
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        contentMap.put("versionCode", pi != null ? "" + pi.versionCode : "");
        contentMap.put("versionName", pi != null ? pi.versionName : "");
        // The versionRelease key carries the signing key hash, and versionIncremental the OS
        // build's incremental value.
        contentMap.put("versionRelease", getKeyHash(context));
        contentMap.put("versionIncremental", Build.VERSION.INCREMENTAL);

        return contentMap;
    }

    /**
     * 取得Android Key Hash
     *
     * @param context 应用程序的上下文
     * @return String Android Key Hash
     */
    public static String getKeyHash(Context context) {
        String keyhash = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // keyhash is overwritten on each pass, so with several signatures the last one's hash
            // is returned; no signatures or a failed lookup leave the empty string.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT wraps output and appends a newline, so the returned text ends
                // with a line break.
                keyhash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return keyhash;
    }

}
