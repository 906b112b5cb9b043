/*
 * Maps string keys to Moloco SDK classes and to handlers that reach into Moloco objects, for use
 * by AdapterBase. resolveClass checks a key's hash, then compares the key with a string built at
 * run time, and returns the matching class. createHandlers maps run-time-built names to handlers
 * that return the Moloco singleton or read and replace a banner's show listener. Key strings come
 * from decodeString or decodeXor. Each decoder keeps its loop state in static fields and guards
 * them with its own lock. getSdkVersion looks up a value for BuildConfig in the service locator's
 * config store.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.moloco.sdk.BuildConfig;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdShowListener;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.FullscreenAd;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;
import com.moloco.sdk.publisher.init.MolocoInitParams;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridge exposing Moloco SDK classes and calls.
 */
public final class MolocoBridge extends AdapterBase {

    /**
     * Source characters for decodeString: each call copies params[1] chars starting at params[0],
     * so an offset plus length past the end makes arraycopy throw, and that error is rethrown
     * unchecked.
     */
    private static char[] charTable = {};
    /**
     * Mixed into every char by decodeXor; only the low 16 bits survive the cast back to char.
     */
    private static long xorKey = 3484741900956850873L;

    /**
     * The app id is handed straight to AdapterBase; this class keeps no other instance state.
     */
    public MolocoBridge(String appId) {
        super(appId);
    }

    @Override
    public final String getSdkVersion() {
        // Any Throwable, including a failure while building the lookup key, yields null rather
        // than reaching the caller.
        try {
            return ServiceLocator.getInstance().getConfigStore().get(BuildConfig.class,
                    decodeString("", new int[]{}, true).intern());
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    final Class resolveClass(String key) {
        // The hash narrows the key to one case, and equals then rejects a different string with
        // the same hash. Four classes sit under two labels each: VastActivity, StaticAdActivity,
        // MraidActivity and Banner. So two distinct keys resolve to each of them.
        switch (key.hashCode()) {
            case -1984684559:
                if (key.equals(decodeString("", new int[]{}, false).intern())) {
                    return Moloco.class;
                }
                break;
            case -1940439161:
                // Java parses this as (priority + 20) >> 6; for Android priorities of -20 to 19
                // that is 0 to 39 shifted by 6, which is 0, so the seed is 65053.
                if (key.equals(decodeXor("",
                        65053 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern())) {
                    return MolocoInitParams.class;
                }
                break;
            case -1921270373:
                if (key.equals(decodeXor("", TextUtils.getCapsMode("", 0, 0) + 22543).intern())) {
                    return VastActivity.class;
                }
                break;
            case -1483746188:
                if (key.equals(decodeString("", new int[]{}, true).intern())) {
                    return AdFormatType.class;
                }
                break;
            case -1473265726:
                // The group of packed position 0L is 0, so the seed is 39761.
                if (key.equals(decodeXor("", 39761 - ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                    return Banner.class;
                }
                break;
            case -1435839138:
                if (key.equals(decodeString("", new int[]{}, true).intern())) {
                    return FullscreenAd.class;
                }
                break;
            case -1413560652:
                if (key.equals(decodeString("", new int[]{}, true).intern())) {
                    return AdShowListener.class;
                }
                break;
            case -1323289850:
                if (key.equals(decodeString("", new int[]{}, true).intern())) {
                    return StaticAdActivity.class;
                }
                break;
            case -789262976:
                if (key.equals(decodeString("", new int[]{}, true).intern())) {
                    return StaticAdActivity.class;
                }
                break;
            case -671875674:
                if (key.equals(decodeXor("", TextUtils.lastIndexOf("", '0', 0, 0) + 21992).intern())) {
                    return MediationInfo.class;
                }
                break;
            case -556413696:
                // Packed position 0L is a group position, so its child index is -1 and the seed is
                // 3137.
                if (key.equals(decodeXor("", ExpandableListView.getPackedPositionChild(0L) + 3138).intern())) {
                    return InterstitialAdShowListener.class;
                }
                break;
            case -543102915:
                if (key.equals(decodeXor("", MotionEvent.axisFromString("") + 23004).intern())) {
                    return RewardedInterstitialAd.class;
                }
                break;
            case -517600968:
                if (key.equals(decodeString("", new int[]{}, false).intern())) {
                    return MraidActivity.class;
                }
                break;
            case -316379660:
                if (key.equals(decodeString("", new int[]{}, false).intern())) {
                    return MolocoAd.class;
                }
                break;
            case 320151695:
                if (key.equals(decodeString("", new int[]{}, true).intern())) {
                    return InterstitialAd.class;
                }
                break;
            case 664452134:
                if (key.equals(decodeString("", new int[]{}, true).intern())) {
                    return VastActivity.class;
                }
                break;
            case 704479150: {
                // getMinVolume returns 0.0F, so the sign expression gives 0 and the seed is 37987.
                float minVolume = AudioTrack.getMinVolume();
                if (key.equals(decodeXor("",
                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 37987).intern())) {
                    return RewardedInterstitialAdShowListener.class;
                }
                break;
            }
            case 1395486086:
                // For any pid below 4194304 the shift yields 0, giving seed 39019.
                if (key.equals(decodeXor("", 39019 - (android.os.Process.myPid() >> 22)).intern())) {
                    return MraidActivity.class;
                }
                break;
            case 1928690944:
                if (key.equals(decodeXor("", KeyEvent.keyCodeFromString("") + 25771).intern())) {
                    return BannerAdShowListener.class;
                }
                break;
            case 1982491468:
                if (key.equals(decodeString("", new int[]{}, false).intern())) {
                    return Banner.class;
                }
                break;
            default:
                break;
        }
        // Reached for an unmatched hash, or for a hash match whose string differs.
        return null;
    }

    @Override
    final Map<String, Handler> createHandlers() {
        // A new map is built on every call, so callers do not share handler maps.
        Map<String, Handler> map = new HashMap<>();

        map.put(decodeString("", new int[]{}, false).intern(), new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext ctx) {
                // Arguments and context are ignored; the handler always returns the singleton.
                return getMolocoInstance();
            }
        });

        map.put(decodeString("", new int[]{}, false).intern(), new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext ctx) {
                // The first argument must be a Banner; an empty list or another type throws before
                // the getter runs.
                return getBannerListener((Banner) args.get(0));
            }
        });

        // complexToFraction of 0 is 0.0F, so the sign term is 0 and the seed is 23509.
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        map.put(decodeXor("",
                23509 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern(),
                new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext ctx) {
                // The handler expects a Banner and a listener in that order and returns null, as
                // the setter yields nothing.
                setBannerListener((Banner) args.get(0), (BannerAdShowListener) args.get(1));
                return null;
            }
        });

        return map;
    }

    private static Object getMolocoInstance() {
        return Moloco.INSTANCE;
    }

    private static BannerAdShowListener getBannerListener(Banner ad) {
        return ad.getAdShowListener();
    }

    private static void setBannerListener(Banner ad, BannerAdShowListener listener) {
        ad.setAdShowListener(listener);
    }

    // Rebuilds a string from a slice of the char table: bit-wise undoing, rotation, optional reversal and shift.
    private static String decodeString(String bits, int[] params, boolean reverse) {
        // Every Throwable, including checked encoding errors from getBytes, is rethrown unchecked
        // through sneakyThrow.
        try {
            byte[] bitBytes = bits != null ? bits.getBytes("") : null;
            String result;
            // ShiftDecodeState.index is static, so the lock keeps concurrent calls from advancing
            // each other's loop.
            synchronized (ShiftDecodeState.lock) {
                // params must hold at least four ints in the order offset, length, shift,
                // rotation; a shorter array throws.
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = charTable;
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                if (bitBytes != null) {
                    char[] decoded = new char[length];
                    ShiftDecodeState.index = 0;
                    char previous = '\0';
                    // Each output is twice the input char plus its bit, minus the previous output.
                    // For example, input 97 with bit 1 after 0 gives 195, and input 100 with bit 0
                    // then gives 200 - 195 = 5. bitBytes needs at least length entries.
                    while (ShiftDecodeState.index < length) {
                        if (bitBytes[ShiftDecodeState.index] == 1) {
                            decoded[ShiftDecodeState.index] =
                                    (char) ((chars[ShiftDecodeState.index] << 1) + 1 - previous);
                        } else {
                            decoded[ShiftDecodeState.index] =
                                    (char) ((chars[ShiftDecodeState.index] << 1) - previous);
                        }
                        previous = decoded[ShiftDecodeState.index];
                        ShiftDecodeState.index++;
                    }
                    chars = decoded;
                }
                // Rotates left by rotation: length 5, rotation 2 turns "abcde" into "cdeab" by
                // copying the first two chars to index 3 and the rest to index 0. A rotation above
                // length makes rest negative and throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int rest = length - rotation;
                    System.arraycopy(copy, 0, chars, rest, rotation);
                    System.arraycopy(copy, rotation, chars, 0, rest);
                }
                // Reversal runs after rotation, so the two steps must stay in this order to give
                // the same result.
                if (reverse) {
                    char[] reversed = new char[length];
                    ShiftDecodeState.index = 0;
                    while (ShiftDecodeState.index < length) {
                        reversed[ShiftDecodeState.index] = chars[length - ShiftDecodeState.index - 1];
                        ShiftDecodeState.index++;
                    }
                    chars = reversed;
                }
                // Subtracts params[2], the same value as shift, from every char; a shift of 3
                // turns 'd' into 'a'. A shift of 0 or below skips this step.
                if (shift > 0) {
                    ShiftDecodeState.index = 0;
                    while (ShiftDecodeState.index < length) {
                        chars[ShiftDecodeState.index] = (char) (chars[ShiftDecodeState.index] - params[2]);
                        ShiftDecodeState.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // XORs each char with its position times the seed and the class key.
    private static String decodeXor(String data, int seed) {
        // A null data leaves chars null, and chars.length then throws NullPointerException; unlike
        // decodeString, nothing here catches it.
        char[] chars = data != null ? data.toCharArray() : null;
        String result;
        synchronized (XorDecodeState.lock) {
            // The seed sits in shared static state, so it is set inside the lock to keep it stable
            // for the whole loop.
            XorDecodeState.step = seed;
            char[] decoded = new char[chars.length];
            XorDecodeState.index = 0;
            while (XorDecodeState.index < chars.length) {
                // Char i becomes c ^ (i * seed) ^ xorKey. The int operands widen to long and the
                // cast keeps the low 16 bits. At index 0 the seed term is 0, so only the key
                // changes the first char.
                decoded[XorDecodeState.index] = (char) (int) (chars[XorDecodeState.index]
                        ^ XorDecodeState.index * XorDecodeState.step ^ xorKey);
                XorDecodeState.index++;
            }
            result = new String(decoded);
        }
        return result;
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause. The method
     * never returns; its RuntimeException return type only lets callers write throw sneakyThrow(e)
     * so the compiler sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
