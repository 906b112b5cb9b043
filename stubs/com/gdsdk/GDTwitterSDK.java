package com.gdsdk;

import android.app.Activity;
import android.content.Intent;

import com.gdsdk.dto.GDTwitterLoginResult;

/**
 * Stand-in for the Twitter login wrapper: no Twitter server is reached. The login intent stands
 * for the Twitter authorisation screen of a device with one local Twitter user, whose id is made
 * from the app's package; the screen hands that intent back with RESULT_OK when the user agrees.
 */
public class GDTwitterSDK {
    private static final String EXTRA_USER_ID = "twitterUserId";

    public static void twitterLogin(Activity activity, int requestCode) {
        Intent intent = new Intent("com.twitter.sdk.android.AUTHORIZE")
                .putExtra(EXTRA_USER_ID, String.valueOf(Math.abs((long) ("twitter" + activity.getPackageName()).hashCode())));
        activity.startActivityForResult(intent, requestCode);
    }

    public static GDTwitterLoginResult handleLoginResult(int resultCode, Intent data) {
        GDTwitterLoginResult result = new GDTwitterLoginResult();
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (resultCode != Activity.RESULT_OK || userId == null) {
            result.message = "Twitter authorisation was cancelled";
            return result;
        }
        result.isSuccess = true;
        result.userInfo = new GDTwitterLoginResult.UserInfo();
        result.userInfo.userId = userId;
        return result;
    }
}
