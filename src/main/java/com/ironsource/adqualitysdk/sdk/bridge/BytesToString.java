/*
 * Formats a byte array as hexadecimal text, two digits per byte, high nibble first.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

// Bytes as lower-case hex.
final class BytesToString {
    static String convert(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 15 drops sign extension, so byte -1 gives "ff" and byte 10 gives "0a".
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }
}
