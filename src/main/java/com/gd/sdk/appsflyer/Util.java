/*
 * Builds the two request beans for invite rewards. buildCallBackBean copies invite and inviter
 * fields from GDAppsFlyer.sAfConversionMap, so it needs GDAppsFlyer.init to have run and an
 * attribution to have filled the map. buildRewardBean describes the current user, role and device
 * from GDLib and GDAppInfo instead.
 */
package com.gd.sdk.appsflyer;

import android.content.Context;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.appsflyer.dto.ActiveInviteCallbackBean;
import com.gd.sdk.appsflyer.dto.ActiveInviteRewardBean;

import java.util.Map;
import java.util.UUID;

public class Util {

    //創建回調用的參數類
    static ActiveInviteCallbackBean buildCallBackBean(Context context){
        Map<String, Object> afConversionMap = GDAppsFlyer.sAfConversionMap;
        String gameCode = ResLoader.getString(context, "gd_gamecode");
        // A random UUID makes each call's id unique, for example game code "g1" gives "afg1"
        // followed by a 36-character UUID.
        String activityId = "af" + gameCode + UUID.randomUUID();
        // A missing key yields null for that field, and the bean is still built.
        String activityType = (String) afConversionMap.get("invite_event_key");
        String inviteEventValue = (String) afConversionMap.get("invite_event_value");
        String clickTime = (String) afConversionMap.get("click_time");
        String installTime = (String) afConversionMap.get("install_time");
        // Defaults to false. parseBoolean is true only for "true" in any case, so a missing key,
        // whose text is "null", gives false.
        boolean isFirstLaunch = false;
        try {
            // values arrive as strings from the attribution map
            isFirstLaunch = Boolean.parseBoolean(String.valueOf(afConversionMap.get("is_first_launch")));
        }catch (Exception ignore){}

        //source_info內
        String userId = (String) afConversionMap.get("af_referrer_uid");
        // The inviter_* and invite_machine_id keys are the parameters GDAppsFlyer.buildInviteLink
        // attached to the share link.
        String serverId = (String) afConversionMap.get("inviter_server_code");
        String roleId = (String) afConversionMap.get("inviter_role_id");
        String roleName = (String) afConversionMap.get("inviter_role_name");
        String machineId = (String) afConversionMap.get("invite_machine_id");
        String channel = (String) afConversionMap.get("af_channel");

        //設定值
        ActiveInviteCallbackBean activeInviteCallbackBean = new ActiveInviteCallbackBean();
        activeInviteCallbackBean.activityid = activityId;
        activeInviteCallbackBean.activity_type = activityType;
        activeInviteCallbackBean.gamecode = gameCode;
        activeInviteCallbackBean.orther_parameter = inviteEventValue;
        activeInviteCallbackBean.click_time = clickTime;
        activeInviteCallbackBean.install_time = installTime;
        // The flag is sent as an int, 1 for a first launch and 0 otherwise.
        activeInviteCallbackBean.is_first_launch = isFirstLaunch ? 1 : 0;

        //SourceInfoBean
        ActiveInviteCallbackBean.SourceInfoBean sourceInfoBean = new ActiveInviteCallbackBean.SourceInfoBean();
        sourceInfoBean.userid = userId;
        sourceInfoBean.serverid = serverId;
        sourceInfoBean.roleid = roleId;
        sourceInfoBean.rolename = roleName;
        sourceInfoBean.machineid = machineId;
        sourceInfoBean.channel = channel;

        activeInviteCallbackBean.source_info = sourceInfoBean;
        return activeInviteCallbackBean;
    }

    /**
     * A logged-in user is required, since the getUserInfo result is used without a null check. The
     * role comes from GDAppInfo's stored role info for that user id, while serverId is whatever
     * the caller passes.
     */
    public static ActiveInviteRewardBean buildRewardBean(
            String activityId,String serverId,Context context){
        ActiveInviteRewardBean rewardBean = new ActiveInviteRewardBean();
        ActiveInviteRewardBean.CurrentUserInfoBean currentUserInfoBean = new ActiveInviteRewardBean.CurrentUserInfoBean();

        rewardBean.activityid = activityId;
        rewardBean.platform = ResLoader.getString(context, "gd_platform");
        GDAppInfo gdAppInfo = GDAppInfo.getInstance();
        rewardBean.version = gdAppInfo.getVersionCode(context);
        String userId = GDLib.getInstance().getUserInfo(context).getUserid();
        currentUserInfoBean.userid = userId;
        currentUserInfoBean.serverid = serverId;
        GDRoleIdInfo gdRoleIdInfo = gdAppInfo.getRoleInfo(context,userId);
        currentUserInfoBean.roleid = gdRoleIdInfo.getRoleId();
        currentUserInfoBean.rolename = gdRoleIdInfo.getRoleName();
        currentUserInfoBean.machineid = gdAppInfo.getMachineID(context);
        rewardBean.current_user_info = currentUserInfoBean;
        return rewardBean;
    }
}
