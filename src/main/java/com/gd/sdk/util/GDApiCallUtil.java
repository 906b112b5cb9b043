/*
 * Singleton that debounces repeated SDK calls. Each check method passes a fixed key to one shared
 * test, which answers true when the same key was accepted less than REPLY_TIME milliseconds
 * earlier. Only the latest key and time are remembered, so a different key in between resets the
 * window. The public flags are shared state that the shown methods never read.
 */
package com.gd.sdk.util;

public class GDApiCallUtil {
    /**
     * Window in milliseconds: "Pay" at t=1000 and then again at t=1400 is rejected, while at
     * t=1500 it is accepted because 500 is not less than 500.
     */
    public static final int REPLY_TIME = 500;
    private static final GDApiCallUtil ourInstance = new GDApiCallUtil();
    public boolean isBindCall = false;
    public boolean isCheckServerCall = false;
    public boolean isServerListCall = false;
    public boolean isAppReviewCall = false;
    public boolean isInviteLinkCall = false;
    public boolean isInvitationRewardsCall = false;
    public boolean isStartCall = false;
    public boolean isLoginCall = false;
    private String lastCalledApi = "";
    private long lastCallTimeStamp = 0;

    public static GDApiCallUtil getInstance() {
        return ourInstance;
    }

    private GDApiCallUtil() {

    }

    public boolean checkWhatsAppReplyCall() {
        return extracted("WhatsApp");

    }

    public boolean checkStartGameForEventRecordedCall() {
        return extracted("StartGameForEventRecorded");
    }

    public boolean checkFacebookShareImageReplyCall() {
        return extracted("FacebookShareImage");
    }

    public boolean checkLineShareReplyCall() {
        return extracted("LineShare");
    }

    public boolean checkFacebookShareUrlReplyCall() {
        return extracted("FacebookShareUrl");

    }

    public boolean checkMemberCenterReplyCall() {
        return extracted("MemberCenter");
    }

    public boolean checkCSReplyCall() {
        return extracted("CS");
    }

    public boolean checkSinglePayReplyCall() {
        return extracted("SinglePay");
    }

    public boolean checkPayReplyCall() {
        return extracted("Pay");
    }

    public boolean checkWebPayReplyCall() {
        return extracted("WebPay");
    }

    public boolean checkCheckServerReplyCall() {
        return extracted("CheckServer");
    }

    /**
     * Returns true to reject. A rejected call leaves the stored time unchanged, so the window runs
     * from the last accepted call: accepted at 0, rejected at 300, accepted at 600. Keys compare
     * exactly, so "Pay" and "WebPay" never block each other.
     */
    private boolean extracted(String apiName) {
        long time = System.currentTimeMillis();
        if (lastCalledApi.equals(apiName)) {
            if (lastCallTimeStamp > 0) {
                // if the call time is not long after the last call, reject the call
                if ((time - lastCallTimeStamp) < REPLY_TIME) {
                    return true;
                }

            }
        }
        lastCalledApi = apiName;
        lastCallTimeStamp = time;
        return false;
    }
}
