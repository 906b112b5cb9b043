package com.gd.platform.dto;

/** The reply of the SDK's configuration request (versions, login channels, switches). */
public class GDGetConfig {

    public DataBean data;

    public static class DataBean {
        /** The Facebook permissions to ask for. */
        public String[] fuf;
        public WhatsappBean whatsapp;
        /** Facebook share type. */
        public String fst;
        public int packageUpdate;
        public int showPackageUpdateView;
        public String updateContent;
        public String packageUrl;
        public String newestPackageVersion;
        public String isShowFb;
        public String sdkNewestVersion;
        public int sdkUpdate;
        public String sdkUpdateUrl;
        public String sdkFileKey;
        public String filename;
        public String fileSize;
        public int isAppointLanguage;
        public String language;
        public int showNotice;
        public String noticeUrl;
        /** The login channels offered, e.g. "phone,account,fb". */
        public String loginType;
        public int childRegOn;
        public int commentOn;
        /** 0 lets a user be signed in again automatically. */
        public int mhbr;
        /** 1 lets users cancel their account. */
        public int urfs;
    }

    public static class WhatsappBean {
        public String bussinessId;
    }
}
