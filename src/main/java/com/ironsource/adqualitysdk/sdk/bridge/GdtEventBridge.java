/*
 * Exposes selected calls and classes of the GDT ad SDK to the AdapterBase framework under string
 * keys. createHandlers maps each key to a Handler that casts its first argument and forwards it to
 * a package-level static accessor, which in turn calls a private getter on the SDK object.
 * resolveClass turns a class identifier into one of the SDK's ad, listener, activity or status
 * classes by switching on the identifier's hash code and then confirming with equals against a
 * string built at run time. decodeName and decodeText build those strings, each under its own
 * static lock because its loop position lives in shared static state. The counters callCounter and
 * callIndex are read and rewritten by nearly every method, so all calls share and advance the same
 * two values.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.DialogActivity;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.RewardvideoLandscapeADActivity;
import com.qq.e.ads.RewardvideoPortraitADActivity;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.IGDTAdManager;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.ACTD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AdapterBase subclass supplying the three overrides the base requires: the SDK version, the
 * handler map and the class resolver. Its constructor only passes the class identifier up to the
 * base.
 */
public final class GdtEventBridge extends AdapterBase {
    /**
     * Multiplied by the character position in decodeName, so each output character is masked
     * differently; the long product is cut to its low 16 bits by the char cast.
     */
    private static long xorKey = 8752808991988061592L;
    /**
     * Source characters for decodeName, read at position plus offset k2; every caller's offset and
     * length must keep those reads inside this array.
     */
    private static char[] encodedData = {};
    /**
     * Four 16-bit round constants for decodeText: mixA and mixC feed the first character of a pair
     * into the second, mixD and mixB feed the second into the first.
     */
    private static char mixA = 57824, mixC = 1418, mixD = 47729, mixB = 6883;
    /**
     * Rolling counter shared with callIndex by all methods; each update adds a fixed step and
     * keeps the sum modulo 128, so both stay in 0..127 and the parity of the step selects the
     * branch taken.
     */
    private static int callCounter = 1;
    private static int callIndex = 0;

    @Override
    public final String getSdkVersion() {
        int zero = 2 % 2;
        int step = callIndex + 23;
        callCounter = step % 128;
        int parity = step % 2;
        String sdkVersion = SDKStatus.getIntegrationSDKVersion();
        int nextStep = callCounter + 67;
        callIndex = nextStep % 128;
        if (nextStep % 2 == 0) {
            return sdkVersion;
        } else {
            ((GdtEventBridge) null).superHashCode();
            throw null;
        }
    }

    @Override
    final Map<String, Handler> createHandlers() {
        int zero = 2 % 2;
        Map<String, Handler> handlers = new HashMap<>();
        GdtEventBridge outer = this;
        // Platform calls with fixed inputs give fixed values here: getOffsetBefore on an empty
        // string at offset 0 yields 0, so the key is 0, and Color.alpha(0) is 0, so the offset is
        // 231.
        char firstKey = (char) TextUtils.getOffsetBefore("", 0);
        int firstOffset = 231 - Color.alpha(0);
        // The length becomes 13 plus the sign of the uptime, so it is 14 whenever uptime is
        // positive.
        long uptimeMillis = SystemClock.uptimeMillis();
        handlers.put(decodeName(firstKey, firstOffset, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 13).intern(), new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                // Returns the SDK's ad manager through adManager, which wraps getAdManager.
                return GdtEventBridge.adManager();
            }
        });
        // resolveSize(0, 0) resolves an unspecified zero spec to 0, giving a key of 0.
        char secondKey = (char) View.resolveSize(0, 0);
        float minVolume = AudioTrack.getMinVolume();
        // With a minimum volume of 0.0 the sign term is 0 and the offset is 245;
        // makeMeasureSpec(0, 0) is 0, so the length is 8.
        handlers.put(decodeName(secondKey, 245 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                View.MeasureSpec.makeMeasureSpec(0, 0) + 8).intern(), new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                // The first argument must be an APPStatus; its app identifier comes back through
                // appIdOf.
                return GdtEventBridge.appIdOf((APPStatus) args.get(0));
            }
        });
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        handlers.put(decodeText("",
                13 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern(), new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                // The first argument must be a LiteAbstractAD; its extra-info map comes back
                // through extraInfoOf.
                return GdtEventBridge.extraInfoOf((LiteAbstractAD) args.get(0));
            }
        });
        handlers.put(decodeText("",
                TextUtils.indexOf("", "", 0, 0) + 15).intern(), new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                // The first argument must be a RewardVideoAD; its reward type comes back boxed as
                // an Integer from rewardAdTypeOf.
                return GdtEventBridge.rewardAdTypeOf((RewardVideoAD) args.get(0));
            }
        });
        // Color.argb(0, 0, 0, 0) is 0, so the key is 52913; indexOf for '0' in an empty string
        // returns -1, so the offset is 253; shifting the fading-edge length right by 16 gives 0
        // for any value below 65536, so the length is 15.
        handlers.put(decodeName((char) (52913 - Color.argb(0, 0, 0, 0)), 252 - TextUtils.indexOf("", '0', 0),
                15 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern(), new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                // Forwards the reward ad's extension map through extsOf.
                return GdtEventBridge.extsOf((RewardVideoAD) args.get(0));
            }
        });
        // Shifting edge slop right by 16 and scroll bar size right by 8 gives 0 for values below
        // 65536 and 256, so the key is 43628 and the offset 268; indexOf over an empty range
        // returns -1, so the length is 18.
        handlers.put(decodeName((char) ((ViewConfiguration.getEdgeSlop() >> 16) + 43628),
                (ViewConfiguration.getScrollBarSize() >> 8) + 268, 17 - TextUtils.indexOf("", '0', 0, 0)).intern(),
                new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext context) {
                // The first argument must be a UnifiedInterstitialAD; its extension map comes back
                // through extOf.
                return GdtEventBridge.extOf((UnifiedInterstitialAD) args.get(0));
            }
        });
        // Advances callCounter by 63 from callIndex before handing the map back.
        int step = callIndex + 63;
        callCounter = step % 128;
        if (step % 2 != 0) {
            return handlers;
        } else {
            throw null;
        }
    }

    @Override
    final Class resolveClass(String classId) {
        int zero = 2 % 2;
        // classId must not be null, since hashCode is called on it directly.
        int hashCode = classId.hashCode();
        int one = 1;
        int index;
        // Every matching case assigns index and leaves with break lookup, skipping the fallback; a
        // plain break ends only the switch and lands on index = -1.
        lookup: {
            switch (hashCode) {
                case -1950656211:
                    if (classId.equals(decodeName((char) View.MeasureSpec.getMode(0), (ViewConfiguration.getEdgeSlop() >> 16) + 58,
                            18 - TextUtils.indexOf("", '0')).intern())) {
                        index = 5;
                        break lookup;
                    }
                    break;
                case -1537668511:
                    // The negated equals turns a mismatch into 0, which falls to default, and a
                    // match into 1, which selects index 13.
                    switch (!classId.equals(decodeText("",
                            ImageFormat.getBitsPerPixel(0) + 22).intern()) ? 0 : one) {
                        case 1:
                            index = 13;
                            break lookup;
                        default:
                            break;
                    }
                    break;
                case -1192770783:
                    if (classId.equals(decodeName((char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            109 - Gravity.getAbsoluteGravity(0, 0), 30 - (android.os.Process.myPid() >> 22)).intern())) {
                        index = 9;
                        break lookup;
                    }
                    break;
                case -1125491209:
                    {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        if (classId.equals(decodeName((char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                221 - ExpandableListView.getPackedPositionType(0L), Color.argb(0, 0, 0, 0) + 10)
                                .intern())) {
                            index = 25;
                            break lookup;
                        }
                        break;
                    }
                case -1040623465:
                    if (classId.equals(decodeText("",
                            ExpandableListView.getPackedPositionType(0L) + 14).intern())) {
                        index = 3;
                        break lookup;
                    }
                    break;
                case -839956733:
                    if (classId.equals(decodeText("",
                            (ViewConfiguration.getEdgeSlop() >> 16) + 17).intern())) {
                        index = 18;
                        break lookup;
                    }
                    break;
                case -570955421:
                    // A match yields 94 and a mismatch 86; only 86 breaks out of the switch, so a
                    // match reaches the default branch and sets index 16.
                    switch (classId.equals(decodeName((char) (35452 - ExpandableListView.getPackedPositionChild(0L)),
                            151 - TextUtils.lastIndexOf("", '0', 0), TextUtils.getTrimmedLength("") + 21).intern()) ? 94
                            : 86) {
                        case 86:
                            break;
                        default:
                            index = 16;
                            break lookup;
                    }
                    break;
                case -427681737:
                    {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        if (classId.equals(decodeText("",
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 7).intern())) {
                            index = 20;
                            break lookup;
                        }
                        break;
                    }
                case -358530385:
                    // Color.rgb(0, 0, 0) is opaque black, -16777216, so the key is -16772390 +
                    // 16777216 = 4826; Color.red(0) is 0, giving offset 173, and the shifted max
                    // key code is 0, giving length 12.
                    if (classId.equals(decodeName((char) (-16772390 - Color.rgb(0, 0, 0)), Color.red(0) + 173,
                            (KeyEvent.getMaxKeyCode() >> 16) + 12).intern())) {
                        // Steps callIndex on a match; the parity is computed but does not change
                        // the index.
                        int step = callCounter + 53;
                        callIndex = step % 128;
                        int parity = step % 2;
                        index = 17;
                        break lookup;
                    }
                    break;
                case -311779863:
                    {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        if (classId.equals(decodeText("",
                                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 42).intern())) {
                            index = 10;
                            break lookup;
                        }
                        break;
                    }
                case -301299368:
                    if (classId.equals(decodeText("",
                            17 - KeyEvent.keyCodeFromString("")).intern())) {
                        index = 22;
                        break lookup;
                    }
                    break;
                case -287046183:
                    {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        if (classId.equals(decodeText("",
                                30 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern())) {
                            index = 11;
                            break lookup;
                        }
                        break;
                    }
                case -207731435:
                    // Here 0 means a match and 1 a mismatch, the reverse of the negated form
                    // above, so index 8 is set from the default branch.
                    switch (classId.equals(decodeText("",
                            ExpandableListView.getPackedPositionGroup(0L) + 31).intern()) ? 0 : one) {
                        case 1:
                            break;
                        default:
                            index = 8;
                            break lookup;
                    }
                    break;
                case 2003474:
                    if (classId.equals(decodeName((char) Color.argb(0, 0, 0, 0), 216 - ImageFormat.getBitsPerPixel(0),
                            TextUtils.indexOf("", "") + 4).intern())) {
                        index = 23;
                        break lookup;
                    }
                    break;
                case 167349330:
                    if (classId.equals(decodeText("",
                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 10).intern())) {
                        index = 1;
                        break lookup;
                    }
                    break;
                case 555831221:
                    // A match gives 0, which sets index 19; a mismatch gives 1 and falls out.
                    switch (classId.equals(decodeName((char) KeyEvent.keyCodeFromString(""), 185 - TextUtils.indexOf("", ""),
                            23 - View.resolveSizeAndState(0, 0, 0)).intern()) ? 0 : one) {
                        case 0:
                            index = 19;
                            break lookup;
                        default:
                            break;
                    }
                    break;
                case 796884557:
                    switch (classId.equals(decodeText("",
                            18 - View.resolveSizeAndState(0, 0, 0)).intern()) ? 0 : one) {
                        case 0:
                            index = 7;
                            break lookup;
                        default:
                            break;
                    }
                    break;
                case 814717722:
                    {
                        float minVolume = AudioTrack.getMinVolume();
                        // With a minimum volume of 0.0 the key is 46695; getDefaultSize(0, 0) is
                        // 0, so the offset is 8, and a positive elapsed realtime makes the length
                        // 23.
                        char key = (char) (46695 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                        int offset = View.getDefaultSize(0, 0) + 8;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        if (classId.equals(decodeName(key, offset, (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 22)
                                .intern())) {
                            index = 2;
                            break lookup;
                        }
                        break;
                    }
                case 937653587:
                    {
                        char key = (char) View.resolveSizeAndState(0, 0, 0);
                        int offset = 207 - TextUtils.lastIndexOf("", '0', 0, 0);
                        float minVolume = AudioTrack.getMinVolume();
                        // The negated test sends a mismatch to case 0, which breaks, and a match
                        // to default, which sets index 21.
                        switch (!classId.equals(decodeName(key, offset, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 9).intern())
                                ? 0 : one) {
                            case 0:
                                break;
                            default:
                                {
                                    int step = callIndex + 93;
                                    callCounter = step % 128;
                                    int parity = step % 2;
                                    index = 21;
                                    break lookup;
                                }
                        }
                        break;
                    }
                case 1265986405:
                    if (classId.equals(decodeName((char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                            77 - (android.os.Process.myTid() >> 22), Color.green(0) + 32).intern())) {
                        int step = callCounter + 105;
                        callIndex = step % 128;
                        // Both branches set index 6, so the step's parity only affects the
                        // counters, not the result.
                        switch (step % 2 != 0 ? 88 : 41) {
                            case 88:
                                index = 6;
                                break;
                            default:
                                index = 6;
                                break;
                        }
                        break lookup;
                    }
                    break;
                case 1305853839:
                    {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        // getPackedPositionForChild sets the top bit for a child position, so the
                        // value is negative, its sign is -1 and the key is -1 - (-1) = 0;
                        // MeasureSpec.getSize(0) and normalizeMetaState(0) are 0, giving offset
                        // 139 and length 13.
                        switch (classId.equals(decodeName((char) (-1
                                - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                View.MeasureSpec.getSize(0) + 139, 13 - KeyEvent.normalizeMetaState(0)).intern()) ? 45
                                : 77) {
                            case 77:
                                break;
                            default:
                                {
                                    int step = callIndex + 95;
                                    callCounter = step % 128;
                                    // Both branches assign 15; only callCounter differs between
                                    // the two paths.
                                    switch (step % 2 == 0 ? 0 : one) {
                                        case 0:
                                            index = 15;
                                            break;
                                        default:
                                            index = 15;
                                            break;
                                    }
                                    break lookup;
                                }
                        }
                        break;
                    }
                case 1336889139:
                    {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        // Negated again: case 0 is a mismatch and breaks, while default is a match
                        // and sets index 24.
                        switch (!classId.equals(decodeText("",
                                15 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern()) ? 0 : one) {
                            case 0:
                                break;
                            default:
                                index = 24;
                                break lookup;
                        }
                        break;
                    }
                case 1773421109:
                    if (classId.equals(decodeText("",
                            TextUtils.getTrimmedLength("") + 29).intern())) {
                        int step = callIndex + 91;
                        callCounter = step % 128;
                        index = 14;
                        break lookup;
                    }
                    break;
                case 1874129984:
                    {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        // With positive CPU time and positive scroll friction both signs are 1, so
                        // key and offset are 0; axisFromString on an empty name returns -1, so the
                        // length is 8.
                        if (classId.equals(decodeName((char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                MotionEvent.axisFromString("") + 9).intern())) {
                            index = 0;
                            break lookup;
                        }
                        break;
                    }
                case 1958130193:
                    if (classId.equals(decodeText("",
                            Color.rgb(0, 0, 0) + 16777258).intern())) {
                        index = 12;
                        break lookup;
                    }
                    break;
                case 2111488863:
                    {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        // A positive zoom-controls timeout makes the key 62198, and the double-tap
                        // timeout shifted right by 16 is 0, so the offset is 31.
                        if (classId.equals(decodeName((char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                                + 62197), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 31,
                                27 - TextUtils.indexOf("", "", 0)).intern())) {
                            int step = callCounter + 67;
                            callIndex = step % 128;
                            // Both arms of the conditional give 4, so the counter update does not
                            // affect the result.
                            index = step % 2 != 0 ? 4 : 4;
                            break lookup;
                        }
                        break;
                    }
                default:
                    break;
            }
            index = -1;
        }
        // Second stage: translates the matched index into a class literal; each index from 0 to 25
        // appears exactly once here, and -1 reaches the default branch.
        switch (index) {
            case 0:
                return GDTAdSdk.class;
            case 1:
            case 2:
                return ADActivity.class;
            case 3:
            case 4:
                return DialogActivity.class;
            case 5:
            case 6:
                return LandscapeADActivity.class;
            case 7:
            case 8:
                return PortraitADActivity.class;
            case 9:
            case 10:
                return RewardvideoLandscapeADActivity.class;
            case 11:
            case 12:
                return RewardvideoPortraitADActivity.class;
            case 13:
                return UnifiedInterstitialAD.class;
            case 14:
                return UnifiedInterstitialADListener.class;
            case 15:
                return RewardVideoAD.class;
            case 16:
                return RewardVideoADListener.class;
            case 17:
                return LoadAdParams.class;
            case 18:
                return UnifiedBannerView.class;
            case 19:
                return UnifiedBannerADListener.class;
            case 20:
                return ADEvent.class;
            case 21:
                return APPStatus.class;
            case 22:
                return RewardVideoAD.ADListenerAdapter.class;
            case 23:
                return ACTD.class;
            case 24:
                return LiteAbstractAD.class;
            case 25:
                return ADListener.class;
            default:
                {
                    int step = callCounter + 123;
                    callIndex = step % 128;
                    if (step % 2 != 0) {
                        int trap = 43 / 0;
                        return null;
                    }
                    return null;
                }
        }
    }

    /**
     * Fetches the ad manager from GDTAdSdk; the even-step branch returns it.
     */
    private static IGDTAdManager getAdManager() {
        int zero = 2 % 2;
        int step = callCounter + 73;
        callIndex = step % 128;
        if (step % 2 != 0) {
            GDTAdSdk.getGDTAdManger();
            throw null;
        } else {
            return GDTAdSdk.getGDTAdManger();
        }
    }

    /**
     * Reads the app identifier from the given status object, which must be non-null.
     */
    private static String getAppId(APPStatus status) {
        int zero = 2 % 2;
        int step = callIndex + 73;
        callCounter = step % 128;
        int parity = step % 2;
        String appId = status.getAPPID();
        int nextStep = callIndex + 51;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            return appId;
        } else {
            throw null;
        }
    }

    /**
     * Passes the ad's extra-info map through unchanged under an unchecked Map<String, Object>
     * type, so no entry types are checked here.
     */
    private static Map<String, Object> getExtraInfo(LiteAbstractAD ad) {
        int zero = 2 % 2;
        int step = callCounter + 13;
        callIndex = step % 128;
        int parity = step % 2;
        Map extraInfo = ad.getExtraInfo();
        int nextStep = callIndex + 61;
        callCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return extraInfo;
    }

    /**
     * Reads the reward ad type as an int from the given ad and steps both counters.
     */
    private static int getRewardAdType(RewardVideoAD ad) {
        int zero = 2 % 2;
        int step = callCounter + 121;
        callIndex = step % 128;
        int parity = step % 2;
        int rewardAdType = ad.getRewardAdType();
        int nextStep = callIndex + 71;
        callCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 56 / 0;
            return rewardAdType;
        } else {
            return rewardAdType;
        }
    }

    /**
     * Returns the reward ad's extension map under an unchecked Map<String, String> type when the
     * step is even.
     */
    private static Map<String, String> getExts(RewardVideoAD ad) {
        int zero = 2 % 2;
        int step = callCounter + 29;
        callIndex = step % 128;
        if (step % 2 == 0) {
            Map exts = ad.getExts();
            int nextStep = callCounter + 59;
            callIndex = nextStep % 128;
            int nextParity = nextStep % 2;
            return exts;
        } else {
            ad.getExts();
            throw null;
        }
    }

    /**
     * Returns the interstitial ad's extension map as a raw Map when the step is even.
     */
    private static Map getExt(UnifiedInterstitialAD ad) {
        int zero = 2 % 2;
        int step = callCounter + 121;
        callIndex = step % 128;
        if (step % 2 == 0) {
            Map ext = ad.getExt();
            int nextStep = callCounter + 55;
            callIndex = nextStep % 128;
            int nextParity = nextStep % 2;
            return ext;
        } else {
            ad.getExt();
            ((GdtEventBridge) null).superHashCode();
            throw null;
        }
    }

    /**
     * Passes the identifier to AdapterBase unchanged; no state of this class is set per instance.
     */
    public GdtEventBridge(String classId) {
        super(classId);
    }

    // Decodes a slice of encodedData by XOR with a position-dependent key.
    private static String decodeName(char k1, int k2, int len) {
        // Capacity is the requested length, since exactly len characters are appended.
        StringBuilder sb = new StringBuilder(len);
        // The loop position lives in the shared static XorState.index, so the lock keeps
        // concurrent callers from advancing each other's position.
        synchronized (XorState.lock) {
            // Reset on each call so that every decode starts from position 0 regardless of earlier
            // calls.
            XorState.index = 0;

            while (XorState.index < len) {
                // Character i is encodedData[i + k2] xor (i * xorKey) xor k1, cut to 16 bits; at i
                // = 0 the product is 0, so the first character is just encodedData[k2] ^ k1.
                sb.append((char) (0
                                ^ encodedData[XorState.index + k2]
                                ^ XorState.index * xorKey
                                ^ k1));
                XorState.index += 1;
            }
        }
        return sb.toString();
    }

    // Decrypts the text pairwise with a 16-round TEA-style cipher and keeps the first len characters.
    private static String decodeText(String text, int len) {
        // Works on a char array taken from the text; the input String is never modified.
        char[] buf = (char[]) (text != null
                ? text.toCharArray()
                : text);
        char[] res;
        // TeaState.index is static and shared, so the lock serializes callers the same way
        // decodeName does with XorState.
        synchronized (TeaState.lock) {
            res = new char[buf.length];
            // Starting round value; it falls by _mc after each of the 16 rounds and is restored
            // from delta for every pair.
            int delta = 58224;
            TeaState.index = 0;
            int _mc = 40503;
            char[] pair = new char[2];
            // Processes two characters per pass, so the text length must be even for index + 1 to
            // stay within the array.
            while (TeaState.index < buf.length) {
                pair[0] = buf[TeaState.index];
                pair[1] = buf[TeaState.index + 1];
                int _d = delta;
                // Each round first adjusts the second character from the first and the current _d,
                // then the first from the just-updated second, so the order of these two lines
                // matters; int arithmetic cast back to char wraps modulo 65536.
                for(int round = 0; round < 16; ++round) {
                    pair[1] = (char)(pair[1] - ((pair[0] + _d) ^ ((pair[0] << 4) + mixA) ^ ((pair[0] >>> 5) + mixC)));
                    pair[0] = (char)(pair[0] - ((pair[1] + _d) ^ ((pair[1] << 4) + mixD) ^ ((pair[1] >>> 5) + mixB)));
                    _d -= _mc;
                }
                // Results go to the same positions in res, so output order matches input order
                // pair by pair.
                res[TeaState.index] = pair[0];
                res[TeaState.index + 1] = pair[1];
                TeaState.index += 2;
            }
        }
        // Keeps only the first len characters; len must not exceed the text length, or the String
        // constructor throws.
        return new String(res, 0,len);
    }

    /**
     * Package-level entry used by the first handler; it steps both counters around a call to
     * getAdManager and returns that manager unchanged.
     */
    static IGDTAdManager adManager() {
        int zero = 2 % 2;
        int step = callCounter + 83;
        callIndex = step % 128;
        int parity = step % 2;
        IGDTAdManager manager = getAdManager();
        int nextStep = callIndex + 11;
        callCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return manager;
    }

    /**
     * Package-level entry for the extra-info handler; on an odd step it returns getExtraInfo's
     * map.
     */
    static Map extraInfoOf(LiteAbstractAD ad) {
        int zero = 2 % 2;
        int step = callIndex + 123;
        callCounter = step % 128;
        if (step % 2 == 0) {
            getExtraInfo(ad);
            throw null;
        } else {
            return getExtraInfo(ad);
        }
    }

    /**
     * Package-level entry for the extension handler; on an even step it returns getExts's map.
     */
    static Map extsOf(RewardVideoAD ad) {
        int zero = 2 % 2;
        int step = callCounter + 97;
        callIndex = step % 128;
        if (step % 2 == 0) {
            return getExts(ad);
        } else {
            getExts(ad);
            ((GdtEventBridge) null).superHashCode();
            throw null;
        }
    }

    /**
     * Package-level entry for the reward-type handler; steps both counters around getRewardAdType
     * and returns its value unchanged.
     */
    static int rewardAdTypeOf(RewardVideoAD ad) {
        int zero = 2 % 2;
        int step = callCounter + 27;
        callIndex = step % 128;
        int parity = step % 2;
        int rewardAdType = getRewardAdType(ad);
        int nextStep = callIndex + 19;
        callCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return rewardAdType;
    }

    /**
     * Package-level entry for the app-id handler; on an even step it returns getAppId's result and
     * then steps callCounter by 111.
     */
    static String appIdOf(APPStatus status) {
        int zero = 2 % 2;
        int step = callCounter + 13;
        callIndex = step % 128;
        if (step % 2 != 0) {
            getAppId(status);
            throw null;
        } else {
            String appId = getAppId(status);
            int nextStep = callIndex + 111;
            callCounter = nextStep % 128;
            int nextParity = nextStep % 2;
            return appId;
        }
    }

    /**
     * Package-level entry for the interstitial extension handler; on an even step it returns
     * getExt's map and then steps callCounter by 113.
     */
    static Map extOf(UnifiedInterstitialAD ad) {
        int zero = 2 % 2;
        int step = callCounter + 103;
        callIndex = step % 128;
        if (step % 2 != 0) {
            getExt(ad);
            ((GdtEventBridge) null).superHashCode();
            throw null;
        } else {
            Map ext = getExt(ad);
            int nextStep = callIndex + 113;
            callCounter = nextStep % 128;
            int nextParity = nextStep % 2;
            return ext;
        }
    }

    /**
     * Returns the result of AdapterBase's hashCode for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
