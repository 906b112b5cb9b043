package com.gd.platform.dto;

/** The server part of a login reply: the server the user played last. */
public class SvrBean {

    public String code;
    public DataBean data;

    public static class DataBean {
        public String servercode;
        public String serverName;
        public String port;
        public String address;
        public String repairNoticeContext;
        public int status;
    }
}
