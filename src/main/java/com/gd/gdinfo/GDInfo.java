/*
 * Sets up crash capture and device identification for the app through one lazily created shared
 * instance. The static init first installs a GDCrashHandler as the process default
 * uncaught-exception handler, then stores a machine ID under the app's files directory, so a crash
 * while saving the ID is already captured. The instance methods read that stored ID and a second
 * stored ID file, and collect build, display and locale properties into a string map.
 */
package com.gd.gdinfo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.gd.gdinfo.crash.GDCrashHandler;
import com.gd.gdinfo.exception.GDInitException;
import com.gd.gdinfo.utils.GDInfoCoreUtil;
import com.gd.gdinfo.utils.GDInfoIOUtil;
import com.gd.sdk.util.GDConstants;

import java.util.HashMap;

import org.json.JSONObject;

public class GDInfo {

    public static final String TAG = "GDInfo";
    private static final Object LOCK = new Object();
    private boolean isInited = false;

    private static GDInfo info;

    /**
     * The first call creates the shared instance and every later call returns that same object.
     */
    public static GDInfo getInstance() {
        if (info == null) {
            info = new GDInfo();
        }

        return info;
    }

    /**
     * Installs the crash handler and saves the machine ID.
     *
     * @param context application context
     */
    public static void init(Context context) {
        try {

            // A null context stops init before either step runs; the GDInitException is caught
            // below and only logged, so the caller gets no error.
            if (context == null) {
                throw new GDInitException();
            }

            initGDUncaughtErrorMonitor(context);

            saveMachineID(context);

        } catch (GDInitException gdie) {
            Log.w(TAG, "Queen is not initialized", gdie);
        }
    }

    /**
     * Each call builds and installs a new handler, which records the current default as the one to
     * chain to, so a second call leaves both handlers active, each running on a crash.
     */
    public static void initGDUncaughtErrorMonitor(Context context) {
        synchronized (LOCK) {
            GDCrashHandler gdCrashHandler = new GDCrashHandler(context, new GDCrashHandler.OnUnCaughtExceptionListener() {
                @Override
                public void onException(JSONObject crashReport) {

                }
            });
            gdCrashHandler.init();
        }
    }


    public String getMachineID(Context context) {
        return GDInfoCoreUtil.getMachineID(context);
    }

    public String getADVID(Context context) {
        // Reads the file named by GD_ADV_ID_FILE from the app's private files directory and
        // returns whatever readFile yields.
        return GDInfoIOUtil.readFile(context.getFilesDir().getAbsolutePath(), GDConstants.GD_ADV_ID_FILE);
    }

    public static void saveMachineID(Context context) {
        GDInfoCoreUtil.saveMachineID(context, context.getFilesDir().getAbsolutePath(), null);
    }

    public HashMap<String, String> getPhoneInfo(Context context) {
        HashMap<String, String> phoneInfoMap = new HashMap<>();
        // The Android ID is read from secure settings; the map key is spelled "adnroidID", and
        // readers must use that exact spelling.
        String androidIdentifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        phoneInfoMap.put("adnroidID", androidIdentifier);
        // The imei, screenLayoutSize and mccmnc keys are always present with empty strings, so
        // consumers can rely on the keys but get no data for them.
        phoneInfoMap.put("imei", "");
        phoneInfoMap.put("buildBrand", Build.BRAND);
        phoneInfoMap.put("buildCpuAbi", Build.CPU_ABI);
        phoneInfoMap.put("buildDevice", Build.DEVICE);
        phoneInfoMap.put("buildManufacturer", Build.MANUFACTURER);
        phoneInfoMap.put("buildModel", Build.MODEL);
        phoneInfoMap.put("buildVersion", Build.VERSION.SDK);
        phoneInfoMap.put("buildProduct", Build.PRODUCT);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Numeric metrics become strings by concatenation, for example a density of 2.75f gives
        // "2.75".
        phoneInfoMap.put("density", metrics.density + "");

        phoneInfoMap.put("widthPixels", metrics.widthPixels + "");
        phoneInfoMap.put("heightPixels", metrics.heightPixels + "");
        phoneInfoMap.put("xDpi", metrics.xdpi + "");
        phoneInfoMap.put("yDpi", metrics.ydpi + "");

        phoneInfoMap.put("screenLayoutSize", "");

        // Only the country part of the configuration locale is stored, such as "US" for en_US, and
        // it is empty for a locale without a country.
        phoneInfoMap.put("locale", context.getResources().getConfiguration().locale.getCountry());
        phoneInfoMap.put("os", Build.VERSION.RELEASE);
        phoneInfoMap.put("mccmnc", "");
        return phoneInfoMap;
    }

}
