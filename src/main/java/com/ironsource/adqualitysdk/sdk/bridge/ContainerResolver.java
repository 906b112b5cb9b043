package com.ironsource.adqualitysdk.sdk.bridge;

import android.webkit.WebView;
import java.util.List;

// Finds the web views that show an ad.
interface ContainerResolver {
    List<WebView> loadViews(Object ad);
}
