/*
 * Bridges callers to the Vungle ad SDK by mapping name keys to concrete Vungle classes, reading an
 * SDK string from a static field of VungleApiClient, and exposing handlers that pull placement and
 * advertisement data. getVersion depends on getSdkVersion, which runs lookupApiKey and keeps the
 * result in cachedName. Every name, prefix and separator used as a key or match is produced at run
 * time by decryptString or decryptKeyedString, and each of them holds a lock while it uses shared
 * static fields. The static counters stateA and stateB are shared by all methods and advanced on
 * most calls.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.vungle.warren.AdActivity;
import com.vungle.warren.AdvertisementPresentationFactory;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleApiClient;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.model.Advertisement;
import com.vungle.warren.model.Placement;
import com.vungle.warren.model.Report;
import com.vungle.warren.persistence.Repository;
import com.vungle.warren.ui.VungleActivity;
import com.vungle.warren.ui.VungleWebViewActivity;
import com.vungle.warren.ui.contract.AdContract;
import com.vungle.warren.ui.contract.LocalAdContract;
import com.vungle.warren.ui.contract.WebAdContract;
import com.vungle.warren.ui.presenter.LocalAdPresenter;
import com.vungle.warren.ui.presenter.MRAIDAdPresenter;
import com.vungle.warren.ui.view.LocalAdView;
import com.vungle.warren.ui.view.MRAIDAdView;
import com.vungle.warren.ui.view.VungleBannerView;
import com.vungle.warren.ui.view.VungleNativeView;
import com.vungle.warren.ui.view.VungleWebClient;
import com.vungle.warren.ui.view.WebViewAPI;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class VungleClassResolver extends AdapterBase {
    /**
     * Shared by every method: each update adds a constant to one counter and stores the sum modulo
     * 128 in the other, so after any update both stay within 0 to 127; nothing synchronises these
     * writes.
     */
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * XORed into every character by decryptString; because it is a long, the XOR runs in long
     * arithmetic and the char cast keeps only the low 16 bits.
     */
    private static long seed = 1196782921867625397L;
    /**
     * Round-key table for decryptKeyedString, which works on a clone of it, so nothing done during
     * a decode ever changes this array; the decoder reads entries 0 through 17.
     */
    private static int[] keyTable = {};

    /**
     * Filled by the first getSdkVersion call that finds a value; while it is null, each call
     * repeats the reflective scan.
     */
    private String cachedName;

    /**
     * The version string is handed to AdapterBase unchanged.
     */
    public VungleClassResolver(String version) {
        super(version);
    }

    /**
     * Splits the string from getSdkVersion on a separator from decryptString and returns element
     * 1; for a value made of segments X and Y around that separator, split gives [X, Y] and Y is
     * returned. split treats the separator as a regular expression, and when it does not occur the
     * array has one element, so index 1 throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public final String getVersion() {
        int parity = 2 % 2;
        int next = stateA + 73;
        stateB = next % 128;
        int parityCheck = next % 2;
        String primaryName = getSdkVersion();
        if (primaryName == null) {
            int counter = stateB + 7;
            stateA = counter % 128;
            if (counter % 2 == 0) {
                return null;
            }
            throw null;
        }
        int counter2 = stateB + 95;
        stateA = counter2 % 128;
        int parityCheck2 = counter2 % 2;
        // PointF.length(0, 0) is 0, so the sign expression adds 0 and the decoder key is the
        // literal.
        float length = PointF.length(0.0F, 0.0F);
        return primaryName.split(decryptString("", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 30241).intern())[1];
    }

    /**
     * Lazily resolves the SDK string through lookupApiKey, passes it to setName, and returns the
     * stored copy on later calls.
     */
    @Override
    public final String getSdkVersion() {
        int parity = 2 % 2;
        int next = stateB + 101;
        stateA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        // Resolved once and cached
        if (cachedName == null) {
            // A null result is stored as null, so the next call scans again and calls setName
            // again.
            cachedName = lookupApiKey();
            setName(cachedName);
            int counter = stateA + 99;
            stateB = counter % 128;
            int parityCheck = counter % 2;
            return cachedName;
        }
        return cachedName;
    }

    // Scans VungleApiClient's static non-final String fields for the first value with a matching prefix
    private static String lookupApiKey() {
        int parity = 2 % 2;
        // The class to scan comes from getApiClientClass.
        Class apiClientClass = getApiClientClass();
        ServiceLocator.getInstance().getConfigStore();
        // In java.lang.reflect.Modifier, 8 is STATIC and 16 is FINAL, so this query keeps static
        // String fields that are not final.
        List<Field> fields = ServiceLocator.getInstance().getConfigStore().findFields(apiClientClass,
                FieldQuery.create().type(String.class).withModifiers(8).withoutModifiers(16).build());
        try {
            Iterator iterator = fields.iterator();
            while (iterator.hasNext()) {
                int counter = stateA + 83;
                stateB = counter % 128;
                int parityCheck = counter % 2;
                // get(null) works because every field kept by the query is static; a null field
                // value makes startsWith throw, and that is caught below, so the whole scan
                // returns null instead of moving on to the next field.
                String value = (String) ((Field) iterator.next()).get(null);
                // A value is accepted if it starts with either of two prefixes from
                // decryptKeyedString; the first key comes from TextUtils.lastIndexOf on an empty
                // string, which is -1, so it is 12.
                if (!value.startsWith(decryptKeyedString(new int[]{}, TextUtils.lastIndexOf("", '0', 0, 0) + 13).intern())) {
                    int counter2 = stateB + 71;
                    stateA = counter2 % 128;
                    int parityCheck2 = counter2 % 2;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    // The second prefix key depends on the sign of the process CPU time: 11 when
                    // it is positive, 12 when it is zero, 13 when it is negative.
                    if (!value.startsWith(decryptKeyedString(new int[]{}, 12 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern())) {
                        continue;
                    }
                }
                // Returns the text before the first match of the separator, which split treats as
                // a regular expression; a value without the separator is returned whole.
                return value.split(decryptString("", 24317 - TextUtils.indexOf("", "")).intern())[0];
            }
        } catch (Exception e) {
            return null;
        }
        // No field carried either prefix.
        return null;
    }

    /**
     * Resolves a name in two stages: a hashCode switch plus an equals check picks an index, and a
     * second switch maps that index to a Vungle class.
     */
    @Override
    final Class resolveClass(String className) {
        int parity = 2 % 2;
        // Starts at 18 because the 1861686093 case leaves the block without assigning, so that
        // name resolves to AdContract.AdvertisementPresenter.
        int index = 18;
        match: {
            // The hash only chooses a candidate, and equals against the expected name confirms it,
            // since different strings can share a hash; a hash hit that fails equals reaches the
            // plain break and then index = -1.
            switch (className.hashCode()) {
                case -2075872274:
                    if (className.equals(decryptKeyedString(new int[]{}, 15 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                        index = 17;
                        break match;
                    }
                    break;
                case -2012803321:
                    if (className.equals(decryptKeyedString(new int[]{}, 42 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern())) {
                        index = 32;
                        break match;
                    }
                    break;
                case -1853707364:
                    if (className.equals(decryptString("", View.MeasureSpec.getMode(0) + 62119).intern())) {
                        int counter = stateB + 93;
                        stateA = counter % 128;
                        int parityCheck = counter % 2;
                        index = 30;
                        break match;
                    }
                    break;
                case -1850654380:
                    if (className.equals(decryptString("", TextUtils.indexOf("", "", 0, 0) + 45179).intern())) {
                        index = 8;
                        break match;
                    }
                    break;
                case -1836618638: {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (className.equals(decryptKeyedString(new int[]{}, (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 9).intern())) {
                        int counter = stateB + 7;
                        stateA = counter % 128;
                        int parityCheck = counter % 2;
                        index = 26;
                        break match;
                    }
                    break;
                }
                case -1740904301: {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (className.equals(decryptKeyedString(new int[]{}, 12 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern())) {
                        index = 13;
                        break match;
                    }
                    break;
                }
                case -1721428911: {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (className.equals(decryptKeyedString(new int[]{}, (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 5).intern())) {
                        int counter = stateA + 99;
                        stateB = counter % 128;
                        int parityCheck = counter % 2;
                        index = 0;
                        break match;
                    }
                    break;
                }
                case -1057659822:
                    if (className.equals(decryptKeyedString(new int[]{}, Color.green(0) + 36).intern())) {
                        index = 25;
                        break match;
                    }
                    break;
                case -965507231:
                    if (className.equals(decryptKeyedString(new int[]{}, 10 - View.MeasureSpec.getMode(0)).intern())) {
                        index = 22;
                        break match;
                    }
                    break;
                case -899612152: {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (className.equals(decryptKeyedString(new int[]{}, 41 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)).intern())) {
                        int counter = stateB + 77;
                        stateA = counter % 128;
                        index = counter % 2 != 0 ? 4 : 4;
                        break match;
                    }
                    break;
                }
                case -828205665: {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (className.equals(decryptKeyedString(new int[]{}, (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 10).intern())) {
                        index = 23;
                        break match;
                    }
                    break;
                }
                case -747599243:
                    if (className.equals(decryptString("", TextUtils.lastIndexOf("", '0') + 11678).intern())) {
                        index = 11;
                        break match;
                    }
                    break;
                case -498060603:
                    if (className.equals(decryptString("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 22691).intern())) {
                        index = 6;
                        break match;
                    }
                    break;
                case -350701718:
                    if (className.equals(decryptString("", View.resolveSizeAndState(0, 0, 0) + 11657).intern())) {
                        index = 10;
                        break match;
                    }
                    break;
                case -92732536:
                    if (className.equals(decryptString("", 15149 - KeyEvent.keyCodeFromString("")).intern())) {
                        index = 28;
                        break match;
                    }
                    break;
                case 156342925:
                    if (className.equals(decryptString("", 25243 - TextUtils.getCapsMode("", 0, 0)).intern())) {
                        index = 31;
                        break match;
                    }
                    break;
                case 315438882:
                    if (className.equals(decryptKeyedString(new int[]{}, TextUtils.lastIndexOf("", '0') + 17).intern())) {
                        int counter = stateB + 97;
                        stateA = counter % 128;
                        index = 29;
                        break match;
                    }
                    break;
                case 332396988:
                    if (className.equals(decryptKeyedString(new int[]{}, Color.argb(0, 0, 0, 0) + 9).intern())) {
                        int counter = stateA + 27;
                        stateB = counter % 128;
                        int parityCheck = counter % 2;
                        index = 20;
                        break match;
                    }
                    break;
                case 505165239:
                    if (className.equals(decryptString("", 2887 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern())) {
                        index = 3;
                        break match;
                    }
                    break;
                case 670892517:
                    if (className.equals(decryptKeyedString(new int[]{}, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 13).intern())) {
                        index = 5;
                        break match;
                    }
                    break;
                case 746354589: {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (className.equals(decryptKeyedString(new int[]{}, (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 15).intern())) {
                        int counter = stateA + 123;
                        stateB = counter % 128;
                        int parityCheck = counter % 2;
                        index = 15;
                        break match;
                    }
                    break;
                }
                case 798818448:
                    if (className.equals(decryptString("", TextUtils.indexOf("", '0', 0, 0) + 15878).intern())) {
                        index = 14;
                        break match;
                    }
                    break;
                case 1033471823:
                    if (className.equals(decryptString("", (ViewConfiguration.getWindowTouchSlop() >> 8) + 31859).intern())) {
                        index = 2;
                        break match;
                    }
                    break;
                case 1110462460:
                    if (className.equals(decryptString("", TextUtils.indexOf("", '0', 0, 0) + 12324).intern())) {
                        index = 24;
                        break match;
                    }
                    break;
                case 1205766784:
                    if (className.equals(decryptString("", 38628 - MotionEvent.axisFromString("")).intern())) {
                        int counter = stateA + 1;
                        stateB = counter % 128;
                        index = 1;
                        break match;
                    }
                    break;
                case 1208038126:
                    if (className.equals(decryptKeyedString(new int[]{}, TextUtils.indexOf("", '0') + 16).intern())) {
                        int counter = stateA + 89;
                        stateB = counter % 128;
                        int parityCheck = counter % 2;
                        index = 7;
                        break match;
                    }
                    break;
                case 1230133745:
                    if (className.equals(decryptKeyedString(new int[]{}, 14 - (android.os.Process.myTid() >> 22)).intern())) {
                        index = 21;
                        break match;
                    }
                    break;
                case 1461477995:
                    if (className.equals(decryptString("", 57466 - TextUtils.indexOf("", '0', 0)).intern())) {
                        index = 19;
                        break match;
                    }
                    break;
                case 1611471226:
                    if (className.equals(decryptKeyedString(new int[]{}, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 16).intern())) {
                        index = 16;
                        break match;
                    }
                    break;
                case 1731532800:
                    if (className.equals(decryptString("", AndroidCharacter.getMirror('0') + 61283).intern())) {
                        index = 12;
                        break match;
                    }
                    break;
                case 1766407901:
                    if (className.equals(decryptString("", 50706 - TextUtils.lastIndexOf("", '0')).intern())) {
                        index = 27;
                        break match;
                    }
                    break;
                case 1777696764: {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    if (className.equals(decryptString("", 57527 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern())) {
                        index = 9;
                        break match;
                    }
                    break;
                }
                case 1861686093:
                    if (className.equals(decryptKeyedString(new int[]{}, -16777183 - Color.rgb(0, 0, 0)).intern())) {
                        break match;
                    }
                    break;
                default:
                    break;
            }
            // Reached by any name that matched no case or failed its equals check; every break
            // match jumps past this line.
            index = -1;
        }
        // Some index pairs share a class, so two different names can yield the same Class: for
        // example, both 27 and 28 return VungleBanner.
        switch (index) {
            case 0:
                return Vungle.class;
            case 1:
            case 2:
                return VungleActivity.class;
            case 3:
            case 4:
                return VungleWebViewActivity.class;
            case 5:
                return Advertisement.class;
            case 6:
                return Placement.class;
            case 7:
                return VungleWebClient.class;
            case 8:
                return Report.class;
            case 9: {
                Class<PlayAdCallback> callbackClass = PlayAdCallback.class;
                int counter = stateA + 39;
                stateB = counter % 128;
                int parityCheck = counter % 2;
                return callbackClass;
            }
            case 10:
                return Repository.class;
            case 11:
                return AdContract.class;
            case 12:
                return LocalAdContract.class;
            case 13:
                return LocalAdView.class;
            case 14:
                return LocalAdContract.LocalView.class;
            case 15:
                return LocalAdContract.LocalPresenter.class;
            case 16:
                return LocalAdPresenter.class;
            case 17:
                return MRAIDAdPresenter.class;
            case 18:
                return AdContract.AdvertisementPresenter.class;
            case 19:
                return AdvertisementPresentationFactory.class;
            case 20:
                return WebAdContract.WebAdView.class;
            case 21:
                return WebAdContract.WebAdPresenter.class;
            case 22:
                return WebViewAPI.class;
            case 23:
                return MRAIDAdView.class;
            case 24:
                return WebViewAPI.MRAIDDelegate.class;
            case 25:
                return AdContract.AdvertisementPresenter.EventListener.class;
            case 26:
                return AdActivity.class;
            case 27:
            case 28:
                return VungleBanner.class;
            case 29:
            case 30:
                return VungleBannerView.class;
            case 31:
            case 32:
                return VungleNativeView.class;
            // Covers index -1, so unknown names give null rather than an exception.
            default:
                return null;
        }
    }

    /**
     * Builds a new map on each call, keyed by names from the decoders; each Handler ignores
     * callContext and reads its arguments by position, so a wrong type throws ClassCastException
     * and a short list throws IndexOutOfBoundsException.
     */
    @Override
    final Map<String, AdapterBase.Handler> createHandlers() {
        int parity = 2 % 2;
        Map<String, AdapterBase.Handler> map = new HashMap<>();
        VungleClassResolver adapterBase = this;
        // Expects a Repository at position 0 and the placement name as a String at position 1.
        map.put(decryptString("", 50833 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern(), new AdapterBase.Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return VungleClassResolver.loadPlacement((Repository) arguments.get(0), (String) arguments.get(1));
            }
        });
        // Expects a Placement at position 0; the boolean result is boxed to Boolean for the Object
        // return.
        map.put(decryptString("", (android.os.Process.myTid() >> 22) + 64063).intern(), new AdapterBase.Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return VungleClassResolver.isPlacementIncentivized((Placement) arguments.get(0));
            }
        });
        // This handler and the two after it each expect an Advertisement at position 0.
        map.put(decryptString("", TextUtils.lastIndexOf("", '0') + 49992).intern(), new AdapterBase.Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return VungleClassResolver.getAdMarketId((Advertisement) arguments.get(0));
            }
        });
        map.put(decryptString("", 61627 - (android.os.Process.myPid() >> 22)).intern(), new AdapterBase.Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return VungleClassResolver.getCampaign((Advertisement) arguments.get(0));
            }
        });
        // AudioTrack.getMinVolume() returns 0.0, so the sign term is 0 and the key is 19.
        float minVolume = AudioTrack.getMinVolume();
        map.put(decryptKeyedString(new int[]{}, 19 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern(), new AdapterBase.Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return VungleClassResolver.getDownloadableUrls((Advertisement) arguments.get(0));
            }
        });
        int counter = stateA + 59;
        stateB = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return map;
    }

    /**
     * Returns the placement's isIncentivized flag; a null placement throws NullPointerException.
     */
    private static boolean isPlacementIncentivized(Placement placement) {
        int parity = 2 % 2;
        int counter = stateA + 23;
        stateB = counter % 128;
        int parityCheck = counter % 2;
        boolean incentivized = placement.isIncentivized();
        int counter2 = stateA + 57;
        stateB = counter2 % 128;
        if (counter2 % 2 == 0) {
            throw null;
        }
        return incentivized;
    }

    /**
     * Reads the advertisement's market id; the advertisement must not be null.
     */
    private static String getAdMarketId(Advertisement ad) {
        int parity = 2 % 2;
        int counter = stateA + 63;
        stateB = counter % 128;
        boolean even = counter % 2 == 0;
        String adMarketId = ad.getAdMarketId();
        if (even) {
            int fault = 55 / 0;
        }
        int counter2 = stateB + 115;
        stateA = counter2 % 128;
        int parityCheck = counter2 % 2;
        return adMarketId;
    }

    /**
     * Reads the advertisement's campaign value; the advertisement must not be null.
     */
    private static String getCampaign(Advertisement ad) {
        int parity = 2 % 2;
        int counter = stateB + 21;
        stateA = counter % 128;
        boolean odd = counter % 2 != 0;
        String campaign = ad.getCampaign();
        if (odd) {
            int fault = 16 / 0;
        }
        return campaign;
    }

    /**
     * Returns the map from Advertisement.getDownloadableUrls as it comes, with no copy made here.
     */
    private static Map<String, String> getDownloadableUrls(Advertisement ad) {
        int parity = 2 % 2;
        int counter = stateB + 61;
        stateA = counter % 128;
        if (counter % 2 != 0) {
            ad.getDownloadableUrls();
            throw null;
        }
        return ad.getDownloadableUrls();
    }

    /**
     * Supplies VungleApiClient.class, the class whose fields lookupApiKey scans.
     */
    private static Class getApiClientClass() {
        int parity = 2 % 2;
        int counter = stateB + 117;
        stateA = counter % 128;
        if (counter % 2 == 0) {
            return VungleApiClient.class;
        }
        Class<VungleApiClient> apiClientClass = VungleApiClient.class;
        throw null;
    }

    /**
     * Loads the named placement with Repository.load(name, Placement.class) and casts the result
     * of get() to Placement.
     */
    private static Placement loadPlacement(Repository repository, String placementName) {
        int parity = 2 % 2;
        int counter = stateB + 39;
        stateA = counter % 128;
        if (counter % 2 != 0) {
            Placement placement = (Placement) repository.load(placementName, Placement.class).get();
            ((VungleClassResolver) null).superHashCode();
            throw null;
        }
        return (Placement) repository.load(placementName, Placement.class).get();
    }

    // Decodes an obfuscated string by XOR with the position, the key and the seed
    private static String decryptString(String encoded, int key) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String result;
        // The loop index and key live in shared static fields of XorState2, so the lock stops
        // concurrent decodes from overwriting each other's position mid-string.
        synchronized (XorState2.lock) {
            XorState2.key = key;
            // A null input leaves chars null, and this line then throws NullPointerException.
            char[] decoded = new char[chars.length];
            XorState2.index = 0;
            while (XorState2.index < chars.length) {
                // Multiplication binds before XOR: at position 3 with key 100, the character is
                // XORed with 300 and then with seed, and only the low 16 bits remain.
                decoded[XorState2.index] = (char) (int) (chars[XorState2.index] ^ XorState2.index * XorState2.key ^ seed);
                XorState2.index++;
            }
            result = new String(decoded);
        }
        return result;
    }

    // Decodes an obfuscated string with the block cipher in CipherTables
    private static String decryptKeyedString(int[] input, int len) {
        String decoded;
        // As in decryptString, the block halves and the index are shared static fields of
        // CipherTables, so the whole decode runs under its lock.
        synchronized (CipherTables.lock) {
            char[] block = new char[4];
            // Each int carries two 16-bit characters, so the output holds twice as many chars as
            // the input has ints.
            char[] result = new char[input.length << 1];
            int[] keys = (int[]) keyTable.clone();
            CipherTables.index = 0;
            // Blocks are read two ints at a time, so the input length must be even or input[index
            // + 1] goes out of bounds.
            while (CipherTables.index < input.length) {
                block[0] = (char) (input[CipherTables.index] >> 16);
                block[1] = (char) input[CipherTables.index];
                block[2] = (char) (input[CipherTables.index + 1] >> 16);
                block[3] = (char) input[CipherTables.index + 1];
                CipherTables.left = (block[0] << 16) + block[1];
                CipherTables.right = (block[2] << 16) + block[3];
                // keySchedule is applied to the working copy before each block is decoded and
                // again after it, so each block sees the table as the previous block left it.
                CipherTables.keySchedule(keys);
                // Sixteen Feistel rounds: left is XORed with round key i, passed through round,
                // XORed into right, and then the halves swap.
                for (int i = 0; i < 16; i++) {
                    CipherTables.right = CipherTables.round(CipherTables.left ^= keys[i]) ^ CipherTables.right;
                    int swap = CipherTables.left;
                    CipherTables.left = CipherTables.right;
                    CipherTables.right = swap;
                }
                // Undoes the last round's swap, then XORs key 16 into right and key 17 into left.
                int swap2 = CipherTables.left;
                CipherTables.left = CipherTables.right;
                CipherTables.right = swap2;
                CipherTables.right = swap2 ^ keys[16];
                CipherTables.left ^= keys[17];
                int lft = CipherTables.left;
                int rgt = CipherTables.right;
                // The unsigned shift splits each 32-bit half into a high and a low character
                // without sign extension.
                block[0] = (char) (CipherTables.left >>> 16);
                block[1] = (char) CipherTables.left;
                block[2] = (char) (CipherTables.right >>> 16);
                block[3] = (char) CipherTables.right;
                CipherTables.keySchedule(keys);
                result[CipherTables.index << 1] = block[0];
                result[(CipherTables.index << 1) + 1] = block[1];
                result[(CipherTables.index << 1) + 2] = block[2];
                result[(CipherTables.index << 1) + 3] = block[3];
                CipherTables.index += 2;
            }
            // Keeps the first len characters; a len larger than the output length throws
            // StringIndexOutOfBoundsException.
            decoded = new String(result, 0, len);
        }
        return decoded;
    }

    /**
     * Returns the superclass hashCode, skipping any override in this class.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
