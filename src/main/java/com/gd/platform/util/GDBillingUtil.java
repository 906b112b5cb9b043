/*
 * Turns a numeric Play Billing response code into its name followed by the code in brackets, and
 * falls back to UNKNOWN for unlisted codes.
 */
package com.gd.platform.util;

/** Names Play Billing's response codes (BillingClient.BillingResponseCode) for logs and tips. */
public class GDBillingUtil {

    public static String getBillingResponseMessageWithCode(int code) {
        String name;
        switch (code) {
            case -3: name = "SERVICE_TIMEOUT"; break;
            case -2: name = "FEATURE_NOT_SUPPORTED"; break;
            case -1: name = "SERVICE_DISCONNECTED"; break;
            case 0: name = "OK"; break;
            case 1: name = "USER_CANCELED"; break;
            case 2: name = "SERVICE_UNAVAILABLE"; break;
            case 3: name = "BILLING_UNAVAILABLE"; break;
            case 4: name = "ITEM_UNAVAILABLE"; break;
            case 5: name = "DEVELOPER_ERROR"; break;
            case 6: name = "ERROR"; break;
            case 7: name = "ITEM_ALREADY_OWNED"; break;
            case 8: name = "ITEM_NOT_OWNED"; break;
            case 12: name = "NETWORK_ERROR"; break;
            default: name = "UNKNOWN"; break;
        }
        // The number is always kept, so 7 gives "ITEM_ALREADY_OWNED(7)" and an unlisted 9 gives
        // "UNKNOWN(9)".
        return name + "(" + code + ")";
    }
}
