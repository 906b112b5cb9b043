/*
 * Keeps a queue of JSON requests in a CacheStore, each under a key made of the configured prefix
 * followed by the request id. Every public operation posts its work to the handler from
 * CacheStore.getHandler, so store reads and writes happen there and not on the caller's thread,
 * and results go to listeners through ThreadUtils.runOnMainThread. send stores a request's JSON
 * while a count read under a decoded name stays within a limit. sendAsync deletes a request's
 * entry, loadItems reads up to a given number of entries back as RequestData, and loadCode reports
 * a count. The static accessors let the posted task classes reach private members.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestSender {
    static int sCounter = 0;
    static int sFlag = 1;
    /**
     * Start of every store key this sender owns; withPrefix puts it in front of ids, and
     * LoadItemsTask strips it off again.
     */
    private final String prefix;

    /**
     * Set from the first constructor argument; only composeName reads it, to build the tag passed
     * to Logger.
     */
    private final String suffix;
    private final int timeoutMs;
    /**
     * Backing store for queued requests; every read and write of it happens inside a task posted
     * to CacheStore's handler.
     */
    final CacheStore dispatcher;

    // Accessors used by the posted tasks; they also advance the obfuscation counters.
    static int timeoutOf(RequestSender sender) {
        // Returns the cap that send compares the queued count against: 10000 when sFlag + 61 is
        // even and 13568 when it is odd. For example, with sFlag at 1 the sum 62 is even, giving
        // 10000. The sender argument is not read.
        int i = 2 % 2;
        int i1 = sFlag + 61;
        sCounter = i1 % 128;
        int i2;
        if (i1 % 2 != 0) {
            i2 = 13568;
        } else {
            i2 = 10000;
        }
        return i2;
    }

    static String withPrefixOf(RequestSender sender, String str) {
        // Gives task code access to the private withPrefix; with an empty string it yields the
        // bare prefix, which LoadItemsTask uses as its key filter.
        int i = 2 % 2;
        int i1 = sFlag + 107;
        sCounter = i1 % 128;
        if (i1 % 2 != 0) {
            sender.withPrefix(str);
            throw null;
        }
        String str2 = sender.withPrefix(str);
        int i2 = sFlag + 63;
        sCounter = i2 % 128;
        int i3 = i2 % 2;
        return str2;
    }

    static String composeNameOf(RequestSender sender) {
        // Supplies send's task with the logging tag that composeName builds.
        int i = 2 % 2;
        int i1 = sFlag + 7;
        sCounter = i1 % 128;
        if (i1 % 2 != 0) {
            sender.composeName();
            ((RequestSender) null).superHashCode();
            throw null;
        }
        return sender.composeName();
    }

    static String buildUrlOf(RequestSender sender, RequestData requestData) {
        // Yields the key under which send stores a request and sendAsync removes it.
        int i = 2 % 2;
        int i1 = sCounter + 67;
        sFlag = i1 % 128;
        int i2 = i1 % 2 == 0 ? 0 : 1;
        String str = sender.buildUrl(requestData);
        if (i2 != 1) {
            int i3 = 68 / 0;
        }
        int i4 = sFlag + 33;
        sCounter = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    static CacheStore dispatcherOf(RequestSender sender) {
        // Exposes the store field to the anonymous and nested task classes, which run on the
        // store's handler.
        int i = 2 % 2;
        int i1 = sFlag + 45;
        sCounter = i1 % 128;
        int i2 = i1 % 2;
        CacheStore cacheStore = sender.dispatcher;
        int i3 = sCounter + 7;
        sFlag = i3 % 128;
        int i4 = i3 % 2;
        return cacheStore;
    }

    /**
     * Mind the order: the first argument becomes the suffix, used only for the log tag, and the
     * second becomes the key prefix. Swapping them at a call site changes every store key.
     */
    public RequestSender(String str, String str2, CacheStore cacheStore) {
        this(str, str2, cacheStore, (byte) 0);
    }

    /**
     * The byte argument is ignored; it only tells this overload apart from the public one.
     */
    private RequestSender(String str, String str2, CacheStore cacheStore, byte b) {
        this.prefix = str2;
        this.timeoutMs = 10000;
        this.suffix = str;
        this.dispatcher = cacheStore;
    }

    /**
     * Builds a RequestData with a freshly generated id; nothing is stored until the result is
     * passed to send.
     */
    public static RequestData wrap(JSONObject jSONObject) {
        int i = 2 % 2;
        RequestData requestData = new RequestData(jSONObject);
        int i2 = sCounter + 111;
        sFlag = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 62 / 0;
        }
        return requestData;
    }

    /**
     * decode clones this key schedule on each call, so transformKeys changes only the copy and
     * this array stays as it is.
     */
    private static int[] sKeys = {};

    /**
     * Returns at once; the read runs on the store's handler, and the list arrives later on the
     * main thread through the listener. A count of zero or less delivers an empty list, because
     * the size check happens before each add.
     */
    public final void loadItems(int i, OnItemsListener onItemsListener) {
        int i2 = 2 % 2;
        CacheStore.getHandler().post(new LoadItemsTask(this, i, onItemsListener));
        int i3 = sFlag + 7;
        sCounter = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Reads the number of entries under the prefix plus a decoded name on the store's handler,
     * then passes that number to the listener on the main thread.
     */
    public final void loadCode(final OnCodeListener onCodeListener) {
        int i = 2 % 2;
        CacheStore.getHandler().post(new ExecutableTask() {
            private static int counter = 0;
            private static int state = 1;
            // Inputs to decrypt below: the cipher chars and a multiplier that scales each index
            // before the xor.
            private static char[] cipherChars = {'\u51cf'};
            private static long multiplier = 5823997524483215100L;

            @Override
            public final void execute() {
                int i1 = 2 % 2;
                int result = RequestSender.dispatcherOf(RequestSender.this).getCount(RequestSender.withPrefixOf(RequestSender.this, decrypt(
                        (char) (-16756251 - Color.rgb(0, 0, 0)),
                        TextUtils.indexOf("", '0', 0) + 1,
                        -TextUtils.indexOf("", '0', 0, 0)
                ).intern()));
                final int iResult = result;
                ThreadUtils.runOnMainThread(new ExecutableTask() {
                    @Override
                    public final void execute() {
                        onCodeListener.onCode(iResult);
                    }
                });
                int i2 = counter + 33;
                state = i2 % 128;
                int i3 = i2 % 2;
            }

            // Each output char is cipherChars[index + offset] xor index * multiplier xor key,
            // narrowed to 16 bits. At index 0 the product is 0, so the first char is just
            // cipherChars[offset] xor key. offset + length must not exceed cipherChars.length.
            // XorState's lock guards its shared index.
            private static String decrypt(char key, int offset, int length) {
                synchronized (XorState.lock) {
                    char[] chars = new char[length];
                    XorState.index = 0;
                    while (XorState.index < length) {
                        chars[XorState.index] = (char) (int) (cipherChars[XorState.index + offset] ^ XorState.index * multiplier ^ key);
                        XorState.index++;
                    }
                    return new String(chars);
                }
            }
        });
        int i2 = sFlag + 9;
        sCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Posts the work and returns. The request is written only while the count read under the
     * prefix plus a decoded name is at most the limit from timeoutOf. When the count is over the
     * limit, nothing is stored but executableTask still runs. An empty key or a JSONException ends
     * the task early, and executableTask never runs.
     */
    public final void send(final RequestData requestData, final ExecutableTask executableTask) {
        int i = 2 % 2;
        CacheStore.getHandler().post(new ExecutableTask() {
            private static int counter = 0;
            private static int state = 1;
            // Grid width and the flattened grid that decryptString reads from; a value's row is
            // value / modulus and its column is value % modulus.
            private static char modulus = 5;
            private static char[] alphabet = new char[]{};

            @Override
            public final void execute() {
                int i2 = 2 % 2;
                int i3 = counter + 7;
                state = i3 % 128;
                int i4 = i3 % 2;
                CacheStore cacheStore = RequestSender.dispatcherOf(RequestSender.this);
                long nGetPackedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (cacheStore.getCount(RequestSender.withPrefixOf(RequestSender.this, decryptString(1 - (nGetPackedPositionForGroup < 0L ? -1 : nGetPackedPositionForGroup == 0L ? 0 : 1), "", (byte) (41 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24))).intern()))
                        <= RequestSender.timeoutOf(RequestSender.this)) {
                    int i5 = state + 3;
                    counter = i5 % 128;
                    int i6 = i5 % 2;
                    String strBuildUrl;
                    if (i6 != 0) {
                        strBuildUrl = RequestSender.buildUrlOf(RequestSender.this, requestData);
                        boolean empty = TextUtils.isEmpty(strBuildUrl);
                        int i7 = 60 / 0;
                    } else {
                        strBuildUrl = RequestSender.buildUrlOf(RequestSender.this, requestData);
                    }
                    // The key is prefix plus id by string concatenation, so it is empty only when
                    // both are empty strings; then an error is logged and the task ends without
                    // storing or calling executableTask.
                    if (TextUtils.isEmpty(strBuildUrl)) {
                        Logger.error(RequestSender.composeNameOf(RequestSender.this), decryptString((ViewConfiguration.getScrollBarSize() >> 8) + 12, "", (byte) (TextUtils.indexOf("", '0', 0, 0) + 48)).intern(), decryptString(45 - (ViewConfiguration.getFadingEdgeLength() >> 16), "", (byte) (android.os.Process.getGidForName("") + 33)).intern(), true);
                        return;
                    }
                    String string;
                    // A serialization failure drops the request with no log, no store and no
                    // callback.
                    try {
                        string = requestData.toJson().toString();
                    } catch (JSONException unused) {
                        return;
                    }
                    int i8 = state + 63;
                    counter = i8 % 128;
                    int i9 = i8 % 2;
                    String strComposeName = RequestSender.composeNameOf(RequestSender.this);
                    String intern = decryptString(12 - (ViewConfiguration.getJumpTapTimeout() >> 16), "", (byte) (TextUtils.indexOf("", "") + 47)).intern();
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    Logger.debug(strComposeName, intern, decryptString(16 - (scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1), "", (byte) (52 - TextUtils.getOffsetAfter("", 0))).intern(), string, true);
                    // Stores the serialized JSON under prefix plus id, so sendAsync with a request
                    // carrying the same id removes it, and loadItems gets the id back by stripping
                    // the prefix.
                    RequestSender.dispatcherOf(RequestSender.this).put(strBuildUrl, string);
                }
                // Reached after a store or when the count is over the limit; the callback is run
                // on the main thread.
                if (executableTask != null) {
                    ThreadUtils.runOnMainThread(executableTask);
                    int i10 = counter + 85;
                    state = i10 % 128;
                    int i11 = i10 % 2;
                }
            }

            // Decodes character pairs through the alphabet table.
            private static String decryptString(int i2, String str, byte b) {
                // Takes chars in pairs. Equal chars each lose b, a pair in the same column moves
                // one row up with wraparound, a pair in the same row moves one column left, and
                // any other pair swaps columns. For example, with width 5, chars 7 (row 1, col 2)
                // and 13 (row 2, col 3) share neither, so they read table slots 1*5+3 = 8 and
                // 2*5+2 = 12. An odd length first handles the last char alone by subtracting b.
                char[] cArray = str != null ? str.toCharArray() : null;
                synchronized (DecodeState.lock) {
                    char[] chars = alphabet;
                    char c = modulus;
                    char[] cArr = new char[i2];
                    if (i2 % 2 != 0) {
                        i2--;
                        cArr[i2] = (char) (cArray[i2] - b);
                    }
                    // A length of 0 or 1 skips the pair loop; length 1 is fully handled by the
                    // odd-length step above.
                    if (i2 > 1) {
                        DecodeState.index = 0;
                        while (DecodeState.index < i2) {
                            DecodeState.first = cArray[DecodeState.index];
                            DecodeState.second = cArray[DecodeState.index + 1];
                            if (DecodeState.first == DecodeState.second) {
                                cArr[DecodeState.index] = (char) (DecodeState.first - b);
                                cArr[DecodeState.index + 1] = (char) (DecodeState.second - b);
                            } else {
                                DecodeState.firstRow = DecodeState.first / c;
                                DecodeState.firstCol = DecodeState.first % c;
                                DecodeState.secondRow = DecodeState.second / c;
                                DecodeState.secondCol = DecodeState.second % c;
                                if (DecodeState.firstCol == DecodeState.secondCol) {
                                    // Adding c before subtracting 1 keeps the row non-negative, so
                                    // row 0 wraps to row c - 1 instead of -1.
                                    DecodeState.firstRow = (DecodeState.firstRow + c) - 1;
                                    DecodeState.firstRow %= c;
                                    DecodeState.secondRow = (DecodeState.secondRow + c) - 1;
                                    DecodeState.secondRow %= c;
                                    int i3 = (DecodeState.firstRow * c) + DecodeState.firstCol;
                                    int i4 = (DecodeState.secondRow * c) + DecodeState.secondCol;
                                    cArr[DecodeState.index] = chars[i3];
                                    cArr[DecodeState.index + 1] = chars[i4];
                                } else if (DecodeState.firstRow == DecodeState.secondRow) {
                                    // Same wraparound for columns: column 0 becomes column c - 1.
                                    DecodeState.firstCol = (DecodeState.firstCol + c) - 1;
                                    DecodeState.firstCol %= c;
                                    DecodeState.secondCol = (DecodeState.secondCol + c) - 1;
                                    DecodeState.secondCol %= c;
                                    int i5 = (DecodeState.firstRow * c) + DecodeState.firstCol;
                                    int i6 = (DecodeState.secondRow * c) + DecodeState.secondCol;
                                    cArr[DecodeState.index] = chars[i5];
                                    cArr[DecodeState.index + 1] = chars[i6];
                                } else {
                                    int i7 = (DecodeState.firstRow * c) + DecodeState.secondCol;
                                    int i8 = (DecodeState.secondRow * c) + DecodeState.firstCol;
                                    cArr[DecodeState.index] = chars[i7];
                                    cArr[DecodeState.index + 1] = chars[i8];
                                }
                            }
                            DecodeState.index += 2;
                        }
                    }
                    return new String(cArr);
                }
            }
        });
        int i2 = sFlag + 105;
        sCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Removes the entry kept under prefix plus the request's id, on the store's handler; nothing
     * is logged and no callback runs.
     */
    public final void sendAsync(final RequestData requestData) {
        int i = 2 % 2;
        CacheStore.getHandler().post(new ExecutableTask() {
            @Override
            public final void execute() {
                RequestSender.dispatcherOf(RequestSender.this).remove(RequestSender.buildUrlOf(RequestSender.this, requestData));
            }
        });
        int i2 = sFlag + 123;
        sCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    /**
     * The key is the prefix followed by the request id; for example, prefix "q_" and id "abc" give
     * "q_abc". LoadItemsTask reverses this by cutting prefix.length() chars from the front.
     */
    private String buildUrl(RequestData requestData) {
        int i = 2 % 2;
        int i2 = sCounter + 57;
        sFlag = i2 % 128;
        int i4 = i2 % 2;
        String strWithPrefix = withPrefix(requestData.getId());
        int i3 = sCounter + 113;
        sFlag = i3 % 128;
        if (i3 % 2 != 0) {
            return strWithPrefix;
        }
        ((RequestSender) null).superHashCode();
        throw null;
    }

    /**
     * Plain string concatenation, so a null argument appends the text "null" after the prefix.
     */
    private String withPrefix(String str) {
        int i = 2 % 2;
        String str2 = this.prefix + str;
        int i2 = sCounter + 125;
        sFlag = i2 % 128;
        if (i2 % 2 != 0) {
            return str2;
        }
        throw null;
    }

    /**
     * Builds the tag that send passes to Logger by placing the suffix between two strings from
     * decode.
     */
    final String composeName() {
        int i = 2 % 2;
        String str = decode(new int[0], (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 14).intern() + this.suffix + decode(new int[0], (KeyEvent.getMaxKeyCode() >> 16) + 1).intern();
        int i2 = sCounter + 79;
        sFlag = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    /**
     * Works on pairs of ints, each split into 16-bit halves and rejoined as left and right words.
     * It runs 16 rounds that xor left with the next key, mix it through scramble into right and
     * swap the words, then undoes the last swap and xors in keys 16 and 17. Each pair yields four
     * chars, and the result keeps the first i of them. The lock guards CipherTables' shared
     * fields.
     */
    private static String decode(int[] iArr, int i) {
        synchronized (CipherTables.lock) {
            char[] cArr = new char[4];
            char[] cArr2 = new char[iArr.length << 1];
            int[] iArr2 = sKeys.clone();
            CipherTables.index = 0;
            while (true) {
                if (!(CipherTables.index < iArr.length)) {
                    break;
                }
                cArr[0] = (char) (iArr[CipherTables.index] >> 16);
                cArr[1] = (char) iArr[CipherTables.index];
                cArr[2] = (char) (iArr[CipherTables.index + 1] >> 16);
                cArr[3] = (char) iArr[CipherTables.index + 1];
                CipherTables.left = (cArr[0] << 16) + cArr[1];
                CipherTables.right = (cArr[2] << 16) + cArr[3];
                CipherTables.transformKeys(iArr2);
                int i2 = 0;
                while (true) {
                    if (i2 < 16) {
                        int i3 = CipherTables.left ^ iArr2[i2];
                        CipherTables.left = i3;
                        int scrambled = CipherTables.scramble(i3);
                        int i4 = CipherTables.right ^ scrambled;
                        CipherTables.right = i4;
                        CipherTables.right = CipherTables.left;
                        CipherTables.left = i4;
                        i2++;
                    } else {
                        int i5 = CipherTables.left;
                        CipherTables.left = CipherTables.right;
                        CipherTables.right = i5;
                        break;
                    }
                }
                CipherTables.right ^= iArr2[16];
                CipherTables.left ^= iArr2[17];
                int i6 = CipherTables.left;
                int i7 = CipherTables.right;
                cArr[0] = (char) (CipherTables.left >>> 16);
                cArr[1] = (char) CipherTables.left;
                cArr[2] = (char) (CipherTables.right >>> 16);
                cArr[3] = (char) CipherTables.right;
                CipherTables.transformKeys(iArr2);
                cArr2[CipherTables.index << 1] = cArr[0];
                cArr2[(CipherTables.index << 1) + 1] = cArr[1];
                cArr2[(CipherTables.index << 1) + 2] = cArr[2];
                cArr2[(CipherTables.index << 1) + 3] = cArr[3];
                CipherTables.index += 2;
            }
            return new String(cArr2, 0, i);
        }
    }

    /**
     * Receives the list built by LoadItemsTask, on the main thread.
     */
    public interface OnItemsListener {
        void onItems(List<RequestData> list);
    }

    /**
     * Receives the count that loadCode reads, on the main thread.
     */
    public interface OnCodeListener {
        void onCode(int code);
    }

    private int superHashCode() {
        return super.hashCode();
    }

    // Loads up to the given number of the queued requests and hands them to the listener on the main thread.
    // Each keeps the stored JSON as its data and the key, less the queue's prefix, as its id.
    static final class LoadItemsTask extends ExecutableTask {
        /**
         * count is the upper bound on list size; it is checked before each add, so at most count
         * entries are taken, in the store map's iteration order.
         */
        private final RequestSender sender;
        private final int count;
        private final RequestSender.OnItemsListener listener;

        LoadItemsTask(RequestSender sender, int count, RequestSender.OnItemsListener listener) {
            this.sender = sender;
            this.count = count;
            this.listener = listener;
        }

        @Override
        public void execute() throws JSONException {
            // An empty argument makes withPrefix return the bare prefix, used both to select keys
            // and to know how many leading chars to cut from each.
            String prefix = RequestSender.withPrefixOf(sender, "");
            final List<RequestData> items = new ArrayList<>();
            for (Map.Entry<String, String> entry : RequestSender.dispatcherOf(sender).getAll(prefix).entrySet()) {
                if (items.size() >= count) {
                    break;
                }
                // A stored value that is not valid JSON throws out of execute, so the listener is
                // not called for that load.
                items.add(new RequestData(new JSONObject(entry.getValue()), entry.getKey().substring(prefix.length())));
            }
            // The list is handed over only after the loop ends, so the listener sees its final
            // contents.
            ThreadUtils.runOnMainThread(() -> listener.onItems(items));
        }
    }
}
