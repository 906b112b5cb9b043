/*
 * Requests the ad configuration as request type 1602 and, on code 1000, copies isTip and flag from
 * the euUs block of the response data into the result map next to the code. getAdsConfig builds
 * and signs the form body and posts it, and the base request cycle then hands the response to
 * jsonRequestHandle.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Log;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Packname: com.gd.platform.action
 */
public class GDAdsConfigAction extends GDAction {

    private static final String TAG = "GDSDK_AdsConfigAction";

    public GDAdsConfigAction(Context context) {
        super(context);
        // setContext is called so that an Activity context gets its loading dialog.
        setContext(context);
    }

    public void getAdsConfig() {
        HashMap<String, String> mapBody = new HashMap<>();
        String appVersion = GDAppInfo.getInstance().getVersionCode(context);
        // A fixed SDK version is both sent and signed.
        String sdkVersion = "999";
        String gamecode = ResLoader.getString(context, "gd_gamecode");
        String platform = ResLoader.getString(context, "gd_platform");
        String comefrom = "android";
        String timestamp = GDTimeUtil.getTimestamp();

        // The signature covers version, sdkVersion, gamecode, platform, comefrom and timestamp in
        // that order and then the key string, which is not the put order below; changing any value
        // or the order changes the signature.
        StringBuffer toMd5 = new StringBuffer(appVersion)
                .append(sdkVersion).append(gamecode).append(platform).append(comefrom).append(timestamp)
                .append("YOUR_SIGN_KEY");
        String signature = MD5.getMD5(toMd5.toString());

        mapBody.put("gamecode", gamecode);
        mapBody.put("sdkVersion", sdkVersion);
        mapBody.put("version", appVersion);
        mapBody.put("platform", platform);
        mapBody.put("comefrom", comefrom);
        mapBody.put("timestamp", timestamp);
        mapBody.put("signature", signature);

        GDPostBean bean = new GDPostBean(GDConfig.GD_GET_ADS_CONFIG, 1602, mapBody);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType, int code, GDPostBean bean) {
        // The code is stored for every request type, so callers also see failure codes.
        Map<String, Object> map = getMap();
        map.put("code", code);

        if (requestType == 1602) {
            if (code == 1000) {
                JSONObject jsonObject = (JSONObject) response.opt("data");
                JSONObject euUsMap = (JSONObject) jsonObject.opt("euUs");
                int isTip = 0;
                String flag = null;
                // getInt and getString throw when a key is missing or has the wrong type, so isTip
                // stays 0 and flag null, unless isTip was read before flag failed.
                try {
                    isTip = euUsMap.getInt("isTip");
                    flag = euUsMap.getString("flag");
                } catch (Exception e) {
                    Log.e(TAG, "jsonRequestHandle:" + Objects.requireNonNull(e.getLocalizedMessage()));
                }
                GDDebug.debug(context, "isTip=" + isTip + ",flag=" + flag);

                // 将 isTip, flag 存入 map
                map.put("isTip", isTip);
                map.put("flag", flag);
            } else {
                Log.e(TAG, "GET_ADS_CONFIG request code: " + code);
            }
        }
    }
}
