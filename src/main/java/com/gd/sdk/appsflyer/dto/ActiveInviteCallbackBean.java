package com.gd.sdk.appsflyer.dto;

/**
 * The invite-activation callback sent to the server; the field names are its JSON keys.
 */
public class ActiveInviteCallbackBean {
    public String activityid;
    public String activity_type;
    public String gamecode;
    public String orther_parameter;
    public String click_time;
    public String install_time;
    public int is_first_launch;
    public SourceInfoBean source_info;

    /**
     * The inviter.
     */
    public static class SourceInfoBean {
        public String userid;
        public String serverid;
        public String roleid;
        public String rolename;
        public String machineid;
        public String channel;
    }
}
