/*
 * Fetches the remote configuration and version data in one signed request (code 1). On success
 * code 1000, it spreads the reply over several preference stores and builds a GDVersionInfo that
 * it puts into the shared result map under "versionInfo". checkVersion gathers game, device,
 * language and network fields, signs some of them with MD5 and posts without a loading indicator.
 * jsonRequestHandle casts the parsed reply to GDGetConfig. For any other code, the map gets a
 * localised error message instead.
 */
package com.gd.sdk.action;

import android.content.Context;
import android.text.TextUtils;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDGetConfig;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.sp.GDAccountCancellationSharePreferences;
import com.gd.sdk.sp.GDAutoLoginSharePreferences;
import com.gd.sdk.sp.GDCommentOnSharePreferences;
import com.gd.sdk.sp.GDFacebookFstSharedPreferences;
import com.gd.sdk.sp.GDFacebookPermissionSharedPreferences;
import com.gd.sdk.sp.GDWhatsAppMerchantIDSharedPreferences;
import com.gd.sdk.util.GDUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDCheckVersionAction extends GDAction {

    public GDCheckVersionAction(Context context) {
        super(context);
    }

    /**
     * 检查版本的api
     */
    public void checkVersion() {
        HashMap<String, String> body = new HashMap<>();
        GDPostBean bean;
        //参数
        String gamecode = ResLoader.getString(context, "gd_gamecode");
        // The SDK version is sent as the fixed string "999" and is also part of the signature.
        String sdkversion = "999";
        String version = GDAppInfo.getInstance().getVersionCode(context);
        String platform = ResLoader.getString(context, "gd_platform");//平台
        String comefrom = "android";//渠道
        String language = GDUtil.getLanguage(context);//语言
        String sysversion = GDAppInfo.getInstance().getSysVersionCode();
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String sysmodel = GDAppInfo.getInstance().getSysModel();
        // Tablets get a "_pad" suffix, so a model "X" is reported as "X_pad".
        if (GDAppInfo.isPad(context)) {
            sysmodel = GDAppInfo.getInstance().getSysModel() + "_pad";
        }
        String timeStr = GDTimeUtil.getTimestamp();
        // Only version, sdkversion, gamecode, platform, comefrom and the timestamp are signed, in
        // that order, with the salt appended; language, sysVersion, sysModel, networkType and
        // machineid are sent but not signed.
        String signature = version + sdkversion + gamecode
                + platform + comefrom + timeStr
                + "INIT_SIGNATURE_SALT_PLACEHOLDER";
        String signatureMd5 = MD5.getMD5(signature);
        body.put("gamecode", gamecode);
        body.put("sdkVersion", sdkversion);
        body.put("version", version);
        body.put("platform", platform);
        body.put("comefrom", comefrom);
        body.put("language", language);
        body.put("timestamp", timeStr);
        body.put("sysVersion", sysversion);
        body.put("sysModel", sysmodel);
        body.put("signature", signatureMd5);
        // Appending "" turns the value into the String the body map needs.
        body.put("networkType", GDUtil.getNetworkType(context) + "");
        body.put("machineid", machineid);
        // GDGetConfig.class is the type the reply is parsed into, and it is read back through
        // getObj in the handler.
        bean = new GDPostBean(GDConfig.GD_CONFIG_INFO, 1,
                body, GDGetConfig.class);
        bean.setShowLoading(false);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject obj, int requestName, int code,
                                  GDPostBean postBean) {
        Map<String, Object> map = getMap();
        map.put("code", code);
        if (requestName == 1) {
            if (1000 == code) {
                GDGetConfig data = (GDGetConfig) postBean.getObj();
                GDGetConfig.DataBean datas = data.data;
                GDVersionInfo info = new GDVersionInfo();
                String firbasePermission = "";
                // The fuf array is joined with commas, so ["a","b"] becomes "a,b"; a null or empty
                // array leaves "", which is still passed to setFacebookPermission.
                if (datas.fuf != null && datas.fuf.length > 0) {
                    String[] perList = datas.fuf;
                    firbasePermission = TextUtils.join(",", perList);
                }
                // The merchant id is written only when it is present and non-empty; otherwise
                // nothing is written for it.
                if (datas.whatsapp != null && datas.whatsapp.bussinessId != null) {
                    if (!datas.whatsapp.bussinessId.isEmpty()) {
                        GDWhatsAppMerchantIDSharedPreferences gdWhatsAppMerchantIDSharedPreferences = new GDWhatsAppMerchantIDSharedPreferences(context);
                        gdWhatsAppMerchantIDSharedPreferences.setWhatsappMerchantId(datas.whatsapp.bussinessId);
                    }
                }
                GDFacebookPermissionSharedPreferences fbPerSp = new GDFacebookPermissionSharedPreferences(context);
                fbPerSp.setFacebookPermission(firbasePermission);
                GDFacebookFstSharedPreferences fbFstSp = new GDFacebookFstSharedPreferences(context);
                fbFstSp.setFacebookFst(datas.fst);
                info.setPackageUpdate(datas.packageUpdate);
                info.setShowPackageUpdateView(datas.showPackageUpdateView);
                String updateContent;
                // The update text comes from the server text if there is any, else from the prompt
                // resource when both packageUpdate and showPackageUpdateView are 1, else from the
                // default resource.
                if (datas.updateContent != null && !datas.updateContent.isEmpty()) {
                    updateContent = datas.updateContent;
                } else if (1 == datas.packageUpdate
                        && 1 == datas.showPackageUpdateView) {
                    updateContent = ResLoader.getString(context, "gd_prompt_content");
                } else {
                    updateContent = ResLoader.getString(context, "gd_version_update_default");
                }
                info.setUpdateContent(updateContent);
                if (datas.packageUrl != null && !datas.packageUrl.isEmpty()) {
                    info.setPackageUrl(datas.packageUrl);
                }
                if (datas.newestPackageVersion != null && !datas.newestPackageVersion.isEmpty()) {
                    // A non-numeric value makes parseInt throw NumberFormatException, which ends
                    // the handler before versionInfo is put into the map.
                    info.setNewestPackageVersion(Integer.parseInt(datas.newestPackageVersion));
                }
                info.setIsShowFb(datas.isShowFb);
                GDLib.getInstance().getConfigSP(context).setIsShowFb(datas.isShowFb);
                if (datas.sdkNewestVersion != null && !datas.sdkNewestVersion.isEmpty()) {
                    info.setSdkNewestVersion(Integer.parseInt(datas.sdkNewestVersion));
                }
                info.setSdkUpdate(datas.sdkUpdate);
                // The download details are copied only when sdkUpdate is 1 and a non-empty URL is
                // given.
                if (datas.sdkUpdate == 1) {
                    if (datas.sdkUpdateUrl != null && !datas.sdkUpdateUrl.isEmpty()) {
                        info.setSdkUpdateUrl(datas.sdkUpdateUrl);
                        info.setSdkFileKey(datas.sdkFileKey);
                        info.setFilename(datas.filename);
                        info.setFileSize(datas.fileSize);
                    }
                }
                int isAppointLanguage = datas.isAppointLanguage;//是否指定语言
                info.setIsAppointLanguage(isAppointLanguage);
                // The language is stored only when isAppointLanguage is 1; any other value removes
                // the stored language.
                if (isAppointLanguage == 1) {
                    info.setLanguage(datas.language);
                    GDLib.getInstance().getConfigSP(context).setLanguage(datas.language);
                } else {
                    GDLib.getInstance().getConfigSP(context).removeLanguage();
                }
                info.setShowNotice(datas.showNotice);//是否显示公告
                // Only showNotice == 1 is stored as true.
                GDLib.getInstance().getConfigSP(context).setIsShowNotice(datas.showNotice == 1);
                if (datas.noticeUrl != null && !datas.noticeUrl.isEmpty()) {
                    info.setNoticeUrl(datas.noticeUrl);
                    GDLib.getInstance().getConfigSP(context).setNoticeUrl(datas.noticeUrl);
                }
                if (datas.loginType != null && !datas.loginType.isEmpty()) {
                    String currentLoginType = datas.loginType;
                    // Trace: "account,phone,mail" loses "phone," and becomes "account,mail";
                    // "account,phone" has no "phone,", so the ",phone" suffix is cut and it
                    // becomes "account".
                    if (currentLoginType.contains("phone") && currentLoginType.contains("account")) {// 包含phone与account时，sdk不显示phone
                        currentLoginType = currentLoginType.replace("phone,", "");
                        if (currentLoginType.endsWith(",phone")) {
                            currentLoginType = currentLoginType.substring(0, currentLoginType.length() - ",phone".length());
                        }
                    }
                    GDLib.getInstance().getConfigSP(context).setLoginType(currentLoginType);
                    GDDebug.debug(context, String.format("登入渠道：%s", currentLoginType));
                }
                GDLib.getInstance().getConfigSP(context).setChildRegOn(datas.childRegOn);

                GDCommentOnSharePreferences commentOnSp = new GDCommentOnSharePreferences(context);
                commentOnSp.save(datas.commentOn == 1);

                // 当mhbr是0时自动登入
                GDAutoLoginSharePreferences.saveAutoLogin(context, datas.mhbr == 0);

                // 是否显示删除账号
                GDAccountCancellationSharePreferences.saveIsCancel(context, datas.urfs == 1);

                // versionInfo is added only on this success path, after all the preference writes
                // above.
                map.put("versionInfo", info);
            } else {
                // On failure the map holds the code and a localised message, but no versionInfo.
                map.put("message", ResLoader.getString(context,
                        "gd_update_error_content"));
            }
        }
    }
}
