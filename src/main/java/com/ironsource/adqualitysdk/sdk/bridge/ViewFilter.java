package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;

// Tells which views the WebView scanner tracks.
interface ViewFilter {
    boolean accept(View view);
}
