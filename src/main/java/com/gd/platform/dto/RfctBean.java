package com.gd.platform.dto;

/** The refund part of a login reply: what the user owes, signed by dk. */
public class RfctBean {

    public String code;
    public String message;
    public RfctDataBean data;

    public static class RfctDataBean {
        public int ct;
        public String flag;
        public String dk;
    }
}
