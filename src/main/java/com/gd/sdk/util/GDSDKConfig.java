/*
 * Keeps SDK settings such as version, game name and code, platform, screen orientations and URL
 * type, cached in fields and backed by GDConfigSharedPreferences. The string getters and
 * getUrlType fall back from the field to the stored preference, then to an app string resource. A
 * resource value is written back through the setter, so later reads come from memory or
 * preferences. Version code and name come from the package manager and are cached in memory only.
 * Orientations are loaded from preferences once at construction, and each setter updates both the
 * field and the stored value.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.sp.GDConfigSharedPreferences;

public class GDSDKConfig {

    /**
     * Created by the first getInstance call. The context passed to later calls is ignored.
     */
    private static GDSDKConfig ourInstance;
    private final Context mContext;
    private final GDConfigSharedPreferences mConfigSharedPreferences;
    private String mVersionCode;
    private String mVersionName;
    private String mGameName;
    private String mGameCode;
    private String mPlatform;
    private int mOrientation;
    private int mOrientationLogin;
    private int mOrientationPay;
    private int mUrlType = 0;

    private GDSDKConfig(Context context) {
        // Keeping the application context lets the singleton outlive any Activity passed in.
        mContext = context.getApplicationContext();
        mConfigSharedPreferences = GDLib.getInstance().getConfigSP(mContext);
        // Orientations are read only here. Afterwards the getters return the fields, which change
        // only through the setters below.
        mOrientation = mConfigSharedPreferences.getOrientation();
        mOrientationLogin = mConfigSharedPreferences.getOrientationLogin();
        mOrientationPay = mConfigSharedPreferences.getOrientationPay();
    }

    public static GDSDKConfig getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new GDSDKConfig(context);
        }
        return ourInstance;
    }

    public void setGPPayEnable(String gpPayEnableStr) {
        // Only "1", in any letter case, enables it. Any other text disables it, and a null
        // argument throws NullPointerException.
        mConfigSharedPreferences.setGPPayEnable(gpPayEnableStr.equalsIgnoreCase("1"));
    }

    public void setIsUseServerList(boolean isUseServerList) {
        mConfigSharedPreferences.setIsUseOurServerList(isUseServerList);
    }

    public void setLineId(String lineId) {
        mConfigSharedPreferences.setLineId(lineId);
    }

    public void setFacebookAppId(String facebookAppId) {
        mConfigSharedPreferences.setFacebookId(facebookAppId);
    }

    public void setVersionCode(String versionCode) {
        mVersionCode = versionCode;
    }

    public String getVersionCode() {
        if (mVersionCode != null) {
            return mVersionCode;
        }
        try {
            // The integer code becomes text, e.g. 12 gives "12", and is cached through the setter.
            String versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode + "";
            setVersionCode(versionCode);
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The fallback is not cached, so the next call queries the package manager again.
        return "unknown";
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    public String getVersionName() {
        if (mVersionName != null) {
            return mVersionName;
        }
        try {
            // A package without a version name yields null, which leaves the field null and makes
            // the next call query again.
            String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            setVersionName(versionName);
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    public void setGameName(String gameName) {
        mGameName = gameName;
        mConfigSharedPreferences.setGameName(gameName);
    }

    public String getGameName() {
        if (mGameName != null) {
            return mGameName;
        }
        String gameName = mConfigSharedPreferences.getGameName();
        // An empty stored value counts as unset and falls through to the resource.
        if (!gameName.isEmpty()) {
            mGameName = gameName;
            return mGameName;
        }
        gameName = ResLoader.getString(mContext, "game_name");
        // Persisting the resource value means later reads skip the resource, even if its value
        // later differs.
        setGameName(gameName);
        return gameName;
    }

    public void setGameCode(String gameCode) {
        mGameCode = gameCode;
        mConfigSharedPreferences.setGameCode(gameCode);
    }

    public String getGameCode() {
        if (mGameCode != null) {
            return mGameCode;
        }
        String gameCode = mConfigSharedPreferences.getGameCode();
        if (!gameCode.isEmpty()) {
            mGameCode = gameCode;
            return mGameCode;
        }
        gameCode = ResLoader.getString(mContext, "gd_gamecode");
        setGameCode(gameCode);
        return gameCode;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
        mConfigSharedPreferences.setPlatform(platform);
    }

    public String getPlatform() {
        if (mPlatform != null) {
            return mPlatform;
        }
        String platform = mConfigSharedPreferences.getPlatform();
        if (!platform.isEmpty()) {
            mPlatform = platform;
            return mPlatform;
        }
        platform = ResLoader.getString(mContext, "gd_platform");
        setPlatform(platform);
        return platform;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        mConfigSharedPreferences.setOrientation(orientation);
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientationLogin(int orientationLogin) {
        mOrientationLogin = orientationLogin;
        mConfigSharedPreferences.setOrientationLogin(orientationLogin);
    }

    public int getOrientationLogin() {
        return mOrientationLogin;
    }

    public void setOrientationPay(int orientationPay) {
        mOrientationPay = orientationPay;
        mConfigSharedPreferences.setOrientationPay(orientationPay);
    }

    public int getOrientationPay() {
        return mOrientationPay;
    }

    public int getUrlType() {
        // Zero means unset in both the field and the preferences, so a stored 0 always leads back
        // to the resource.
        if (mUrlType != 0) {
            return mUrlType;
        }
        int gdUrlType = mConfigSharedPreferences.getGDUrlType();
        if (gdUrlType != 0) {
            mUrlType = gdUrlType;
            return mUrlType;
        }
        // The resource text must be an integer, e.g. "2" gives 2, which is then stored.
        // Non-numeric text throws NumberFormatException to the caller.
        int urlType = Integer.parseInt(ResLoader.getString(mContext, "gd_url_type"));
        setUrlType(urlType);
        return urlType;
    }

    public void setUrlType(int urlType) {
        mUrlType = urlType;
        mConfigSharedPreferences.setGDUrlType(urlType);
    }

}
