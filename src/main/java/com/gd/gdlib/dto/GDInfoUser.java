/*
 * Keeps one signed-in user's ids, session credentials, display name and two type numbers as a
 * mutable bean whose getters return exactly what the setters stored; text fields are null and the
 * two ints 0 until set.
 */
package com.gd.gdlib.dto;

/** The signed-in user the SDK keeps (GDInfoUserDB). */
public class GDInfoUser {

    private String userid;
    private int loginType;
    private String sessionid;
    /**
     * The gift and message requests read the session id and token together, putting both in the
     * request body and in the signature.
     */
    private String token;
    private String showname;
    private int thirdType;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public int getThirdType() {
        return thirdType;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }
}
