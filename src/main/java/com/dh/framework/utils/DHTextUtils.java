/*
 * Only null and zero-length text count as empty; a single space does not.
 */
package com.dh.framework.utils;

public class DHTextUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
