/*
 * Pairs a JSON payload with a string id and serializes both into one JSON object for queuing. The
 * one-argument constructor gives each instance a fresh random UUID, while the two-argument one
 * restores a known id, as the queue loader does when it rebuilds stored entries. toJson writes the
 * payload and the id under two keys that decrypt produces at call time.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.view.ViewConfiguration;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestData {
    private JSONObject data;
    private String id;

    /**
     * A new random UUID string on every call, so two requests built from the same JSON still get
     * different ids.
     */
    RequestData(JSONObject jSONObject) {
        this(jSONObject, UUID.randomUUID().toString());
    }

    /**
     * Stores the given object by reference, so later changes to it show up in both toJson and
     * getData.
     */
    RequestData(JSONObject jSONObject, String str) {
        this.data = jSONObject;
        this.id = str;
    }

    /**
     * Builds a fresh wrapper object on each call; as with JSONObject.put generally, a null payload
     * or id leaves that key out.
     */
    public final JSONObject toJson() throws JSONException {
        int i = 2 % 2;
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(decrypt("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 8).intern(), this.data);
        jSONObject.put(decrypt("", 4 - Color.argb(0, 0, 0, 0)).intern(), this.id);
        int i2 = sFlag + 37;
        sCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 54 / 0;
        }
        return jSONObject;
    }

    public final JSONObject getData() {
        int i = 2 % 2;
        int i2 = sFlag + 101;
        sCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return this.data;
        }
        ((RequestData) null).superHashCode();
        throw null;
    }

    public final String getId() {
        int i = 2 % 2;
        int i2 = sCounter + 63;
        sFlag = i2 % 128;
        int i3 = i2 % 2;
        String str = this.id;
        int i4 = sCounter + 63;
        sFlag = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    private static int sCounter = 0;
    private static int sFlag = 1;
    private static char key0 = '\u3ea2';
    private static char key3 = '\u251a';
    private static char key1 = '\uca73';
    private static char key2 = 'N';

    // Decodes an obfuscated string and cuts it to the given length.
    private static String decrypt(String str, int length) {
        // Takes two chars at a time and runs 16 rounds that undo an add-shift-xor mix built from
        // the four key chars, with sum starting at 58224 and dropping by 40503 each round. Each
        // pair reads index + 1, so the input needs an even length. The result keeps only the first
        // length chars. The lock guards TeaState's shared index.
        char[] cArray = str != null ? str.toCharArray() : null;
        synchronized (TeaState.lock) {
            char[] cArr = new char[cArray.length];
            TeaState.index = 0;
            char[] cArr2 = new char[2];
            while (TeaState.index < cArray.length) {
                cArr2[0] = cArray[TeaState.index];
                cArr2[1] = cArray[TeaState.index + 1];
                int sum = 58224;
                for (int i = 0; i < 16; i++) {
                    cArr2[1] = (char) (cArr2[1] - (((cArr2[0] + sum) ^ ((cArr2[0] << 4) + key0)) ^ ((cArr2[0] >>> 5) + key1)));
                    cArr2[0] = (char) (cArr2[0] - (((cArr2[1] + sum) ^ ((cArr2[1] << 4) + key2)) ^ ((cArr2[1] >>> 5) + key3)));
                    sum -= 40503;
                }
                cArr[TeaState.index] = cArr2[0];
                cArr[TeaState.index + 1] = cArr2[1];
                TeaState.index += 2;
            }
            return new String(cArr, 0, length);
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
