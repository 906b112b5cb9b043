/*
 * Reads one ad's fields from a JSON object in the constructor and exposes them through plain
 * getters. Each JSON key is built at run time by decode from a slice of a static char table and
 * interned before lookup. decode holds the XorState lock because its loop counter is a static
 * field of that class.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AdRecord {
    private String adId;
    private ISAdQualityAdType adType;
    private JSONObject payload;
    private List<String> keywords;
    private String clickUrl;
    private String description;

    public AdRecord(JSONObject json) {
        adType = ISAdQualityAdType.UNKNOWN;
        final long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // optString gives an empty string for a missing key, and that result then passes through
        // StringHelper.clean.
        adId = StringHelper.clean(json.optString(decode((char) ((currentThreadTimeMillis < -1L ? -1
                : currentThreadTimeMillis == -1L ? 0 : 1) + 26099), TextUtils.indexOf("", '0', 0, 0) + 1,
                4 - Color.green(0)).intern()));
        final long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        final String adTypeString = StringHelper.clean(json.optString(decode((char) (4940
                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                4 - View.resolveSize(0, 0), 6 - Color.alpha(0)).intern()));
        // adType stays UNKNOWN when the cleaned text is empty; otherwise "3" is parsed to 3 for
        // fromInt, while non-numeric text makes parseInt throw NumberFormatException out of the
        // constructor.
        if (!TextUtils.isEmpty(adTypeString)) {
            adType = ISAdQualityAdType.fromInt(Integer.parseInt(adTypeString));
        }
        // optJSONObject leaves payload null when the key is missing or its value is not a JSON
        // object.
        payload = json.optJSONObject(decode((char) TextUtils.getCapsMode("", 0, 0),
                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 10, 6 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern());
        final float scrollFriction = ViewConfiguration.getScrollFriction();
        // A new empty ArrayList goes to JsonUtils.optList as its fallback argument.
        keywords = JsonUtils.optList(json,
                decode((char) (40976 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                        15 - ImageFormat.getBitsPerPixel(0), MotionEvent.axisFromString("") + 11).intern(),
                new ArrayList<String>());
        final char clickUrlKey = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 45316);
        final long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        clickUrl = StringHelper.clean(json.optString(decode(clickUrlKey,
                25 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                KeyEvent.keyCodeFromString("") + 10).intern()));
        description = StringHelper.clean(json.optString(decode((char) Gravity.getAbsoluteGravity(0, 0),
                36 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 14).intern()));
    }

    public String getAdId() {
        return adId;
    }

    public ISAdQualityAdType getAdType() {
        return adType;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDescription() {
        return description;
    }

    private static char[] keyTable = {};
    private static long keyMultiplier = 1989832669443659133L;

    // Decodes a string constant by xoring a slice of the key table with a position-based key
    private static String decode(char k, final int i, final int i1) {
        // The lock keeps concurrent decodes from advancing each other's counter, since
        // XorState.index is static.
        synchronized (XorState.lock) {
            final char[] obj = new char[i1];
            XorState.index = 0;
            while (XorState.index < i1) {
                // Char n is keyTable[i + n] xor keyMultiplier * n xor k, cut to 16 bits; for i = 4
                // and i1 = 3 it reads keyTable[4] to keyTable[6], and at n = 0 the product is 0,
                // giving keyTable[4] ^ k.
                obj[XorState.index] = (char) (keyTable[XorState.index + i] ^ (keyMultiplier * XorState.index) ^ k);
                XorState.index++;
            }
            return new String(obj);
        }
    }
}
