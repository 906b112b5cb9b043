package com.gd.sdk.appsflyer.dto;

/**
 * The invite-reward request sent to the server; the field names are its JSON keys.
 */
public class ActiveInviteRewardBean {
    public String activityid;
    public String platform;
    public String version;
    public CurrentUserInfoBean current_user_info;

    /**
     * The user who claims the reward.
     */
    public static class CurrentUserInfoBean {
        public String userid;
        public String serverid;
        public String roleid;
        public String rolename;
        public String machineid;
    }
}
