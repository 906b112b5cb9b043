/*
 * Carries the version-check fields as plain values, set one at a time and read through getters,
 * with no checks or conversions of its own.
 */
package com.gd.sdk.dto;

/**
 * The version check's answer, handed from GDCheckVersionAction to GdCheckVersionActivity.
 */
public class GDVersionInfo {
    /**
     * Each int field stays 0 and each String field stays null until its setter runs, so a field
     * the reply never set reads as 0 or null.
     */
    private int packageUpdate;
    private int showPackageUpdateView;
    private String updateContent;
    private String packageUrl;
    private int newestPackageVersion;
    /**
     * Unlike the other flags, this one is a String, so it is set and kept as text rather than as a
     * number.
     */
    private String isShowFb;
    private int sdkNewestVersion;
    private int sdkUpdate;
    private String sdkUpdateUrl;
    private String sdkFileKey;
    private String filename;
    /**
     * Kept as text exactly as it was set; nothing here parses it into a number.
     */
    private String fileSize;
    private int isAppointLanguage;
    private String language;
    private int showNotice;
    private String noticeUrl;

    /**
     * The getters and setters store and return each field as it is, with no defaults applied.
     */
    public int getPackageUpdate() {
        return packageUpdate;
    }

    public void setPackageUpdate(int packageUpdate) {
        this.packageUpdate = packageUpdate;
    }

    public int getShowPackageUpdateView() {
        return showPackageUpdateView;
    }

    public void setShowPackageUpdateView(int showPackageUpdateView) {
        this.showPackageUpdateView = showPackageUpdateView;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setNewestPackageVersion(int newestPackageVersion) {
        this.newestPackageVersion = newestPackageVersion;
    }

    public void setIsShowFb(String isShowFb) {
        this.isShowFb = isShowFb;
    }

    public void setSdkNewestVersion(int sdkNewestVersion) {
        this.sdkNewestVersion = sdkNewestVersion;
    }

    public void setSdkUpdate(int sdkUpdate) {
        this.sdkUpdate = sdkUpdate;
    }

    public void setSdkUpdateUrl(String sdkUpdateUrl) {
        this.sdkUpdateUrl = sdkUpdateUrl;
    }

    public void setSdkFileKey(String sdkFileKey) {
        this.sdkFileKey = sdkFileKey;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setIsAppointLanguage(int isAppointLanguage) {
        this.isAppointLanguage = isAppointLanguage;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getShowNotice() {
        return showNotice;
    }

    public void setShowNotice(int showNotice) {
        this.showNotice = showNotice;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }
}
