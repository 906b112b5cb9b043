package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

/**
 * Stand-in for the LINE SDK login: no LINE server is reached. The login intent stands for the LINE
 * login screen of a device with one local LINE user, whose id is made from the channel and the
 * app's package; the screen hands that intent back as its result when the user agrees. A login
 * without a channel id fails, and no result is a cancel.
 */
public class LineLoginApi {
    private static final String EXTRA_CHANNEL_ID = "channelId";
    private static final String EXTRA_USER_ID = "lineUserId";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent("com.linecorp.linesdk.LOGIN")
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_USER_ID, "U" + Integer.toHexString((channelId + context.getPackageName()).hashCode()));
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_USER_ID) == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        }
        String channelId = data.getStringExtra(EXTRA_CHANNEL_ID);
        if (channelId == null || channelId.isEmpty()) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, new LineApiError("channel id is required"));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(data.getStringExtra(EXTRA_USER_ID)), null);
    }
}
