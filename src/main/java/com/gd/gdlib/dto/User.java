/*
 * Holds the signed-in user's ids, session credentials, site name and two int flags as a mutable
 * bean; getters return what the setters stored, with text fields null and the ints 0 until set.
 */
package com.gd.gdlib.dto;

/** The signed-in user handed to the game. */
public class User {

    private String userId;
    private String sessionId;
    private String token;
    private int loginType;
    private String siteName;
    /**
     * An int rather than a boolean, so it can carry more than two states, and 0 doubles as its
     * unset value.
     */
    private int isAuto;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }
}
