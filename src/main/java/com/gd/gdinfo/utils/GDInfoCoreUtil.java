/*
 * Produces a device machine code and keeps it in a file under the app's files directory, with a
 * copy in shared preferences. A stored code is read back from the file, or from preferences when
 * the file reads as empty. A missing file starts generation on a worker thread, which hashes the
 * advertising ID plus ANDROID_ID with MD5. If that path throws, getOtherMac hashes ANDROID_ID
 * alone, or a random UUID when ANDROID_ID is null. Callers that need a freshly generated code must
 * use saveMachineID with a GDMachineIDCallBack, because getMachineID does not wait for generation.
 */
package com.gd.gdinfo.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.gd.sdk.util.GDConstants;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * 机器码工具类
 */
public class GDInfoCoreUtil {
    /**
     * Returns without waiting: when the file is missing it only starts generation with no callback
     * and returns "", so the caller has to ask again once the worker has written the file.
     */
    public static String getMachineID(Context context) {
        String result = "";
        String filePath = context.getFilesDir().getAbsolutePath();
        if(GDInfoIOUtil.isFileExist(filePath, GDConstants.GD_MACHINE_CODE_FILE)) {
            result = GDInfoIOUtil.readFile(filePath, GDConstants.GD_MACHINE_CODE_FILE);
            // readFile also returns "" when reading fails, so an unreadable file falls back to the
            // preference copy just as an empty one does.
            if(TextUtils.isEmpty(result)) {
                //再取一次
                GDInfoSharedPreferences infoSharedPreferences= new GDInfoSharedPreferences(context);
                result = infoSharedPreferences.getMachineCode();
            }

        } else {
            //重新获取
            saveMachineID(context, filePath, null);
        }
        return result;
    }

    /**
     * If the file exists and callBack is null, nothing happens; with a callback, the stored code
     * is delivered at once on the caller's thread.
     */
    public static void saveMachineID(Context context, String filePath, GDMachineIDCallBack callBack) {
        if(GDInfoIOUtil.isFileExist(filePath, GDConstants.GD_MACHINE_CODE_FILE)) {
            if(callBack != null) {
                String result = GDInfoIOUtil.readFile(filePath, GDConstants.GD_MACHINE_CODE_FILE);
                if(TextUtils.isEmpty(result)) {
                    //再取一次
                    GDInfoSharedPreferences infoSharedPreferences= new GDInfoSharedPreferences(context);
                    result = infoSharedPreferences.getMachineCode();
                }
                callBack.callBack(result);
            }
        } else {
            // getAdvertisingIdInfo blocks and may not be called on the main thread, so generation
            // runs on a new thread.
            new Thread() {
                @Override
                public void run() {
                    String result;
                    try {
                        // Any exception in this block, including a failed file write below,
                        // switches to getOtherMac, which still produces and delivers a code.
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        String advertisingId = adInfo.getId();
                        String uuid = null;
                        try {
                            uuid = Settings.Secure
                                    .getString(context.getContentResolver(),
                                            Settings.Secure.ANDROID_ID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Without this, concatenating a null would hash the text "null"; with it,
                        // the hash covers the advertising ID alone.
                        if(uuid == null) {
                            uuid = "";
                        }
                        result = MD5.getMD5(advertisingId + uuid);
                        // The files and preferences are written before the callback, so a
                        // getMachineID call made after the callback finds the file.
                        GDInfoIOUtil.writeFile(filePath, GDConstants.GD_MACHINE_CODE_FILE, result);
                        GDInfoIOUtil.writeFile(filePath, GDConstants.GD_ADV_ID_FILE, advertisingId);
                        GDInfoSharedPreferences infoSharedPreferences= new GDInfoSharedPreferences(context);
                        infoSharedPreferences.setMachineCode(result);
                        infoSharedPreferences.setADVID(advertisingId);
                    } catch (Exception e) {
                        getOtherMac(context, filePath, callBack);
                        e.printStackTrace();
                        return;
                    }
                    // For a new code the callback runs on this worker thread, not on the thread
                    // that called saveMachineID.
                    if(callBack != null) {
                        callBack.callBack(result);
                    }
                }
            }.start();
        }
    }


    /**
     * Fallback code source that does not need the advertising ID; it is called from the worker
     * thread, so its callback also runs there.
     */
    private static void getOtherMac(Context context, String filePath, GDMachineIDCallBack callBack) {
        String uuid = null;
        try {
            uuid = Settings.Secure
                    .getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(uuid == null) {
            // A random UUID cannot be derived again, so the code persists only through the file
            // and preference written below.
            uuid = UUID.randomUUID().toString();
        }
        String result = MD5.getMD5(uuid);
        // Storage failures here are only logged, and the callback still receives the code even if
        // nothing was saved.
        try {
            GDInfoIOUtil.writeFile(filePath, GDConstants.GD_MACHINE_CODE_FILE, result);
            // The advertising-ID file is written empty; the preference advertising ID is left
            // untouched on this path.
            GDInfoIOUtil.writeFile(filePath, GDConstants.GD_ADV_ID_FILE, "");
            GDInfoSharedPreferences infoSharedPreferences= new GDInfoSharedPreferences(context);
            infoSharedPreferences.setMachineCode(result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if(callBack != null) {
            callBack.callBack(result);
        }
    }

    /**
     * Receives the machine code; the thread it runs on depends on which branch of saveMachineID
     * delivered it.
     */
    public interface GDMachineIDCallBack {
        void callBack(String result);
    }

}
