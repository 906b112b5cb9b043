package com.gd.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The tap target of a local notification: brings the game's own screen to the front and closes.
 */
public class GdNotificationHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(launch);
        }
        finish();
    }
}
