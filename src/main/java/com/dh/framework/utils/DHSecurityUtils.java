package com.dh.framework.utils;

import android.util.Base64;

public class DHSecurityUtils {

    public static class Base64Utils {
        /**
         * Base64 on one line (no line breaks), as it goes into request fields.
         */
        public static String encode(byte[] data) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }
}
