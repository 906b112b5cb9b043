package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;

// Hears when an activity has loaded its content and when it is ready.
interface ActivityListener {
    void onActivityLoaded(Activity activity);

    void onActivityReady(Activity activity);
}
