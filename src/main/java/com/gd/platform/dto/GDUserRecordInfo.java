/*
 * Plain bean for one stored login record: a user id, a display name, a session id and two integer
 * type codes, each read and written through its own getter and setter with no checks on the
 * values.
 */
package com.gd.platform.dto;

/** An account signed in on this device (GDUserRecordDb). */
public class GDUserRecordInfo {

    private String userId;
    private String userName;
    /**
     * Nothing in this class ties userLoginType to thirdType, so any pairing rule between them is
     * kept by whoever sets them.
     */
    private int userLoginType;
    private String userSessionid;
    private int thirdType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserLoginType() {
        return userLoginType;
    }

    public void setUserLoginType(int userLoginType) {
        this.userLoginType = userLoginType;
    }

    public String getUserSessionid() {
        return userSessionid;
    }

    public void setUserSessionid(String userSessionid) {
        this.userSessionid = userSessionid;
    }

    public int getThirdType() {
        return thirdType;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }
}
