/*
 * Static helpers for the SDK's account screens, with no state kept between calls. They apply a
 * locale to resources, pick a login-type icon, and serialize objects to JSON with fastjson. They
 * also encode and decode Base64, choose per-locale document constants from GDConfig, and build an
 * uppercase, colon-separated SHA1 fingerprint of the app's signing certificate. The integer
 * provider codes 0 to 5 mean the same thing in setLoginTypeIcon, getSiteCode and getThirdType, so
 * a new provider has to be added to all three together.
 */
package com.gd.platform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GDUtil {

    public static void setLanguage(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        // updateConfiguration pushes the changed locale into this Resources object, so strings
        // loaded from it afterwards follow the new locale.
        resources.updateConfiguration(config, dm);
    }

    /**
     * loginType: 1 第三方, 2 游客, 3/4 GD账号
     */
    public static void setLoginTypeIcon(int loginType, ImageView imageView, int thirdType) {
        // loginType 1 picks a drawable by provider code, and any code outside 0 to 5 falls back to
        // the trial drawable. loginType 2 uses a bitmap from GDBitmap, 3 and 4 share one drawable,
        // and any other loginType leaves the ImageView unchanged.
        if (loginType == 1) {
            String res;
            if (thirdType == 0) {
                res = "gd_login_type_facebook";
            } else if (thirdType == 1) {
                res = "gd_login_type_line";
            } else if (thirdType == 2) {
                res = "gd_login_type_google";
            } else if (thirdType == 3) {
                res = "gd_login_type_twitter";
            } else if (thirdType == 4) {
                res = "gd_login_type_apple";
            } else if (thirdType == 5) {
                res = "gd_login_type_whatsapp";
            } else {
                res = "gd_login_type_trial";
            }
            imageView.setImageDrawable(ResLoader.getDrawable(imageView.getContext(), res));
        } else if (loginType == 2) {
            imageView.setImageBitmap(GDBitmap.getTrialBitmap(imageView.getContext()));
        } else if (loginType == 3 || loginType == 4) {
            String res = "gd_login_type_gamedreamer";
            imageView.setImageDrawable(ResLoader.getDrawable(imageView.getContext(), res));
        }
    }

    /**
     * Each argument is keyed by its lowercase simple class name, so an object of class UserInfo
     * lands under "userinfo". Two arguments of the same class share a key, and the later one
     * replaces the earlier. A null argument throws NullPointerException at getClass().
     */
    public static String toJson(Object... obj) {
        Map<String, Object> rspMap = new HashMap<>();
        for (Object o : obj) {
            rspMap.put(o.getClass().getSimpleName().toLowerCase(), o);
        }
        String jsonString = JSON.toJSON(rspMap).toString();
        return jsonString;
    }

    public static String toExtraJson(Object obj) {
        String jsonString = JSON.toJSON(obj).toString();
        return jsonString;
    }

    public static String toExtraJson(String key, Object value) {
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put(key, value);
        String jsonString = JSON.toJSON(extraMap).toString();
        return jsonString;
    }

    public static String toExtraJsonWithEnumToString(Object obj) {
        // WriteEnumUsingToString makes enum values serialize through toString() rather than by
        // name, unlike the other JSON helpers here.
        String jsonString = JSON.toJSONString(obj,
                SerializerFeature.WriteEnumUsingToString);
        return jsonString;
    }

    public static void hideSoftInput(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static String base64Encode(String data) {
        // getBytes() uses the platform default charset. Base64.DEFAULT breaks long output into
        // lines and ends it with a newline.
        byte[] encodedBytes = Base64.encode(data.getBytes(), Base64.DEFAULT);
        String encodedData = new String(encodedBytes);
        // Only "+" is replaced with its percent-escape "%2B"; "/", "=" and the line breaks stay as
        // they are, and base64Decode below does not reverse this replacement.
        encodedData = encodedData.replace("+", "%2B");
        return encodedData;
    }

    public static String base64Decode(String encodedData) {
        String decodedData = "";
        // Any failure inside the try, including bad Base64 or a null argument, is caught and
        // logged, so the caller gets the empty string instead of an exception.
        try {
            decodedData = new String(Base64.decode(encodedData.getBytes(),Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodedData;
    }

    public static String getPrivacy(String codeNation) {
        // The match ignores case, so "ZH_hk" selects the TW constant. All three Chinese codes
        // share that constant, any unlisted code gets the EN one, and a null code throws
        // NullPointerException.
        if (codeNation.equalsIgnoreCase("zh_CN") || codeNation.equalsIgnoreCase("zh_TW")
                || codeNation.equalsIgnoreCase("zh_HK")) {
            return GDConfig.PRIVACY_TW;
        } else if (codeNation.equalsIgnoreCase("th_TH")) {
            return GDConfig.PRIVACY_TH;
        } else if(codeNation.equalsIgnoreCase("ko_KR")){
            return GDConfig.PRIVACY_KR;
        }else{
            return GDConfig.PRIVACY_EN;
        }
    }

    public static String getServiceterms(String codeNation) {
        // Same locale mapping as getPrivacy, choosing among the service-terms constants.
        if (codeNation.equalsIgnoreCase("zh_CN") || codeNation.equalsIgnoreCase("zh_TW")
                || codeNation.equalsIgnoreCase("zh_HK")) {
            return GDConfig.SERVICE_TERMS_TW;
        } else if (codeNation.equalsIgnoreCase("th_TH")) {
            return GDConfig.SERVICE_TERMS_TH;
        } else if(codeNation.equalsIgnoreCase("ko_KR")){
            return GDConfig.SERVICE_TERMS_KR;
        }else {
            return GDConfig.SERVICE_TERMS_EN;
        }
    }

    public static String getSuratcara(String codeNation) {
        // Same locale mapping again, choosing among the SURAT_CARA constants.
        if (codeNation.equalsIgnoreCase("zh_CN") || codeNation.equalsIgnoreCase("zh_TW")
                || codeNation.equalsIgnoreCase("zh_HK")) {
            return GDConfig.SURAT_CARA_TW;
        } else if (codeNation.equalsIgnoreCase("th_TH")) {
            return GDConfig.SURAT_CARA_TH;
        } else if(codeNation.equalsIgnoreCase("ko_KR")){
            return GDConfig.SURAT_CARA_KR;
        }else {
            return GDConfig.SURAT_CARA_EN;
        }
    }

    /**
     * 获取CSF
     */
    public static String getCSF(Context context) {
        //get signature
        PackageManager pm = context.getPackageManager();
        // Returns null, after logging, when the package lookup or the SHA1 digest is unavailable.
        // Otherwise only the first entry of the signatures array is hashed.
        String packagename = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packagename, flags);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("GDSDK", "getCSF: ", e);
            return null;
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        // SHA1
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            Log.e("GDSDK", "getCSF: ", e);
            return null;
        }
        byte[] publicKeyBytes = md.digest(cert);
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < publicKeyBytes.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 to leave
            // a zero-padded pair. Byte 0x0A gives 266, then "10a", then "0a"; byte -1 masks to
            // 255, gives 511, then "1ff", then "ff".
            hexString.append(Integer.toString((publicKeyBytes[i] & 0xff) + 0x100, 16).substring(1));
            // A colon goes between pairs but not after the last, so the 20-byte SHA1 digest
            // becomes 59 characters, such as "0A:FF:..." after upper-casing.
            if (i < publicKeyBytes.length - 1) {
                hexString.append(":");
            }
        }
        String csf = hexString.toString().toUpperCase();
        GDDebug.debug(context, "getCSF:" + csf);
        return csf;
    }

    /**
     * 获取Android模拟器基本信息
     */
    public static Map<String,String> getAndroidEmulatorData(Context context) {
        // Fills four keys: the IMEI entry is always empty, and a null serial or operator name
        // becomes "". The build details are seven Build fields joined with " , " and lowercased.
        Map<String, String> emulator = new HashMap<>();
        String androidSerial = Build.SERIAL;
        String androidIMEI = "";
        // 获取手机运营商信息
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String androidNetworkOperator = tm.getNetworkOperatorName();
        //build info
        String androidBuildDetails = (Build.FINGERPRINT + " , "
                + Build.DEVICE + " , " + Build.MODEL + " , " + Build.BRAND
                + " , " + Build.PRODUCT + " , " + Build.MANUFACTURER + " , "
                + Build.HARDWARE).toLowerCase();
        androidSerial = (androidSerial == null) ? "" : androidSerial;
        androidNetworkOperator = (androidNetworkOperator == null) ? "" : androidNetworkOperator;
        emulator.put("androidSerial", androidSerial);
        emulator.put("androidIMEI", androidIMEI);
        emulator.put("androidNetworkOperator", androidNetworkOperator);
        emulator.put("androidBuildDetails", androidBuildDetails);
        return emulator;
    }

    /**
     * 设置域名并获取广告地址
     */
    public static String getADUrl(Context context) {
        // GDDomains.setUrl(context) runs before the GDConfig field is read; the two getters below
        // follow the same order.
        GDDomains.setUrl(context);
        return GDConfig.GD_ADV_START;
    }

    /**
     * 设置域名并获取错误日志地址
     */
    public static String getErrorLogUrl(Context context) {
        GDDomains.setUrl(context);
        return GDConfig.ERR_LOG_URL;
    }

    /**
     * 设置域名并获取事件日志地址
     */
    public static String getLogUrl(Context context) {
        GDDomains.setUrl(context);
        return GDConfig.EVENT_LOG_URL;
    }

    /**
     * Inverse of getThirdType for codes 0 to 5. Any other code yields "unknown", which
     * getThirdType maps back to -1.
     */
    public static String getSiteCode(int thirdType) {
        String type = null;
        if (thirdType == 0) {
            type = "fb";
        } else if (thirdType == 1) {
            type = "line";
        } else if (thirdType == 2) {
            type = "google";
        } else if (thirdType == 3) {
            type = "twitter";
        } else if (thirdType == 4) {
            type = "apple";
        } else if (thirdType == 5) {
            type = "whatsapp";
        } else {
            type = "unknown";
        }
        return type;
    }

    public static int getThirdType(String type) {
        // An unmatched string gives -1; "tourist", for example, is accepted by getSiteName but not
        // here. A null type throws NullPointerException in the string switch.
        int thirdType = 0;
        switch (type) {
            case "fb":
                thirdType = 0;
                break;
            case "line":
                thirdType = 1;
                break;
            case "google":
                thirdType = 2;
                break;
            case "twitter":
                thirdType = 3;
                break;
            case "apple":
                thirdType = 4;
                break;
            case "whatsapp":
                thirdType = 5;
                break;
            default:
                thirdType = -1;
                break;
        }

        return thirdType;
    }

    public static String getSiteName(String type) {
        // Each provider string and "tourist" map to themselves. Any other string, including
        // "unknown", falls back to "account", and null throws NullPointerException.
        String siteName = "account";
        switch (type) {
            case "line":
                siteName = "line";
                break;
            case "fb":
                siteName = "fb";
                break;
            case "google":
                siteName = "google";
                break;
            case "twitter":
                siteName = "twitter";
                break;
            case "apple":
                siteName = "apple";
                break;
            case "whatsapp":
                siteName = "whatsapp";
                break;
            case "tourist":
                siteName = "tourist";
                break;
        }
        return siteName;
    }
}
