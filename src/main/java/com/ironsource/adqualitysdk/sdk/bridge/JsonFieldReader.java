/*
 * Reads values from the configuration JSON that ConfigBase.json() returns: one string field, and a
 * nested object whose entries getValue looks up by name. Each key comes from decodeText, using a
 * length computed from platform calls. getValue goes through getJsonObject, so it returns null
 * whenever the nested object is absent.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

import org.json.JSONObject;

public final class JsonFieldReader extends ConfigBase {
    /**
     * Seed mixed into every decoded character, multiplied by that character's distance from the
     * four-character prefix.
     */
    private static long decryptKey = 7195623589099981187L;

    public final String getStringValue() {
        return json().optString(decodeText("", (KeyEvent.getMaxKeyCode() >> 16) + 1).intern());
    }

    public final Object getValue(String fieldName) {
        JSONObject jsonObject = getJsonObject();
        // A missing nested object selects case 46, so the caller gets null instead of opt being
        // called on null.
        switch (jsonObject == null ? 46 : 0) {
            default: {
                Object value = jsonObject.opt(fieldName);
                return value;
            }
            case 46: {
                return null;
            }
        }
    }

    public final JSONObject getJsonObject() {
        JSONObject config = json();
        int decodeIndex = 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        // optJSONObject yields null when the key is absent or its value is not an object, which is
        // the null case getValue handles.
        return config.optJSONObject(decodeText("", decodeIndex).intern());
    }

    // Decodes an obfuscated string constant.
    private static String decodeText(String text, int totalLength) {
        char[] chars = (char[]) (
                (text != null) ? text.toCharArray() : text);

        // CipherState keeps index and offset in shared static fields, so the lock stops concurrent
        // decodes from overwriting each other's loop state.
        synchronized (CipherState.lock) {

            char[] buffer = CipherState.prepareBuffer(decryptKey, chars, totalLength);

            for (CipherState.index = 4;
                 CipherState.index < buffer.length;
                 CipherState.index++) {
                // The first four buffer chars act as a repeating key: each later char is XORed
                // with buffer[index % 4] and with offset * decryptKey, and the cast keeps only the
                // low 16 bits.
                CipherState.offset = CipherState.index - 4;
                buffer[CipherState.index] = (char) (
                        (int)
                                (buffer[CipherState.index]
                                        ^ buffer[CipherState.index % 4]
                                        ^ CipherState.offset * decryptKey));
            }

            // The four key chars are left out, so the result is four shorter than the prepared
            // buffer.
            return new String(buffer, 4, buffer.length - 4);
        }
    }
}
