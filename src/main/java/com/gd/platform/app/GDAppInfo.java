/*
 * Central accessor the SDK uses for app, device and user data, mostly delegating to GDInfo, GDLib,
 * GDSDKConfig and the platform's record database classes. A single lazily created instance keeps
 * two in-memory caches: role info per user id, and the SDK version text read from a raw resource.
 * User-bound lookups such as getServer and getRoleInfo start from getUserInfo, which reports a
 * 5001 error through GDAppError when no user is saved. Each database helper is created anew with
 * the given context on every call.
 */
package com.gd.platform.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdinfo.GDInfo;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.db.GDBindingUserRecordDb;
import com.gd.platform.db.GDCsQuestionTypeDb;
import com.gd.platform.db.GDPhoneAreaDB;
import com.gd.platform.db.GDSystemMessageRecordDb;
import com.gd.platform.db.GDUserRecordDb;
import com.gd.platform.db.GDUserServerRecordDb;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.dto.GDQuestionType;
import com.gd.platform.dto.GDSystemMessageRecord;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.dto.GDUserServer;
import com.gd.platform.util.GDBitmap;
import com.gd.sdk.sp.GDAutoLoginSharePreferences;
import com.gd.sdk.util.GDSDKConfig;
import com.gd.sdk.util.GDUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GDAppInfo {
    /**
     * Created on the first getInstance call and reused afterwards, so the caches below live as
     * long as this object.
     */
    private static GDAppInfo instance;
    /**
     * Role info keyed by user id, filled by getRoleInfo and saveRoleInfo; an entry holding null is
     * treated as a miss.
     */
    private Map<String,GDRoleIdInfo> mRoleIdInfoMap = new HashMap<String,GDRoleIdInfo>();
    /**
     * Set only after a non-empty read of the version resource; stays null after a missing, empty
     * or failed read, so the next call tries again.
     */
    private String mSDKVersion;

    private GDAppInfo() {
    }

    public static GDAppInfo getInstance() {
        if (instance == null) {
            instance = new GDAppInfo();
        }
        return instance;
    }

    /**
     * 获取设备的machineID
     */

    public String getMachineID(Context context) {
        return GDInfo.getInstance().getMachineID(context);
    }

    /**
     * getAvdID
     *
     * @return String
     */
    public String getAvdID(Context context) {
        String AVDID = GDInfo.getInstance().getADVID(context);
        return AVDID;
    }

    /**
     * getGameCode
     *
     * @return String
     */
    public String getGameCode(Context context) {
        String gamecode = GDSDKConfig.getInstance(context).getGameCode();
        return gamecode;
    }

    /**
     * getPlatform
     *
     * @return String
     */
    public String getPlatform(Context context) {
        String platform = GDSDKConfig.getInstance(context).getPlatform();
        return platform;
    }

    /**
     * 多语言方式：
     * 1.切换的语言,没有则读取配置中的语言
     * 2.都没有时读取系统中选择的语言
     * */
    public String getLanguage(Context context) {
        String language=null;

        // A switched language takes priority; only when it is null or empty is the configured
        // language used. An exception from either lookup leaves language null and falls through to
        // the system locale.
        try{
            String stringLanguage = GDUtil.getSwitchLanguage(context);
            if(stringLanguage != null && !stringLanguage.isEmpty()){
                language = stringLanguage;
            }else {
                language = GDLib.getInstance().getConfigSP(context).getLanguage();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(language!=null){
            return language;
        }

        // Locale text such as zh_HK or zh_CN_#Hans splits on underscores, and only the first two
        // parts are kept.
        String[] languages = Locale.getDefault().toString().split("_");
        if (languages.length > 1) {
            language = languages[0] + "_" + languages[1];
            // zh_HK becomes zh_TW here and then passes the supported check below.
            if (language.equalsIgnoreCase("zh_HK")) {
                language = "zh_TW";
            }
            // Supported pairs are kept as they are; any other pair, such as fr_FR, becomes en_US.
            if (language.equalsIgnoreCase("zh_CN") ||
                    language.equalsIgnoreCase("zh_TW") ||
                    language.equalsIgnoreCase("en_US") ||
                    language.equalsIgnoreCase("ko_KR") ||
                    language.equalsIgnoreCase("th_TH") ||
                    language.equalsIgnoreCase("id_ID") ||
                    language.equalsIgnoreCase("ja_JP")){
            } else {
                language = "en_US";
            }
        } else {
            // A language-only locale maps to the supported pair for that language, e.g. ko gives
            // ko_KR and zh gives zh_CN; anything else becomes en_US.
            language = languages[0];
            if (language.equalsIgnoreCase("en_US".split("_")[0])) {
                language = "en_US";
            } else if (language.equalsIgnoreCase("ko_KR".split("_")[0])) {
                language = "ko_KR";
            } else if (language.equalsIgnoreCase("th_TH".split("_")[0])) {
                language = "th_TH";
            } else if (language.equalsIgnoreCase("id_ID".split("_")[0])) {
                language = "id_ID";
            } else if (language.equalsIgnoreCase("zh_CN".split("_")[0])) {
                language = "zh_CN";
            } else if (language.equalsIgnoreCase("ja_JP".split("_")[0])) {
                language = "ja_JP";
            } else {
                language = "en_US";
            }
        }
        return language;
    }

    /**
     * get hostFaceBookId
     *
     * @return String
     */
    public String getHostFaceBookId(Context context) {
        String hostFaceBookId = GDLib.getInstance().getConfigSP(context).getFacebookID();
        return hostFaceBookId;
    }

    public String getHostLineId(Context context) {
        String hostLineId = GDLib.getInstance().getConfigSP(context).getLineId();
        return hostLineId;
    }

    public String getVersionInfo(Context context) {
        String appVersionCode = GDSDKConfig.getInstance(context).getVersionCode();
        String appVersionName = GDSDKConfig.getInstance(context).getVersionName();

        // Formatted as name(code), e.g. name 2.1.0 and code 15 give 2.1.0(15).
        return appVersionName + "(" + appVersionCode + ")";
    }

    /**
     * 调用各种登录和绑定账号需要的siteCode
     */
    public String getSiteCode(GDInfoUser user) {
        // Login type 1 derives the site code from the third-party type; every other type uses gd.
        if (user.getLoginType() == 1) {
            return com.gd.platform.util.GDUtil.getSiteCode(user.getThirdType());
        }
        return "gd";
    }
    /**
     * 保存用户信息
     *
     * @param user
     */
    public void saveUserInfo(Context context, GDInfoUser user) {
        GDLib.getInstance().saveUserInfo(context, user);
    }

    /**
     * getUserInfo
     *
     * @return GDInfoUser
     */
    public GDInfoUser getUserInfo(Context context) {
        GDInfoUser user = GDLib.getInstance().getUserInfo(context);
        // Null is still returned after the error is reported, so callers must check it.
        if (user == null) {
            GDAppError.getInstance().onNull(context, 5001);
        }
        return user;
    }

    /**
     * 更新user
     *
     * @param newUser
     */
    public void updateUserInfo(Context context, String userId, GDInfoUser newUser) {
        GDLib.getInstance().updateUserInfo(context, userId, newUser);
    }

    /**
     * 保存用户绑定或者注册的账号
     *
     * @param user
     */
    public void saveUserBindingAccount(Context context, int loginType, GDBindingUserRecord user) {
        // For login type 2, an image is saved for each non-null phone or email account name
        // together with the game name; the record itself is saved for every login type afterwards.
        if(loginType == 2){
            final String bindingPhoneAccount = user.getUserPhoneName();
            final String bindingEmailAccount = user.getUserEmailName();
            if (bindingPhoneAccount!=null) {
                GDBitmap.saveTrialAccountBitmap(context, user.getUserPhoneName(), GDSDKConfig.getInstance(context).getGameName());
            }
            if (bindingEmailAccount!=null) {
                GDBitmap.saveTrialAccountBitmap(context, user.getUserEmailName(), GDSDKConfig.getInstance(context).getGameName());
            }
        }
        GDBindingUserRecordDb dbCache = new GDBindingUserRecordDb(context);
        dbCache.save(user);
    }

    /**
     * 获取用户绑定或者注册的账号
     */
    public GDBindingUserRecord getUserBindingAccount(Context context, String UserId) {
        GDBindingUserRecordDb dbCache = new GDBindingUserRecordDb(context);
        GDBindingUserRecord user = dbCache.query(UserId);
        return user;
    }

    /**
     * 用户账号记录与erase
     */
    public void saveUserRecord(Context context, GDUserRecordInfo user) {
        GDUserRecordDb dbCache = new GDUserRecordDb(context);
        dbCache.save(user);
    }

    public List<GDUserRecordInfo> getUserRecord(Context context) {
        GDUserRecordDb dbCache = new GDUserRecordDb(context);
        List<GDUserRecordInfo> list = dbCache.query();
        return list;
    }

    /**
     * 用户选区记录与erase
     */
    public void saveUserServer(Context context, GDUserServer userServer) {
        GDUserServerRecordDb dbCache = new GDUserServerRecordDb(context);
        dbCache.save(userServer);
    }

    public GDUserServer getServer(Context context) {
        GDUserServerRecordDb dbCache = new GDUserServerRecordDb(context);
        GDUserServer userServer = null;
        // Looks up the server by the current user's id; with no saved user the result is null and
        // getUserInfo reports its error.
        if (getUserInfo(context) != null) {
            String boosUserId = getUserInfo(context).getUserid();
            userServer = dbCache.queryByUid(boosUserId);
        }
        return userServer;
    }

    public int deleteUserRecord(Context context, String userId, String loginName) {
        GDUserRecordDb dbCache = new GDUserRecordDb(context);
        int result = dbCache.delete(userId, loginName);
        return result;
    }

    public String getSysVersionCode() {
        String code = Build.VERSION.RELEASE;
        return code;
    }

    public String getSysModel() {
        String model = Build.MODEL;
        return model;
    }
    public static boolean isPad(Context context) {
        // A screen layout of large or bigger marks a pad; the physical diagonal check below can
        // also set it.
        boolean isPad = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by dpi give inches per side; e.g. 1080 by 1920 at 400 dpi gives 2.7 and
        // 4.8, a diagonal near 5.5, below the 7-inch threshold, so only the layout flag could make
        // it a pad.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double diagonalPixels  = Math.sqrt(x + y);
        if (diagonalPixels >= 7.0) {
            isPad = true;
        }
        return isPad;
    }
    public String getVersionCode(Context context) {
        return GDSDKConfig.getInstance(context).getVersionCode();
    }

    public String getSDKVersion(Context context) {
        // Returns the cached text once an earlier call has read a non-empty version.
        if(mSDKVersion != null)
            return mSDKVersion;
        String version = "unknown";
        InputStream is = ResLoader.getRawResource(context, "gd_sdk_version");
        // A missing resource yields unknown and leaves the cache empty.
        if(is == null) return version;

        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(is, StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(inputStreamReader);
            String in = null;
            StringBuilder sb = new StringBuilder();
            // Lines are joined with no separator, so a multi-line file becomes one string.
            while ((in = br.readLine()) != null) {
                sb.append(in);
            }
            // The finally block still closes the stream on this early return.
            if(sb.toString().isEmpty()) {
                return version;
            }
            mSDKVersion = sb.toString();
            version = mSDKVersion;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;
    }
    /**
     * 系统消息保存
     */
    public void saveSystemMessage(Context context, GDSystemMessageRecord m) {
        GDSystemMessageRecordDb dbCache = new GDSystemMessageRecordDb(context);
        dbCache.save(m);
    }
    public void updateSystemMessage(Context context, int m, int o) {
        GDSystemMessageRecordDb dbCache = new GDSystemMessageRecordDb(context);
        dbCache.update(m, o);
    }
    public int  isSystemMessageRead(Context context, int m) {
        GDSystemMessageRecordDb dbCache = new GDSystemMessageRecordDb(context);
        return dbCache.isRead(m);
    }
    /**
     * 保存手机号当前国家信息
     */
    public void savePhoneAreaCode(Context context, List<GDPhoneAreaCodeInfo> phoneCode) {
        GDPhoneAreaDB dbCache = new GDPhoneAreaDB(context);
        dbCache.save(phoneCode);
    }
    public List<GDPhoneAreaCodeInfo> getPhoneAreaCode(Context context) {
        GDPhoneAreaDB dbCache = new GDPhoneAreaDB(context);
        List<GDPhoneAreaCodeInfo> infos= dbCache.query();
        return infos;
    }
    public List<GDQuestionType> getQuestionType(Context context){
        GDCsQuestionTypeDb dbCache = new GDCsQuestionTypeDb(context);
        List<GDQuestionType> infos= dbCache.query();
        return infos;
    }
    public void saveQuestionType(Context context, String[] name, String[] value){
        List<GDQuestionType> infos = new ArrayList<>();
        // Name and value arrays are read in parallel by index, so value must be at least as long
        // as name; each pair becomes one question type, and the whole list is saved at once.
        for(int i = 0, l = name.length; i < l; i++){
            GDQuestionType m = new GDQuestionType();
            m.setName(name[i]);
            m.setValue(value[i]);
            infos.add(m);
        }
        GDCsQuestionTypeDb dbCache = new GDCsQuestionTypeDb(context);
        dbCache.save(infos);
    }
    public GDRoleIdInfo getRoleInfo(Context context, String userId) {
        if(mRoleIdInfoMap != null){
            GDRoleIdInfo tmpRoleInfo;
            // A cached null counts as a miss, so a user with no role info is fetched from GDLib
            // again on every call.
            if(mRoleIdInfoMap.containsKey(userId) &&
                    mRoleIdInfoMap.get(userId) != null){
                return mRoleIdInfoMap.get(userId);
            }else {
                tmpRoleInfo = GDLib.getInstance().getRoleInfo(context, userId);
                mRoleIdInfoMap.put(userId, tmpRoleInfo);
                return tmpRoleInfo;
            }
        }else {
            // When the map is null it is rebuilt holding only this entry.
            GDRoleIdInfo roleIdInfo = GDLib.getInstance().getRoleInfo(context, userId);
            mRoleIdInfoMap = new HashMap<>();
            mRoleIdInfoMap.put(userId, roleIdInfo);
            return roleIdInfo;
        }

    }
    public GDRoleIdInfo getRoleInfo(Context context) {
        // Needs a current user; getUserInfo gives null when none is saved, and null is returned.
        GDInfoUser user = getUserInfo(context);
        if (user == null) {
            return null;
        }
        return getRoleInfo(context, user.getUserid());
    }

    public void saveRoleInfo(Context context, GDRoleIdInfo roleIdInfo){
        if(mRoleIdInfoMap == null){
            mRoleIdInfoMap = new HashMap<>();
        }
        // The cache is updated before persisting through GDLib, so later getRoleInfo calls for
        // this user id return this object without a lookup.
        mRoleIdInfoMap.put(roleIdInfo.getUserId(), roleIdInfo);
        GDLib.getInstance().saveRoleInfo(context, roleIdInfo);
    }
    public boolean getAutoLogin(Context context){
        return GDAutoLoginSharePreferences.getAutoLogin(context);
    }
}
