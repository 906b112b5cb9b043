/*
 * Turns an ISAdQualitySegment into a JSON object and hands it to an EventDispatcher under an event
 * name decoded at run time. buildSegmentJson starts from the segment's custom data, then adds each
 * standard field only when it holds a set value, with every key produced by decodeText. decodeText
 * keeps its loop state in static XorState2 fields guarded by a lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.ISAdQualitySegment;

import org.json.JSONException;
import org.json.JSONObject;

public final class SegmentSubmitter {

    private final EventDispatcher client;

    public SegmentSubmitter(EventDispatcher client) {
        this.client = client;
    }

    public final void submitSegment(ISAdQualitySegment segment) {
        // The payload is fully built before dispatch, so an object that is only partly filled is
        // still sent if one put failed.
        client.dispatch(decodeText("", TextUtils.lastIndexOf("", '0', 0) + 36684).intern(), buildSegmentJson(segment));
    }

    private static JSONObject buildSegmentJson(ISAdQualitySegment segment) {
        // Custom data goes in first, so a standard field whose key matches a custom entry
        // overwrites that entry.
        JSONObject segmentData = new JSONObject(segment.getCustomData());
        try {
            if (!TextUtils.isEmpty(segment.getName())) {
                segmentData.put(decodeText("", 42899 - android.view.Gravity.getAbsoluteGravity(0, 0)).intern(), segment.getName());
            }
            // Numeric fields use -1 as the unset marker, and the creation date uses 0. A real
            // value equal to the marker is therefore never sent, and string fields are skipped
            // when null or empty.
            if (segment.getAge() != -1) {
                segmentData.put(decodeText("", 10007 - (android.view.ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(), segment.getAge());
            }
            if (!TextUtils.isEmpty(segment.getGender())) {
                segmentData.put(decodeText("", 12611 - (android.view.ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(), segment.getGender());
            }
            switch (segment.getLevel() != -1 ? 1 : 0) {
                case 0: {
                    break;
                }
                default: {
                    segmentData.put(decodeText("", (android.view.ViewConfiguration.getWindowTouchSlop() >> 8) + 19997).intern(), segment.getLevel());
                    break;
                }
            }
            if (segment.getIsPaying() != null) {
                // getIsPaying() returns null when unset; otherwise the value from its get() is
                // stored.
                segmentData.put(decodeText("", -16746749 - android.graphics.Color.rgb(0, 0, 0)).intern(), segment.getIsPaying().get());
            }
            if (segment.getInAppPurchasesTotal() != -1) {
                segmentData.put(decodeText("", android.graphics.Color.argb(0, 0, 0, 0) + 50077).intern(), segment.getInAppPurchasesTotal());
            }
            if (segment.getUserCreationDate() != 0L) {
                segmentData.put(decodeText("", 6521 - (android.view.ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern(), segment.getUserCreationDate());
            }
        } catch (JSONException ex) {
            // the remaining fields are skipped once one of them fails
        }
        return segmentData;
    }

    // Decodes an obfuscated string constant.
    private static String decodeText(String text, int totalLength) {
        char[] chars2;
        char[] chars = (char[]) (
                (text != null)
                        ? text.toCharArray()
                        : text);
        synchronized (XorState2.lock) {
            // The length argument serves only as the XOR multiplier; the output always has as many
            // chars as the input.
            XorState2.key = totalLength;
            chars2 = new char[chars.length];
            XorState2.index = 0;
            while (XorState2.index < chars.length) {
                // Each char is XORed with its index times the key and with a fixed long constant,
                // and the cast to char keeps the low 16 bits.
                chars2[XorState2.index] = (char) (
                        (int)
                                (chars[XorState2.index] ^ XorState2.index * XorState2.key ^ -5791257903350168093L));
                XorState2.index++;
            }
            return new String(chars2);
        }
    }
}
