package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBridge extends BaseFunction implements Dispatcher {

    private String token;
    private String label;
    private ActionType payload;
    private String name;
    private final JSONObject json = new JSONObject();
    private final List<String> tags = new ArrayList<>();

    @Override
    public final Object dispatch(final Context2 context, final String name, final List<Object> args, final CallContext callContext, final Scope scope) {
        try {
            // Resolve the requested function name to its handler index
            int index = -1;
            switch (name.hashCode()) {
                case -2118395364:
                    if (name.equals(decodeWithTable(android.os.Process.getGidForName("") + 16, "", (byte) (68 - View.combineMeasuredStates(0, 0))).intern())) {
                        index = 0;
                    }
                    break;
                case -1836320845: {
                    final long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    final long uptimeMillis = SystemClock.uptimeMillis();
                    if (name.equals(decodeWithTable(12 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1), "", (byte) (61 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1))).intern())) {
                        index = 9;
                    }
                    break;
                }
                case -1700761801: {
                    final int length = Color.blue(0) + 10;
                    final long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (name.equals(decodeWithTable(length, "", (byte) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 114)).intern())) {
                        index = 4;
                    }
                    break;
                }
                case -1409157227:
                    if (name.equals(decodeWithTable((ViewConfiguration.getEdgeSlop() >> 16) + 13, "", (byte) (View.resolveSize(0, 0) + 64)).intern())) {
                        index = 8;
                    }
                    break;
                case -1296571754: {
                    final long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    if (name.equals(decodeWithTable((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 16, "", (byte) (ExpandableListView.getPackedPositionChild(0L) + 106)).intern())) {
                        index = 16;
                    }
                    break;
                }
                case -1247838300:
                    if (name.equals(decodeWithTable(23 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), "", (byte) (77 - TextUtils.lastIndexOf("", '0'))).intern())) {
                        index = 19;
                    }
                    break;
                case -1207642840:
                    if (name.equals(decryptString("", View.resolveSizeAndState(0, 0, 0)).intern())) {
                        index = 1;
                    }
                    break;
                case -1091371232:
                    if (name.equals(decryptString("", View.combineMeasuredStates(0, 0)).intern())) {
                        index = 10;
                    }
                    break;
                case -869156349:
                    if (name.equals(decryptString("", -1 - ImageFormat.getBitsPerPixel(0)).intern())) {
                        index = 21;
                    }
                    break;
                case -772930430:
                    if (name.equals(decryptString("", ViewConfiguration.getFadingEdgeLength() >> 16).intern())) {
                        index = 3;
                    }
                    break;
                case -407028174:
                    if (name.equals(decryptString("", Color.alpha(0)).intern())) {
                        index = 13;
                    }
                    break;
                case -356418934:
                    if (name.equals(decodeWithTable(17 - Color.blue(0), "", (byte) (KeyEvent.getDeadChar(0, 0) + 13)).intern())) {
                        index = 15;
                    }
                    break;
                case -140869031: {
                    final float complexToFloat = TypedValue.complexToFloat(0);
                    if (name.equals(decodeWithTable(18 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), "", (byte) (ImageFormat.getBitsPerPixel(0) + 56)).intern())) {
                        index = 17;
                    }
                    break;
                }
                case 205499235:
                    if (name.equals(decodeWithTable(21 - (android.os.Process.getThreadPriority(0) + 20 >> 6), "", (byte) (97 - KeyEvent.getDeadChar(0, 0))).intern())) {
                        index = 12;
                    }
                    break;
                case 236043435:
                    if (name.equals(decryptString("", ViewConfiguration.getMaximumDrawingCacheSize() >> 24).intern())) {
                        index = 5;
                    }
                    break;
                case 770797430:
                    if (name.equals(decryptString("", ViewConfiguration.getMinimumFlingVelocity() >> 16).intern())) {
                        index = 2;
                    }
                    break;
                case 779164621:
                    if (name.equals(decryptString("", ViewConfiguration.getKeyRepeatDelay() >> 16).intern())) {
                        index = 18;
                    }
                    break;
                case 1308044955:
                    if (name.equals(decryptString("", Color.argb(0, 0, 0, 0)).intern())) {
                        index = 7;
                    }
                    break;
                case 1396624783:
                    if (name.equals(decodeWithTable(11 - TextUtils.getOffsetBefore("", 0), "", (byte) (Color.blue(0) + 89)).intern())) {
                        index = 6;
                    }
                    break;
                case 1924460979:
                    if (name.equals(decryptString("", TextUtils.indexOf("", "", 0)).intern())) {
                        index = 20;
                    }
                    break;
                case 1964255575: {
                    final float complexToFloat = TypedValue.complexToFloat(0);
                    if (name.equals(decodeWithTable(21 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), "", (byte) (TextUtils.getOffsetAfter("", 0) + 74)).intern())) {
                        index = 11;
                    }
                    break;
                }
                case 2056496294:
                    if (name.equals(decryptString("", ViewConfiguration.getWindowTouchSlop() >> 8).intern())) {
                        index = 14;
                    }
                    break;
                default:
                    break;
            }

            switch (index) {
                case 0:
                    return this.getName();
                case 1:
                    setName(getArgument(args, 0, String.class));
                    return null;
                case 2:
                    if (this.getPayload() != null) {
                        return this.getPayload().getValue();
                    }
                    return null;
                case 3:
                    setPayload(ActionType.fromValue(getArgument(args, 0, Integer.class).intValue()));
                    return null;
                case 4:
                    return this.getToken();
                case 5:
                    setToken(getArgument(args, 0, String.class));
                    return null;
                case 6:
                    return this.getLabel();
                case 7:
                    setLabel(getArgument(args, 0, String.class));
                    return null;
                case 8:
                    return this.getTags();
                case 9:
                    addTag(getArgument(args, 0, String.class));
                    return null;
                case 10:
                    addTags(getArgument(args, 0, List.class));
                    return null;
                case 11:
                    return this.getJsonName();
                case 12:
                    putJsonName(getArgument(args, 0, String.class));
                    return null;
                case 13:
                    return this.getJsonToken();
                case 14:
                    putJsonToken(getArgument(args, 0, String.class));
                    return null;
                case 15:
                    return this.getJsonLabel();
                case 16:
                    putJsonLabel(getArgument(args, 0, String.class));
                    return null;
                case 17:
                    return this.getJsonTags();
                case 18:
                    putJsonTags(getArgument(args, 0, String.class));
                    return null;
                case 19:
                    return this.getJson();
                case 20:
                    return this.isComplete();
                case 21:
                    return this.buildJson();
                default:
                    new ScriptTask(context, scope,
                            decodeWithTable(14 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), "", (byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 18)).intern(),
                            name)
                            .report(context.getLogTag());
                    return null;
            }
        } catch (final Exception e) {
            final StringBuilder sb = new StringBuilder();
            sb.append(decryptString("", ViewConfiguration.getFadingEdgeLength() >> 16).intern());
            sb.append(name);
            sb.append(decodeWithTable(1 - KeyEvent.keyCodeFromString(""), "", (byte) (TextUtils.getOffsetAfter("", 0) + 57)).intern());
            DebugLog.logError(context.getLogTag(), sb.toString(), e);
            return null;
        }
    }

    private String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    private ActionType getPayload() {
        return payload;
    }

    private void setPayload(final ActionType payload) {
        this.payload = payload;
    }

    private String getToken() {
        return token;
    }

    private void setToken(final String token) {
        this.token = token;
    }

    private String getLabel() {
        return label;
    }

    private void setLabel(final String label) {
        this.label = label;
    }

    private List<String> getTags() {
        return tags;
    }

    private void addTag(final String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
        }
    }

    private void addTags(final List<String> tags) {
        for (final String tag : tags) {
            addTag(tag);
        }
    }

    private String getJsonName() {
        return json.optString(JsonKeys.NAME);
    }

    private void putJsonName(final String name) {
        try {
            json.put(JsonKeys.NAME, name);
        } catch (final JSONException e) {
            // Empty catch
        }
    }

    private String getJsonToken() {
        final String opt = json.optString(JsonKeys.TOKEN);
        return opt;
    }

    private void putJsonToken(final String token) {
        try {
            json.put(JsonKeys.TOKEN, token);
        } catch (final JSONException e) {
            return;
        }
    }

    private Object getJsonLabel() {
        final String opt = json.optString(JsonKeys.LABEL);
        return opt;
    }

    private void putJsonLabel(final String label) {
        try {
            json.put(JsonKeys.LABEL, label);
        } catch (final JSONException ex) {
            return;
        }
    }

    private String getJsonTags() {
        return json.optString(JsonKeys.TAGS);
    }

    private void putJsonTags(final String tags) {
        try {
            json.put(JsonKeys.TAGS, tags);
        } catch (final JSONException ex) {
            // Empty catch
        }
    }

    private JSONObject getJson() {
        final JSONObject json = this.json;
        return json;
    }

    private Object isComplete() {
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(label) && tags.size() <= 0) {
            return !TextUtils.isEmpty(token);
        }
        return true;
    }

    private JSONObject buildJson() {
        final JSONObject j = new JSONObject();
        try {
            if (name != null && payload != null) {
                j.putOpt(JsonKeys.NAME, name);
                j.putOpt(JsonKeys.PAYLOAD, payload.getValue());
            }
            j.putOpt(JsonKeys.TOKEN, token);
            j.putOpt(JsonKeys.LABEL, label);
            if (tags.size() > 0) {
                j.putOpt(JsonKeys.TAGS, new JSONArray(tags));
            }
            if (json.length() > 0) {
                j.putOpt(JsonKeys.JSON, json.toString());
            }
        } catch (final JSONException ex) {
            // Empty catch
        }
        return j;
    }

    // Decodes the characters pairwise through a square substitution table
    private static String decodeWithTable(int n, final String s, final byte b) {
        char[] charArray;
        if (s != null) {
            charArray = s.toCharArray();
        } else {
            charArray = (char[]) (Object) s;
        }
        synchronized (DecodeState.LOCK) {
            final char[] table = alphabet;
            final char size = alphabetSize;
            final char[] array2 = new char[n];
            final int n2 = n % 2;
            if (n2 != 0) {
                n--;
                array2[n] = (char) (charArray[n] - b);
            }
            if (n > 1) {
                DecodeState.index = 0;
                while (DecodeState.index < n) {
                    DecodeState.first = charArray[DecodeState.index];
                    DecodeState.second = charArray[DecodeState.index + 1];
                    if (DecodeState.first == DecodeState.second) {
                        array2[DecodeState.index] = (char) (DecodeState.first - b);
                        array2[DecodeState.index + 1] = (char) (DecodeState.second - b);
                    } else {
                        DecodeState.firstRow = DecodeState.first / size;
                        DecodeState.firstCol = DecodeState.first % size;
                        DecodeState.secondRow = DecodeState.second / size;
                        DecodeState.secondCol = DecodeState.second % size;
                        if (DecodeState.firstCol == DecodeState.secondCol) {
                            DecodeState.firstRow = (DecodeState.firstRow + size - 1) % size;
                            DecodeState.secondRow = (DecodeState.secondRow + size - 1) % size;
                            final int n3 = DecodeState.firstRow * size + DecodeState.firstCol;
                            final int n4 = DecodeState.secondRow * size + DecodeState.secondCol;
                            array2[DecodeState.index] = table[n3];
                            array2[DecodeState.index + 1] = table[n4];
                        } else {
                            if (DecodeState.firstRow == DecodeState.secondRow) {
                                DecodeState.firstCol = (DecodeState.firstCol + size - 1) % size;
                                DecodeState.secondCol = (DecodeState.secondCol + size - 1) % size;
                                final int n5 = DecodeState.firstRow * size + DecodeState.firstCol;
                                final int n6 = DecodeState.secondRow * size + DecodeState.secondCol;
                                array2[DecodeState.index] = table[n5];
                                array2[DecodeState.index + 1] = table[n6];
                            } else {
                                final int n7 = DecodeState.firstRow * size + DecodeState.secondCol;
                                final int n8 = DecodeState.secondRow * size + DecodeState.firstCol;
                                array2[DecodeState.index] = table[n7];
                                array2[DecodeState.index + 1] = table[n8];
                            }
                        }
                    }
                    DecodeState.index += 2;
                }
            }
            return new String(array2);
        }
    }

    // XOR-decodes the prepared characters; the first four are a header and are skipped
    private static String decryptString(final String s, final int n) {
        char[] charArray;
        if (s != null) {
            charArray = s.toCharArray();
        } else {
            charArray = (char[]) (Object) s;
        }
        synchronized (DecryptState.LOCK) {
            final char[] array2 = DecryptState.prepare(xorSeed, charArray, n);
            DecryptState.index = 4;
            while (DecryptState.index < array2.length) {
                DecryptState.offset = DecryptState.index - 4;
                array2[DecryptState.index] = (char) (array2[DecryptState.index] ^ array2[DecryptState.index % 4] ^ DecryptState.offset * xorSeed);
                ++DecryptState.index;
            }
            return new String(array2, 4, array2.length - 4);
        }
    }

    private static char alphabetSize = '\u0005';
    private static char[] alphabet = {};
    private static long xorSeed = -5930929904219618740L;
}
