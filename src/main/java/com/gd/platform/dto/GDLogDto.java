/*
 * Six string fields with plain accessors that together name a log event's user, session, role and
 * server. Values that look numeric, such as the role level, are also kept as strings, so no
 * parsing or range check happens here.
 */
package com.gd.platform.dto;

/** The user, role and server an event log line names. */
public class GDLogDto {

    /**
     * Every field starts null and changes only through its setter; nothing ties userid to sessid
     * or roleid to rolename.
     */
    private String userid;
    private String sessid;
    private String roleid;
    private String rolename;
    private String roleLevel;
    private String servercode;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }
}
