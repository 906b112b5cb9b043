/*
 * Bridges the Five ad SDK into the adapter framework. resolveClass turns a requested class name
 * into one of the SDK's classes. createHandlers builds a table from names to Handler objects, each
 * of which unpacks an argument list and calls one SDK getter or setter. Every name these two
 * methods compare against or register is produced at run time by decryptString or decodeTeaBlocks,
 * which read the static key material set in the static initializer. Both decoders keep their loop
 * state in static fields of CipherState or BlockCipher and hold that class's lock for the whole
 * decode, so concurrent callers run one after another.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.five_corp.ad.AdActivity;
import com.five_corp.ad.CreativeType;
import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdFormat;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdInterstitialEventListener;
import com.five_corp.ad.FiveAdListener;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdState;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdVideoRewardEventListener;
import com.five_corp.ad.FiveAdViewEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FiveCorpAdapter extends AdapterBase {
    /**
     * XORed, together with key and salt, into every character decryptString produces; all four
     * static fields are set by the static initializer at the end of the class.
     */
    private static char ch;
    /**
     * Base key array for decodeTeaBlocks; each call works on a clone, so the per-block key updates
     * never change this array between calls.
     */
    private static int[] tea_k;
    private static int key;
    private static long salt;

    public FiveCorpAdapter(String sdkKey) {
        super(sdkKey);
    }

    @Override
    public final String getSdkVersion() {
        // Reports the version string the linked SDK gives at run time, not one fixed in this
        // adapter.
        return FiveAd.getSdkSemanticVersion();
    }

    @Override
    final Class resolveClass(String className) {
        // Matches the requested name against the encrypted class names, then maps the match to the SDK class.
        int index = -1;
        // The hash switch only narrows the candidates; each case still calls equals on the decoded
        // name, so a different name that happens to share a hash code leaves index at -1.
        switch (className.hashCode()) {
            case -1836618638:
                // The second argument to decodeTeaBlocks is how many characters of the decoded
                // output are kept, computed here from a platform call; most cases below follow the
                // same pattern.
                if (className.equals(decodeTeaBlocks(new int[]{}, 10 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern())) {
                    index = 13;
                }
                break;
            case -1782131271: {
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                if (className.equals(decodeTeaBlocks(new int[]{},
                        (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 30).intern())) {
                    index = 16;
                }
                break;
            }
            case -962125644:
                // decryptString cases pass a seed character and an offset instead of a length,
                // because that decoder's output is always as long as the data string it is given.
                if (className.equals(decryptString((char) Drawable.resolveOpacity(0, 0), "\0\0\0\0", "", "",
                        (android.os.Process.myTid() >> 22) + 79637360).intern())) {
                    index = 12;
                }
                break;
            case -939888073: {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                if (className.equals(decodeTeaBlocks(new int[]{},
                        11 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)).intern())) {
                    index = 2;
                }
                break;
            }
            case -853874964:
                if (className.equals(decodeTeaBlocks(new int[]{}, TextUtils.lastIndexOf("", '0', 0) + 13).intern())) {
                    index = 5;
                }
                break;
            case -735613671:
                if (className.equals(decodeTeaBlocks(new int[]{}, 27 - ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                    index = 14;
                }
                break;
            case -624329424:
                if (className.equals(decodeTeaBlocks(new int[]{},
                        18 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern())) {
                    index = 3;
                }
                break;
            case -295916403: {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (className.equals(decodeTeaBlocks(new int[]{},
                        (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 30).intern())) {
                    index = 15;
                }
                break;
            }
            case -189625759:
                if (className.equals(decryptString((char) (10609 - (android.os.Process.myPid() >> 22)), "\0\0\0\0", "", "",
                        TextUtils.indexOf("", "", 0)).intern())) {
                    index = 7;
                }
                break;
            case -6611420:
                if (className.equals(decodeTeaBlocks(new int[]{}, TextUtils.indexOf("", "", 0) + 15).intern())) {
                    index = 6;
                }
                break;
            case 636996201:
                if (className.equals(decodeTeaBlocks(new int[]{}, Gravity.getAbsoluteGravity(0, 0) + 14).intern())) {
                    index = 8;
                }
                break;
            case 890103511: {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                if (className.equals(decodeTeaBlocks(new int[]{},
                        36 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)).intern())) {
                    index = 4;
                }
                break;
            }
            case 1252059573:
                if (className.equals(decodeTeaBlocks(new int[]{}, TextUtils.getOffsetAfter("", 0) + 17).intern())) {
                    index = 9;
                }
                break;
            case 1508614908:
                if (className.equals(decryptString((char) (-1 - ImageFormat.getBitsPerPixel(0)), "\0\0\0\0", "", "",
                        View.MeasureSpec.getSize(0) + 483337857).intern())) {
                    index = 10;
                }
                break;
            case 1835584239:
                if (className.equals(decryptString((char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 37286),
                        "\0\0\0\0", "", "", ViewConfiguration.getPressedStateDuration() >> 16).intern())) {
                    index = 11;
                }
                break;
            case 1942443945:
                if (className.equals(decodeTeaBlocks(new int[]{}, (android.os.Process.myTid() >> 22) + 12).intern())) {
                    index = 1;
                }
                break;
            case 2104624789: {
                char seed = (char) (TextUtils.indexOf("", "", 0, 0) + 24587);
                float complexToFloat = TypedValue.complexToFloat(0);
                if (className.equals(decryptString(seed, "\0\0\0\0", "", "",
                        complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1).intern())) {
                    index = 0;
                }
                break;
            }
            default:
                break;
        }
        // Several hash cases lead to the same class: indices 3 and 4 both give FiveAdCustomLayout,
        // and 13 and 14 both give AdActivity.
        switch (index) {
            case 0:
                return FiveAd.class;
            case 1:
                return CreativeType.class;
            case 2:
                return FiveAdConfig.class;
            case 3:
            case 4:
                return FiveAdCustomLayout.class;
            case 5:
                return FiveAdFormat.class;
            case 6:
                return FiveAdInterface.class;
            case 7:
                return FiveAdInterstitial.class;
            case 8:
                return FiveAdListener.class;
            case 9:
                return FiveAdVideoReward.class;
            case 10:
                return FiveAdState.class;
            case 11:
                return FiveAdLoadListener.class;
            case 12:
                return FiveAdViewEventListener.class;
            case 13:
            case 14:
                return AdActivity.class;
            case 15:
                return FiveAdInterstitialEventListener.class;
            case 16:
                return FiveAdVideoRewardEventListener.class;
            // Reached when no hash case matched or its equals check failed, so callers get null
            // for any name this adapter does not map.
            default:
                return null;
        }
    }

    @Override
    final Map<String, Handler> createHandlers() {
        // Keys are decoded names and values are Handlers; HashMap.put replaces an earlier entry
        // when two decoded names come out equal, so only the last Handler registered for a name
        // survives.
        Map<String, Handler> fiveCorpMap = new HashMap<String, Handler>();
        int packedPositionChild = ExpandableListView.getPackedPositionChild(0L);
        // The decoded, interned string becomes the lookup key a caller must pass to reach this
        // Handler.
        fiveCorpMap.put(decryptString((char) (packedPositionChild + 1), "\0\0\0\0", "", "",
                (byte) KeyEvent.getModifierMetaStateMask() + 1).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> args, final CallContext callContext) {
                // Each Handler reads its arguments by position: a list that is too short throws
                // IndexOutOfBoundsException, and an argument of another type throws
                // ClassCastException before the SDK is called.
                return getAppId((FiveAdConfig) args.get(0));
            }
        });
        fiveCorpMap.put(decryptString((char) (ImageFormat.getBitsPerPixel(0) + 1), "\0\0\0\0", "", "",
                -1 - TextUtils.lastIndexOf("", '0')).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> args, final CallContext callContext) {
                return getSlotId((FiveAdInterface) args.get(0));
            }
        });
        fiveCorpMap.put(decryptString((char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()), "\0\0\0\0", "", "",
                -914054869 - View.resolveSizeAndState(0, 0, 0)).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> args, final CallContext callContext) {
                return getFiveAdTag((FiveAdInterface) args.get(0));
            }
        });
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        fiveCorpMap.put(decodeTeaBlocks(new int[]{},
                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 29).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> args, final CallContext callContext) {
                return getCreativeType((FiveAdInterface) args.get(0));
            }
        });
        char adParameterSeed = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 30800);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        fiveCorpMap.put(decryptString(adParameterSeed, "\0\0\0\0", "", "",
                -1541498884 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> args, final CallContext callContext) {
                return getAdParameter((FiveAdInterface) args.get(0));
            }
        });
        fiveCorpMap.put(decryptString((char) (55299 - (ViewConfiguration.getJumpTapTimeout() >> 16)), "\0\0\0\0", "", "",
                ViewConfiguration.getTapTimeout() >> 16).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> args, final CallContext callContext) {
                return getListener((FiveAdInterface) args.get(0));
            }
        });
        fiveCorpMap.put(decodeTeaBlocks(new int[]{},
                26 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> args, final CallContext callContext) {
                // Setter handlers take the target ad from index 0 and the listener from index 1,
                // and return null because the SDK call has no result.
                setListener((FiveAdInterface) args.get(0), (FiveAdListener) args.get(1));
                return null;
            }
        });
        fiveCorpMap.put(decryptString((char) (8727 - ImageFormat.getBitsPerPixel(0)), "\0\0\0\0", "", "",
                ViewConfiguration.getLongPressTimeout() >> 16).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> args, final CallContext callContext) {
                // Ignores args and callContext; the result depends only on the SDK's singleton.
                return getSingletonAd();
            }
        });
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        fiveCorpMap.put(decodeTeaBlocks(new int[]{},
                36 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> args, final CallContext callContext) {
                return getAdvertiserName((FiveAdCustomLayout) args.get(0));
            }
        });
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        fiveCorpMap.put(decodeTeaBlocks(new int[]{},
                16 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> args, final CallContext callContext) {
                setLoadListener((FiveAdInterface) args.get(0), (FiveAdLoadListener) args.get(1));
                return null;
            }
        });
        long uptimeMillis = SystemClock.uptimeMillis();
        fiveCorpMap.put(decodeTeaBlocks(new int[]{},
                21 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> args, final CallContext callContext) {
                setViewEventListener((FiveAdInterface) args.get(0), (FiveAdViewEventListener) args.get(1));
                return null;
            }
        });
        return fiveCorpMap;
    }

    private static String getAppId(FiveAdConfig fiveAdConfig) {
        // Reads the public appId field directly rather than calling a method on the config.
        return fiveAdConfig.appId;
    }

    private static String getSlotId(FiveAdInterface fiveAdInterface) {
        return fiveAdInterface.getSlotId();
    }

    private static String getFiveAdTag(FiveAdInterface fiveAdInterface) {
        return fiveAdInterface.getFiveAdTag();
    }

    private static CreativeType getCreativeType(FiveAdInterface fiveAdInterface) {
        return fiveAdInterface.getCreativeType();
    }

    private static String getAdParameter(FiveAdInterface fiveAdInterface) {
        return fiveAdInterface.getAdParameter();
    }

    private static FiveAdListener getListener(FiveAdInterface fiveAdInterface) {
        return fiveAdInterface.getListener();
    }

    private static void setListener(FiveAdInterface fiveAdInterface, FiveAdListener fiveAdListener) {
        fiveAdInterface.setListener(fiveAdListener);
    }

    private static FiveAd getSingletonAd() {
        return com.five_corp.ad.FiveAd.getSingleton();
    }

    private static String getAdvertiserName(FiveAdCustomLayout fiveAdCustomLayout) {
        return fiveAdCustomLayout.getAdvertiserName();
    }

    private static void setViewEventListener(FiveAdInterface fiveAdInterface, FiveAdViewEventListener fiveAdViewEventListener) {
        fiveAdInterface.setViewEventListener(fiveAdViewEventListener);
    }

    private static void setLoadListener(FiveAdInterface fiveAdInterface, FiveAdLoadListener fiveAdLoadListener) {
        fiveAdInterface.setLoadListener(fiveAdLoadListener);
    }

    /**
     * Builds a string the same length as data by running a four-slot state through a
     * multiply-and-carry step once per character and XORing each step's value into the matching
     * data character. The loop indexes the key and state arrays with values from 0 to 3, so
     * keyText and stateText each need at least four characters.
     */
    private static String decryptString(final char seed, final String stateText, final String keyText, String data, final int offset) {
        final char[] input = (char[]) ((data != null) ? data.toCharArray() : data);
        final char[] keyChars = (char[]) ((keyText != null) ? keyText.toCharArray() : keyText);
        final char[] stateChars = (char[]) ((stateText != null) ? stateText.toCharArray() : stateText);
        final String s;
        // CipherState.index and CipherState.value are static and shared by every caller, so the
        // whole loop runs under CipherState.lock; without it two threads would advance the same
        // index and corrupt each other's output.
        synchronized (CipherState.lock) {
            final char[] keyState = keyChars.clone();
            final char[] mixState = stateChars.clone();
            // The seed changes only the first key slot and the offset only the third state slot,
            // and both changes happen on clones, so the arrays built from the arguments are left
            // as they were.
            keyState[0] = (char) (seed ^ keyState[0]);
            mixState[2] += (char) offset;
            final int length = input.length;
            final char[] output = new char[length];
            CipherState.index = 0;
            while (CipherState.index < length) {
                // For position i the step reads key slot i mod 4 and state slot (i+2) mod 4 and
                // overwrites slot (i+3) mod 4; for i = 0 that reads key slot 0 and state slot 2
                // and writes slot 3, so each slot feeds a later one.
                final int nextSlot = (CipherState.index + 2) % 4;
                final int lastSlot = (CipherState.index + 3) % 4;
                // The new value is (key * 0x7FCE + state) mod 0xFFFF. The largest possible sum,
                // 65535 * 32718 + 65535 = 2144239665, still fits in an int, so this arithmetic
                // never overflows.
                CipherState.value = (char) ((keyState[CipherState.index % 4] * '\u7fce' + mixState[nextSlot]) % '\uffff');
                // The carry kept in the state uses the key slot about to be overwritten, not the
                // one just read, and divides by 0xFFFF instead of taking the remainder.
                mixState[lastSlot] = (char) ((keyState[lastSlot] * '\u7fce' + mixState[nextSlot]) / '\uffff');
                keyState[lastSlot] = CipherState.value;
                // The static salt, key and ch are XORed into every output character, so changing
                // any of them changes every decoded name; the cast to char keeps only the low 16
                // bits of the long and int values.
                output[CipherState.index] = (char) (keyState[lastSlot] ^ input[CipherState.index] ^ FiveCorpAdapter.salt ^ FiveCorpAdapter.key ^ FiveCorpAdapter.ch);
                ++CipherState.index;
            }
            s = new String(output);
        }
        return s;
    }

    /**
     * Decodes in two ints at a time as one 64-bit block through sixteen Feistel rounds, writes
     * four chars per block, and keeps the first outlen chars. in must have an even length, and
     * outlen may not exceed twice in.length or the String constructor throws.
     */
    private static String decodeTeaBlocks(final int[] in, final int outlen) {

        final String s;
        synchronized (BlockCipher.lock) {
            final char[] out = new char[4];
            final char[] out2 = new char[in.length << 1];
            // The key array is cloned because BlockCipher.updateKey is applied to it twice per
            // block. The rounds read k[0] through k[17], so the key needs at least eighteen
            // entries whenever in is not empty.
            final int[] k = (int[]) FiveCorpAdapter.tea_k.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < in.length) {
                // Splitting each int into high and low chars and joining them again gives back the
                // same int, so left and right start as in[i] and in[i+1].
                out[0] = (char) (in[BlockCipher.index] >> 16);
                out[1] = (char) in[BlockCipher.index];
                out[2] = (char) (in[BlockCipher.index + 1] >> 16);
                out[3] = (char) in[BlockCipher.index + 1];
                BlockCipher.left = (out[0] << 16) + out[1];
                BlockCipher.right = (out[2] << 16) + out[3];
                BlockCipher.updateKey(k);
                // Each round XORs left with that round's key word, mixes left into right through
                // BlockCipher.round, then swaps the halves.
                for (int round = 0; round < 16; ++round) {
                    BlockCipher.left ^= k[round];
                    BlockCipher.right ^= BlockCipher.round(BlockCipher.left);
                    final int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                }
                // This swap undoes the last round's swap, and k[16] and k[17] are XORed in
                // afterwards, so one block uses all eighteen key words.
                final int swap = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swap;
                BlockCipher.right ^= k[16];
                BlockCipher.left ^= k[17];
                // Unsigned shifts split the results back into four chars in the order left-high,
                // left-low, right-high, right-low.
                out[0] = (char) (BlockCipher.left >>> 16);
                out[1] = (char) BlockCipher.left;
                out[2] = (char) (BlockCipher.right >>> 16);
                out[3] = (char) BlockCipher.right;
                BlockCipher.updateKey(k);
                out2[BlockCipher.index << 1] = out[0];
                out2[(BlockCipher.index << 1) + 1] = out[1];
                out2[(BlockCipher.index << 1) + 2] = out[2];
                out2[(BlockCipher.index << 1) + 3] = out[3];
                // index steps by two ints per block, and index << 1 is the matching char position
                // at four chars per block: the block starting at index 2 fills chars 4 to 7.
                BlockCipher.index += 2;
            }
            // Only the first outlen chars become the result, so any trailing chars of the last
            // block are dropped.
            s = new String(out2, 0, outlen);
        }
        return s;
    }

    static {
        // The static initializer runs before the first call to any static method of this class, so
        // these values are in place before either decoder is used.
        FiveCorpAdapter.key = 435848138;
        FiveCorpAdapter.ch = '\0';
        FiveCorpAdapter.salt = 0L;
        FiveCorpAdapter.tea_k = new int[]{};
    }
}
