package com.gd.platform.util;

import android.util.Patterns;

/** Checks of what the user types. */
public class GDValidator {

    /** Whether the text is a non-empty run of digits (a phone number). */
    public static boolean isNumber(String text) {
        return text.matches("\\d+");
    }

    /** Whether the text is an e-mail address. */
    public static boolean isBindEmail(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
