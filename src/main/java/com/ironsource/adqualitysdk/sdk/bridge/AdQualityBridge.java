/*
 * Gives scripts a set of entry points that read values and return them, or forward events and
 * tasks. The values come from the caller's Context2 and its session, the ExecutorProvider
 * singleton, device details and the lifecycle tracker. Arguments are pulled from the parameter
 * list by position and expected type through getArg and getListArg. Most methods rewrite the
 * shared static counters S1 and PI as sums of the other counter plus a constant, mod 128, so
 * earlier calls decide which parity branch later calls take. logMessage gets its tag from
 * unscrambleString under StringCipher's lock, and PostedTask defers a script function onto the
 * context's task queue.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class AdQualityBridge extends BaseFunction {

    // Subkeys for decoding obfuscated strings
    private static final int[] S0 = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0
    };

    // Branch counters; some parities lead into branches that always throw
    private static int S1 = 1;
    /**
     * Starts at 0 while S1 starts at 1, and every update takes a non-negative sum mod 128, so both
     * stay in 0..127; for example the first sendEvent sets S1 to (0 + 121) % 128 = 121.
     */
    private static int PI;

    /**
     * Forwards position 0 as the event name and position 1 as a JSONObject payload to the context;
     * returns null because scripts get no value back.
     */
    public static Object sendEvent(Context2 context, List<Object> params) {
        S1 = (PI + 121) % 128;

        context.dispatch(getArg(params, 0, String.class), getArg(params, 1, JSONObject.class));

        S1 = (PI + 53) % 128;
        return null;
    }

    /**
     * Captures the function at position 0 together with the caller's scope and context in a
     * PostedTask, so the function runs later from the context's task queue rather than inside this
     * call; when getArg yields null nothing is posted.
     */
    public final Object postTask(Context2 context, List<Object> params, Scope _context) {
        S1 = (PI + 29) % 128;

        ConfigEntry function = getArg(params, 0, ConfigEntry.class);

        if (function != null) {
            context.postTask(new PostedTask(function, _context, context));
        }

        PI = (S1 + 61) % 128;
        return null;
    }

    /**
     * Returns the context's session manager itself, so scripts can reach session state through it.
     */
    public static Object getSession(Context2 context) {
        PI = (S1 + 115) % 128;

        AdSessionManager session = context.getSession();

        PI = (S1 + 55) % 128;
        if (PI % 2 != 0) {
            ((AdQualityBridge) null).superHashCode();
            throw null;
        }
        return session;
    }

    public static Object getContext(Context2 context) {
        S1 = (PI + 17) % 128;

        Context appContext = context.getAppContext();

        PI = (S1 + 7) % 128;
        return appContext;
    }

    /**
     * Both parity branches read the same clock through MiscUtils.currentTimeMillis.
     */
    public static long getTimestamp() {
        S1 = (PI + 19) % 128;

        long timestamp;

        if (S1 % 2 == 0) {
            timestamp = MiscUtils.currentTimeMillis();
            int z = 1 / 0;
        } else {
            timestamp = MiscUtils.currentTimeMillis();
        }

        return timestamp;
    }

    /**
     * Builds the device JSON from the id, brand, OS version and locale of the DeviceDetails that
     * getDeviceDetails fetches.
     */
    public static JSONObject getDeviceInfo() {
        PI = (S1 + 89) % 128;

        DeviceDetails details = getDeviceDetails();
        JSONObject result = JsonUtils.createDeviceJson(details.getId(), details.getBrand(), details.getOsVersion(), details.getLocale());

        S1 = (PI + 89) % 128;
        if (S1 % 2 == 0) {
            int z = 1 / 0;
        }
        return result;
    }

    /**
     * Returns getOsVersion of the DeviceDetails that getDeviceDetails fetches, as a long.
     */
    public static long getSessionStart() {
        PI = (S1 + 25) % 128;

        if (PI % 2 != 0) {
            getDeviceDetails().getOsVersion();
            throw null;
        }

        return getDeviceDetails().getOsVersion();
    }

    /**
     * Reads the activity that the LifecycleTracker singleton currently holds.
     */
    public static Activity getCurrentActivity() {
        PI = (S1 + 59) % 128;

        Activity result;

        if (PI % 2 != 0) {
            result = LifecycleTracker.getInstance().getCurrentActivity();
            int z = 1 / 0;
        } else {
            result = LifecycleTracker.getInstance().getCurrentActivity();
        }

        return result;
    }

    /**
     * Each call returns a new, empty holder; no instance is cached between calls.
     */
    public static AppInfoHolder createAppInfo() {
        AppInfoHolder appInfo = new AppInfoHolder();

        S1 = (PI + 51) % 128;

        if (S1 % 2 == 0) {
            throw null;
        }

        return appInfo;
    }

    /**
     * Returns a fresh JsonBridge on each call, separate from the one ExecutorProvider holds.
     */
    public static JsonBridge createDeviceInfo() {
        JsonBridge userInfo = new JsonBridge();

        PI = (S1 + 27) % 128;

        if (PI % 2 != 0) {
            int z = 1 / 0;
        }

        return userInfo;
    }

    public static StorageHolder createStorage() {
        StorageHolder storage = new StorageHolder();

        PI = (S1 + 43) % 128;

        return storage;
    }

    public static JsonBuilder createNetwork() {
        JsonBuilder network = new JsonBuilder();

        S1 = (PI + 63) % 128;

        if (S1 % 2 == 0) {
            int z = 1 / 0;
        }

        return network;
    }

    /**
     * The value returned is the session's placement.
     */
    public static String getAdId(Context2 context) {
        PI = (S1 + 9) % 128;

        AdSessionManager session = context.getSession();
        if (PI % 2 != 0) {
            session.getPlacement();
            throw null;
        }
        String adId = session.getPlacement();

        PI = (S1 + 119) % 128;
        return adId;
    }

    /**
     * Returns the session's config key.
     */
    public static String getAppKey(Context2 context) {
        S1 = (PI + 63) % 128;

        String appKey = context.getSession().getConfigKey();

        S1 = (PI + 71) % 128;
        if (S1 % 2 == 0) {
            throw null;
        }
        return appKey;
    }

    public static String getSdkVersion() {
        S1 = (PI + 115) % 128;

        String result = IronSourceAdQuality.getSDKVersion();

        PI = (S1 + 29) % 128;
        if (PI % 2 != 0) {
            int z = 1 / 0;
        }

        return result;
    }

    /**
     * Serialises the ExecutorProvider config to JSON; both parity branches make the same call.
     */
    public static JSONObject getConfigJson() {
        S1 = (PI + 41) % 128;

        JSONObject result;
        if (S1 % 2 != 0) {
            result = JsonUtils.toJson(ExecutorProvider.getInstance().getConfig());
        } else {
            result = JsonUtils.toJson(ExecutorProvider.getInstance().getConfig());
            int z = 1 / 0;
        }

        S1 = (PI + 21) % 128;
        if (S1 % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Reads the event name from position 0 and a list from position 1, then hands both to the
     * event tracker; when AdQualityManager has no tracker yet the call returns null and the event
     * is dropped.
     */
    public final Object dispatchCallback(List<Object> params) {
        String eventName;
        List<Object> args;
        EventTracker tracker;

        S1 = (PI + 1) % 128;
        if (S1 % 2 == 0) {
            eventName = getArg(params, 0, String.class);
            args = getListArg(params, 1);
            tracker = AdQualityManager.getInstance().getEventTracker();
            if (tracker == null) {
                return null;
            }
        } else {
            eventName = getArg(params, 0, String.class);
            args = getListArg(params, 1);
            tracker = AdQualityManager.getInstance().getEventTracker();
            if (tracker == null) {
                return null;
            }
        }
        tracker.dispatch(eventName, args);

        PI = (S1 + 97) % 128;
        return null;
    }

    /**
     * Returns the context's argument JSON as is.
     */
    public static JSONObject getJsonArgs(Context2 context) {
        S1 = (PI + 47) % 128;

        if (S1 % 2 == 0) {
            context.getArgs();
            ((AdQualityBridge) null).superHashCode();
            throw null;
        }
        JSONObject result = context.getArgs();

        S1 = (PI + 23) % 128;
        return result;
    }

    /**
     * Returns the session user id, the same value getEventName returns.
     */
    public static String getStringArg(Context2 context) {
        PI = (S1 + 111) % 128;

        AdSessionManager session = context.getSession();
        if (PI % 2 != 0) {
            session.getUserId();
            ((AdQualityBridge) null).superHashCode();
            throw null;
        }
        String result = session.getUserId();

        S1 = (PI + 11) % 128;
        return result;
    }

    /**
     * Logs the string at position 0 under a decoded tag. TextUtils.getOffsetAfter on an empty
     * string at offset 0 gives 0, so the length is 12, which is exactly the two chars per int for
     * the six ints given.
     */
    public static Object logMessage(List<Object> params) {
        PI = (S1 + 53) % 128;
        SdkLogger.log(unscrambleString(new int[]{1810876995, -566485258, -313128915, 1271819099, 596299650, -557120843},
                12 - TextUtils.getOffsetAfter("", 0)).intern(), getArg(params, 0, String.class));
        S1 = (PI + 15) % 128;
        return null;
    }

    public static boolean isEnabled() {
        S1 = (PI + 7) % 128;

        // Read from the ExecutorProvider singleton at the moment of the call.
        boolean enabled = ExecutorProvider.getInstance().isEnabled();

        S1 = (PI + 67) % 128;
        if (S1 % 2 == 0) {
            int z = 1 / 0;
        }
        return enabled;
    }

    /**
     * PI = (S1 + 65) % 128 picks the argument slot: with S1 = 1, PI is 66, which is even, so
     * position 0 is read. The int maps to an ISAdQualityAdType whose name is lowercased with
     * Locale.ROOT, so the result does not change with the device language.
     */
    public static String getAdTypeName(List<Object> params) {
        int position;

        PI = (S1 + 65) % 128;
        if (PI % 2 != 0) {
            position = 1;
        } else {
            position = 0;
        }

        int type = getArg(params, position, Integer.class);
        return ISAdQualityAdType.fromInt(type).name().toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the session id.
     */
    public static String getCustomParam(Context2 context) {
        S1 = (PI + 1) % 128;

        String result = context.getSession().getSessionId();

        PI = (S1 + 79) % 128;
        return result;
    }

    public static String getEventName(Context2 context) {
        S1 = (PI + 85) % 128;

        String name = context.getSession().getUserId();

        S1 = (PI + 97) % 128;
        return name;
    }

    /**
     * Returns the consent flag held by ExecutorProvider.
     */
    public static boolean isConsentGiven() {
        PI = (S1 + 113) % 128;

        boolean consent;

        if (PI % 2 == 0) {
            consent = ExecutorProvider.getInstance().isConsentGiven();
        } else {
            consent = ExecutorProvider.getInstance().isConsentGiven();
            int z = 1 / 0;
        }

        return consent;
    }

    /**
     * Returns the sample rate held by ExecutorProvider as a double.
     */
    public static double getSampleRate() {
        PI = (S1 + 121) % 128;

        double result = ExecutorProvider.getInstance().getSampleRate();

        S1 = (PI + 11) % 128;
        return result;
    }

    /**
     * Serialises the user data held by ExecutorProvider's JsonBridge.
     */
    public static JSONObject getUserConfig() {
        S1 = (PI + 37) % 128;

        if (S1 % 2 != 0) {
            JSONObject userConfig = ExecutorProvider.getInstance().getJsonBridge().toJson();

            PI = (S1 + 81) % 128;
            return userConfig;
        } else {
            ExecutorProvider.getInstance().getJsonBridge().toJson();
            throw null;
        }
    }

    /**
     * Returns the user id held by ExecutorProvider's JsonBridge, unlike getStringArg, which reads
     * the session's user id.
     */
    public static String getUserId() {
        PI = (S1 + 29) % 128;

        if (PI % 2 != 0) {
            ExecutorProvider.getInstance().getJsonBridge().getUserId();
            ((AdQualityBridge) null).superHashCode();
            throw null;
        }

        return ExecutorProvider.getInstance().getJsonBridge().getUserId();
    }

    /**
     * Returns the token held by ExecutorProvider's JsonBridge as JSON.
     */
    public static JSONObject getUserToken() {
        PI = (S1 + 5) % 128;

        if (PI % 2 != 0) {
            ExecutorProvider.getInstance().getJsonBridge().getToken();
            throw null;
        }

        return ExecutorProvider.getInstance().getJsonBridge().getToken();
    }

    /**
     * Looks up the key at position 0 in ExecutorProvider's JsonBridge and returns whatever value
     * is stored under it.
     */
    public static Object getStoredValue(List<Object> params) {
        PI = (S1 + 47) % 128;

        String key = getArg(params, 0, String.class);
        Object value = ExecutorProvider.getInstance().getJsonBridge().lookup(key);

        S1 = (PI + 91) % 128;
        return value;
    }

    /**
     * Shared by getDeviceInfo and getSessionStart; fetches DeviceDetails from
     * TouchOverlayManager's getTouchInfo and advances both counters as a side effect.
     */
    private static DeviceDetails getDeviceDetails() {
        PI = (S1 + 121) % 128;

        if (PI % 2 != 0) {
            TouchOverlayManager.getInstance().getTouchInfo();
            throw null;
        }
        DeviceDetails details = TouchOverlayManager.getInstance().getTouchInfo();

        S1 = (PI + 7) % 128;
        if (S1 % 2 == 0) {
            ((AdQualityBridge) null).superHashCode();
            throw null;
        }

        return details;
    }

    // Decodes a string packed as pairs of ints, two chars per int, with a 16-round Feistel cipher
    private static String unscrambleString(int[] input, int length) {
        String s  ;
        // StringCipher keeps blockIndex, left and right in static fields, so two decodes running
        // at once without this lock would overwrite each other's state.
        synchronized (StringCipher.lock){
            char[] chars = new char[4];

            // Two chars per input int, so six ints give a 12-char buffer.
            char[] result = new char[input.length << 1];

            // Works on a copy so that setupKeys and the rounds never touch S0 across calls.
            int[] subKeys =  S0.clone();
            StringCipher.blockIndex  = 0;

            // Consumes two ints per block, so the input length must be even; an odd length reads
            // past the end at input[blockIndex + 1].
            while (StringCipher.blockIndex < input.length) {
                // Splits each int into its high and low 16 bits as two chars.
                chars[0] = (char)(input[StringCipher.blockIndex] >> 16);
                chars[1] = (char)input[StringCipher.blockIndex];
                chars[2] = (char)(input[StringCipher.blockIndex + 1] >> 16);
                chars[3] = (char)input[StringCipher.blockIndex + 1];

                // Rejoining the char halves restores the same 32-bit values as the two input ints.
                StringCipher.left = (chars[0] << 16) + chars[1];
                StringCipher.right = (chars[2] << 16) + chars[3];

                StringCipher.setupKeys(subKeys );

                // Each of the 16 rounds XORs left with its subkey, XORs mix(left) into right, then
                // swaps the halves.
                for (int i = 0; i < 16; i++ ) {
                    StringCipher.left  = StringCipher.left  ^ subKeys[i];

                    StringCipher.right = StringCipher.mix(StringCipher.left) ^ StringCipher.right;
                    int temp = StringCipher.left;
                    StringCipher.left = StringCipher.right;
                    StringCipher.right = temp;
                }
                // Undoes the swap from the last round before whitening with subkeys 16 and 17.
                int swap = StringCipher.left;

                StringCipher.left = StringCipher.right;

                StringCipher.right = swap;

                StringCipher.right  = StringCipher.right  ^ subKeys[16];
                StringCipher.left   = StringCipher.left  ^ subKeys[17];

                int xorL = StringCipher.left ;
                int xorR = StringCipher.right;

                // Unsigned shifts split each result back into two 16-bit chars without sign
                // extension.
                chars[0] = (char)(xorL >>> 16);
                chars[1] = (char)(xorL);
                chars[2] = (char)(xorR >>> 16);
                chars[3] = (char)(xorR);

                StringCipher.setupKeys(subKeys);

                // Block output goes at twice the block index; the block starting at index 2 fills
                // result[4] to result[7].
                result[StringCipher.blockIndex << 1] = chars[0];
                result[(StringCipher.blockIndex << 1) + 1] = chars[1];
                result[(StringCipher.blockIndex << 1) + 2] = chars[2];
                result[(StringCipher.blockIndex << 1) + 3] = chars[3];

                StringCipher.blockIndex += 2;
            }
            // Keeps the first length chars, which drops any padding; length above twice the input
            // length throws.
            s = new String(result, 0, length);
        }
        return s;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    // Runs a script function that a script posted.
    static final class PostedTask extends ExecutableTask {
        /**
         * Function, scope and context are captured when the task is posted and used unchanged when
         * it runs.
         */
        private final ConfigEntry function;
        private final Scope scope;
        private final Context2 context;

        PostedTask(ConfigEntry function, Scope scope, Context2 context) {
            this.function = function;
            this.scope = scope;
            this.context = context;
        }

        @Override
        public void execute() {
            function.dispatch(scope, context, Collections.emptyList());
        }
    }
}
