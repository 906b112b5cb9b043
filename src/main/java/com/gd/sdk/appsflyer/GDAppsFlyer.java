/*
 * Starts AppsFlyer with the dev key from resources and handles invite attribution. A non-organic
 * first launch whose conversion data holds invite_event_key is turned into a string map and passed
 * to onAppOpenAttribution, as a direct deep-link open is. That method merges the data into the
 * static sAfConversionMap, drops keys already cached in GDAFActiveInviteSharedPreferences, builds
 * a callback bean with Util.buildCallBackBean, caches it and starts GDActiveInviteService. init
 * must run before any attribution, because it creates sAfConversionMap, which the listener and
 * Util both read. buildInviteLink creates share links whose parameters are the keys that
 * attribution later reads back.
 */
package com.gd.sdk.appsflyer;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.sdk.appsflyer.dto.CacheBean;
import com.gd.sdk.appsflyer.service.GDActiveInviteService;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class GDAppsFlyer {

    /**
     * Shared with Util.buildCallBackBean. It is replaced on each init, and between inits it only
     * grows, because attributions merge into it with putAll and nothing clears it, so keys from an
     * earlier attribution stay visible later.
     */
    public static Map<String, Object> sAfConversionMap;

    private static final String TAG = "GDSDK_AppsFlyer";

    /**
     * 初始化 AppsFlyer
     */
    public static void init(Context context) {

        Log.d(TAG, "init start.");

        sAfConversionMap = new HashMap<String, Object>();

        String devKey = ResLoader.getString(context, "gd_appsflyer_key");
        // The key is saved to the config store even when empty, before the empty check decides
        // whether AppsFlyer starts at all.
        GDLib.getInstance().getConfigSP(context).setAppsflyerKey(devKey);
        if (!devKey.isEmpty()) {
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {

                    for (String attrName: conversionData.keySet())
                        Log.d(TAG, "Conversion attribute: " + attrName + " = " + conversionData.get(attrName));

                    // requireNonNull throws NullPointerException when af_status or is_first_launch
                    // is missing, so those keys are required here.
                    if (Objects.requireNonNull(conversionData.get("af_status")).toString().equals("Non-organic")) {
                        if (Objects.requireNonNull(conversionData.get("is_first_launch")).toString().equals("true")) {
                            Log.i(TAG,"Conversion: First Launch");
                            // Only an invite install carries invite_event_key; other non-organic
                            // first launches are logged and dropped.
                            if (conversionData.containsKey("invite_event_key")){
                                Log.i(TAG,"Conversion: This is deferred deep linking.");
                                Map<String, String> newMap = new HashMap<>();
                                // String.valueOf turns a null value into the text "null", so the
                                // later (String) casts on sAfConversionMap see strings.
                                for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                                    newMap.put(entry.getKey(),String.valueOf(entry.getValue()));
                                }
                                onAppOpenAttribution(newMap);
                            } else {
                                Log.i(TAG,"Conversion: This is not deferred deep linking.");
                            }
                        } else {
                            Log.i(TAG,"Conversion: Not First Launch");
                        }
                    } else {
                        Log.i(TAG,"Conversion: This is an organic install.");
                    }
                }

                @Override
                public void onConversionDataFail(String s) {
                    Log.e(TAG, "onConversionDataFail: " + s);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                    // Data forwarded from onConversionDataSuccess always holds is_first_launch, so
                    // its absence marks a direct deep-link open.
                    if (!conversionData.containsKey("is_first_launch"))
                        Log.i(TAG,"onAppOpenAttribution: This is NOT deferred deep linking");

                    for (String attrName : conversionData.keySet())
                        Log.d(TAG, "Deeplink attribute: " + attrName + " = " + conversionData.get(attrName));

                    Log.i(TAG,"onAppOpenAttribution: Deep linking into "+ conversionData.get("deep_link_value"));

                    // Merging means a key present in an earlier attribution but not in this one
                    // keeps its old value.
                    sAfConversionMap.putAll(conversionData);
                    //儲存callBackBean至sp中


                    //判斷重複
                    String inviteEventKey = (String)sAfConversionMap.get("invite_event_key");
                    Log.i(TAG,"inviteEventKey: {"+inviteEventKey+"}");

                    // Each invite_event_key is cached and called back at most once. A key already
                    // in the cache stops here, so repeated attributions for the same invite do
                    // nothing. An open without a key is not an invite and stops here too.
                    boolean isKeySaved = false;
                    HashMap<String,CacheBean> cacheMap = new GDAFActiveInviteSharedPreferences(context).getCacheMap();
                    for (String key : cacheMap.keySet()){
                        if (key.equals(inviteEventKey)){
                            isKeySaved = true;
                            break;
                        }
                    }
                    Log.i(TAG,"isKeySaved = {"+isKeySaved+"}");
                    if (isKeySaved || inviteEventKey == null) return;

                    CacheBean cacheBean = new CacheBean();
                    cacheBean.mEventKey = inviteEventKey;
                    // buildCallBackBean reads sAfConversionMap, so it must run after the putAll
                    // above.
                    cacheBean.mCallbackBean = Util.buildCallBackBean(context);

                    // Saving the key here is what makes the cache check reject later attributions
                    // carrying the same invite_event_key.
                    new GDAFActiveInviteSharedPreferences(context).saveCacheBeanToMap(cacheBean);

                    //開啟服務 callback
                    GDActiveInviteService.startActionCallBack(context);
                }

                @Override
                public void onAttributionFailure(String s) {
                    Log.e(TAG, "onAttributionFailure: " + s);
                }
            };

            AppsFlyerLib.getInstance().setDebugLog(true);
            // The listener is registered through init before the invite OneLink id is set and
            // before start, which comes last.
            AppsFlyerLib.getInstance().init(devKey, conversionListener, context);
            AppsFlyerLib.getInstance().enableTCFDataCollection(true);
            // If the lookup throws, the id stays "" and, not being "0", is still passed to
            // setAppInviteOneLink; only the literal "0" skips it.
            String appInviteOneLinkId = "";
            try {
                appInviteOneLinkId = ResLoader.getString(context, "gd_app_invite_one_link_id");
            } catch (Exception e) {
                Log.e(TAG, "沒找到 gd_app_invite_one_link_id值，AF邀請功能受限。");
            }
            if (appInviteOneLinkId.equals("0")){
                Log.i(TAG, "appInviteOneLinkId為0，AF邀請不啟用，功能受限。");
            }else {
                AppsFlyerLib.getInstance().setAppInviteOneLink(appInviteOneLinkId);
            }
            AppsFlyerLib.getInstance().start(context);

            // Records the init call and the dev key in the debug store; the else branch records an
            // error note instead.
            new GDDebugSharedPreferences(context).addRequiredMethod(
                    GDDebugSharedPreferences.GD_AF_INIT,
                    GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN,"{key:"+devKey+", event:init}");
        } else {
            new GDDebugSharedPreferences(context).addRequiredMethod(
                    GDDebugSharedPreferences.GD_AF_INIT,
                    GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN,"{媒体数据出错！！请联系我方技术}");
        }
    }

    /**
     * 生成AF邀请链接
     * @param channel 渠道
     * @param machineId 机器码
     * @param buildInviteLinkListener 生成结果回调接口
     */
    public static void buildInviteLink(
            Context context,String userID, String severCode, String roleID, String roleName,
            String inviteEventKey,String inviteEventValue, String channel,
            String machineId, BuildInviteLinkListener buildInviteLinkListener){
        // userID becomes the referrer uid and channel the link channel, and the inviter_*
        // parameters carry the server, role and machine that Util.buildCallBackBean reads back
        // after attribution.
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(context);
        linkGenerator.setReferrerUID(userID);
        linkGenerator.setChannel(channel);
        linkGenerator.addParameter("inviter_server_code",severCode);
        linkGenerator.addParameter("inviter_role_id",roleID);
        linkGenerator.addParameter("inviter_role_name",roleName);
        linkGenerator.addParameter("invite_event_key",inviteEventKey);
        // invite_event_value is added only when non-empty, while every other parameter is added as
        // given.
        if (inviteEventValue != null && !inviteEventValue.isEmpty())
            linkGenerator.addParameter("invite_event_value",inviteEventValue);
        linkGenerator.addParameter("invite_machine_id", machineId);
        CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(String s) {
                Log.i(TAG,"生成AppsFlyer邀請鏈接成功。");
                // A link without "?" is treated as a short link. It is trimmed, literal
                // backslash-r and backslash-n text is removed, and the force flag is appended, so
                // "abc123" becomes "abc123?af_force_deeplink=true".
                if (!s.contains("?")){
                    Log.i(TAG,"AF生成短鏈接，添加af_force_deeplink=true");
                    s = s.trim().replace("\\r","").replace("\\n","");
                    s += "?af_force_deeplink=true";
                }
                buildInviteLinkListener.onResult(true, s, "Build Invite Link Success");
                // The invite is logged with the application context only after the listener has
                // received the URL.
                ShareInviteHelper.logInvite(context.getApplicationContext(),channel,null);
            }

            @Override
            public void onResponseError(String s) {
                Log.e(TAG, "onResponseError: {"+s+"}");
                // On failure the listener gets success false, a null URL and the error text as the
                // message.
                buildInviteLinkListener.onResult(false,null,s);
            }
        };
        linkGenerator.generateLink(context, listener);
    }

    /**
     * 生成AF邀請鏈接的callback
     */
    public interface BuildInviteLinkListener{
        void onResult(boolean success,String url,String message);
    }

    public static String base64Encode(String str){
        String strBase64 = "";

        // getBytes uses the default charset, and NO_WRAP keeps the output on one line with no line
        // breaks.
        strBase64 = new String(Base64.encode(str.getBytes(), Base64.NO_WRAP));

        return strBase64;
    }

    public static String base64Decode(String str){
        String strBase64 = "";
        try{
            // Malformed input is caught and logged, and the method then returns "".
            strBase64 = new String(Base64.decode(str.getBytes(), Base64.NO_WRAP));
        }catch (Exception e){
            e.printStackTrace();
        }

        return strBase64;
    }
}
