package com.gdsdk.dto;

/**
 * Stand-in for the Twitter login wrapper's result: success, the failure message, the user.
 */
public class GDTwitterLoginResult {
    public boolean isSuccess;
    public String message;
    public UserInfo userInfo;

    public static class UserInfo {
        public String userId;
    }
}
