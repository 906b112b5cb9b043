package com.gd.platform.dto;

import java.util.List;

/**
 * The reply of a guest login. The other logins (third-party, automatic, member) reply the same way
 * and extend it.
 */
public class GDTourLoginNew {

    public DataBean data;

    public static class DataBean {
        public LgBean lg;
        public SvrBean svr;
        public StsBean sts;
        public RfctBean rfct;

        /** The signed-in user; currentType is the login type as text, isAdmin is Base64. */
        public static class LgBean {
            public String userid;
            public String sessionid;
            public String token;
            public String currentType;
            public String showname;
            public List<GDBindingUserAccountInfo> data;
            public String showid;
            public String randomPwd;
            public String isAdmin;
        }
    }
}
