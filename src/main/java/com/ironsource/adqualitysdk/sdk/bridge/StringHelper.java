package com.ironsource.adqualitysdk.sdk.bridge;

// Strings read from configs and scripts, without surrounding blanks.
final class StringHelper {
    static String clean(String value) {
        return value == null ? null : value.trim();
    }
}
