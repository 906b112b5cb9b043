/*
 * Holds the bound accounts with a getter and setter per field and no logic: a user id, four int
 * type fields (phone, e-mail, Facebook, LINE) and eight name fields (those four plus Google,
 * Twitter, Apple and WhatsApp). Nothing checks or links the values, so an unset name stays null
 * and an unset type stays 0.
 */
package com.gd.platform.dto;

/** The accounts a user has bound, per channel (GDBindingUserRecordDb). */
public class GDBindingUserRecord {

    /**
     * The user id is kept as text; every other field here is read against this id.
     */
    private String userId;
    /**
     * Only phone, e-mail, Facebook and LINE carry an int type beside their name; Google, Twitter,
     * Apple and WhatsApp have a name field alone. The int values are stored as given, and 0 is
     * what a type that was never set holds.
     */
    private int userTypePhone;
    private int userTypeEmail;
    private int userTypeFacebook;
    private int userTypeLine;
    /**
     * One display name per channel; null means no name was set for that channel on this object.
     */
    private String userPhoneName;
    private String userEmailName;
    private String userFacebookName;
    private String userLineName;
    private String userGoogleName;
    private String userTwitterName;
    private String userAppleName;
    private String userWhatsAppName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserTypePhone() {
        return userTypePhone;
    }

    public void setUserTypePhone(int userTypePhone) {
        this.userTypePhone = userTypePhone;
    }

    public int getUserTypeEmail() {
        return userTypeEmail;
    }

    public void setUserTypeEmail(int userTypeEmail) {
        this.userTypeEmail = userTypeEmail;
    }

    public int getUserTypeFacebook() {
        return userTypeFacebook;
    }

    public void setUserTypeFacebook(int userTypeFacebook) {
        this.userTypeFacebook = userTypeFacebook;
    }

    public int getUserTypeLine() {
        return userTypeLine;
    }

    public void setUserTypeLine(int userTypeLine) {
        this.userTypeLine = userTypeLine;
    }

    public String getUserPhoneName() {
        return userPhoneName;
    }

    public void setUserPhoneName(String userPhoneName) {
        this.userPhoneName = userPhoneName;
    }

    public String getUserEmailName() {
        return userEmailName;
    }

    public void setUserEmailName(String userEmailName) {
        this.userEmailName = userEmailName;
    }

    public String getUserFacebookName() {
        return userFacebookName;
    }

    public void setUserFacebookName(String userFacebookName) {
        this.userFacebookName = userFacebookName;
    }

    public String getUserLineName() {
        return userLineName;
    }

    public void setUserLineName(String userLineName) {
        this.userLineName = userLineName;
    }

    public String getUserGoogleName() {
        return userGoogleName;
    }

    public void setUserGoogleName(String userGoogleName) {
        this.userGoogleName = userGoogleName;
    }

    public String getUserTwitterName() {
        return userTwitterName;
    }

    public void setUserTwitterName(String userTwitterName) {
        this.userTwitterName = userTwitterName;
    }

    public String getUserAppleName() {
        return userAppleName;
    }

    public void setUserAppleName(String userAppleName) {
        this.userAppleName = userAppleName;
    }

    /**
     * Every channel has its own field, getter and setter, and nothing is keyed by a channel code,
     * so a new channel needs all three added.
     */
    public String getUserWhatsAppName() {
        return userWhatsAppName;
    }

    public void setUserWhatsAppName(String userWhatsAppName) {
        this.userWhatsAppName = userWhatsAppName;
    }
}
