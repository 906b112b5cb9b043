package com.ironsource.adqualitysdk.sdk.bridge;

// Whether the ad network SDK that a probe names is in the app.
final class ClassChecker {
    static boolean check(SdkProbe probe) {
        try {
            return probe.getTargetClass() != null;
        } catch (LinkageError missing) {
            return false;
        }
    }
}
