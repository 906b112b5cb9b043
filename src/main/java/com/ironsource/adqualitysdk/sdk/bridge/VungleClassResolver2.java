package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BannerAdSize;
import com.vungle.ads.BannerView;
import com.vungle.ads.BaseAd;
import com.vungle.ads.BaseAdListener;
import com.vungle.ads.BaseFullscreenAd;
import com.vungle.ads.BuildConfig;
import com.vungle.ads.FullscreenAd;
import com.vungle.ads.FullscreenAdListener;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.internal.AdInternal;
import com.vungle.ads.internal.model.AdAsset;
import com.vungle.ads.internal.model.AdPayload;
import com.vungle.ads.internal.model.AppNode;
import com.vungle.ads.internal.model.Placement;
import com.vungle.ads.internal.network.VungleApiClient;
import com.vungle.ads.internal.presenter.MRAIDPresenter;
import com.vungle.ads.internal.ui.AdActivity;
import com.vungle.ads.internal.ui.VungleActivity;
import com.vungle.ads.internal.ui.VungleWebClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VungleClassResolver2 extends AdapterBase {

    // Rolling counters; their parity decides which branch each call takes.
    private static int sIndexA = 0;
    private static int sIndexB = 1;
    private static long sSeed = -8113051954705103820L;
    private static char sKeyChar = 0x6;
    private static char[] sCipherTable = {};

    static String campaignOf(AdPayload.AdUnit unit) {
        int zero = 2 % 2;
        int step = sIndexB + 115;
        sIndexA = step % 128;
        if (step % 2 != 0) {
            extractCampaign(unit);
            throw null;
        }
        return extractCampaign(unit);
    }

    static String urlOf(AdPayload.CacheableReplacement replacement) {
        int zero = 2 % 2;
        int step = sIndexB + 95;
        sIndexA = step % 128;
        if (step % 2 == 0) {
            String url = extractUrl(replacement);
            int stepAfter = sIndexB + 119;
            sIndexA = stepAfter % 128;
            if (stepAfter % 2 != 0) {
                int fail = 74 / 0;
                return url;
            }
            return url;
        }
        extractUrl(replacement);
        ((VungleClassResolver2) null).superHashCode();
        throw null;
    }

    static AdPayload.AdUnit adUnitOf(AdPayload payload) {
        int zero = 2 % 2;
        int step = sIndexB + 57;
        sIndexA = step % 128;
        if (step % 2 != 0) {
            extractAdUnit(payload);
            ((VungleClassResolver2) null).superHashCode();
            throw null;
        }
        AdPayload.AdUnit unit = extractAdUnit(payload);
        int stepAfter = sIndexA + 85;
        sIndexB = stepAfter % 128;
        if (stepAfter % 2 != 0) {
            return unit;
        }
        throw null;
    }

    static boolean isRewardedVideo(Placement placement) {
        int zero = 2 % 2;
        int step = sIndexB + 7;
        sIndexA = step % 128;
        if (step % 2 == 0) {
            boolean rewarded = isRewardedPlacement(placement);
            int stepAfter = sIndexA + 57;
            sIndexB = stepAfter % 128;
            if (stepAfter % 2 == 0) {
                throw null;
            }
            return rewarded;
        }
        isRewardedPlacement(placement);
        ((VungleClassResolver2) null).superHashCode();
        throw null;
    }

    static AdPayload.TemplateSettings templateSettingsOf(AdPayload.AdUnit unit) {
        int zero = 2 % 2;
        int step = sIndexA + 89;
        sIndexB = step % 128;
        if (step % 2 != 0) {
            return extractTemplateSettings(unit);
        }
        extractTemplateSettings(unit);
        ((VungleClassResolver2) null).superHashCode();
        throw null;
    }

    static String appIdOf(AppNode node) {
        int zero = 2 % 2;
        int step = sIndexA + 45;
        sIndexB = step % 128;
        int parity = step % 2;
        String appId = extractAppId(node);
        int stepAfter = sIndexA + 113;
        sIndexB = stepAfter % 128;
        if (stepAfter % 2 == 0) {
            ((VungleClassResolver2) null).superHashCode();
            throw null;
        }
        return appId;
    }

    static String referenceIdOf(Placement placement) {
        int zero = 2 % 2;
        int step = sIndexA + 51;
        sIndexB = step % 128;
        int parity = step % 2;
        String referenceId = extractReferenceId(placement);
        int stepAfter = sIndexA + 31;
        sIndexB = stepAfter % 128;
        int parityAfter = stepAfter % 2;
        return referenceId;
    }

    public VungleClassResolver2(String moduleId) {
        super(moduleId);
    }

    @Override
    final String getVersion() {
        int zero = 2 % 2;
        int step = sIndexB + 71;
        sIndexA = step % 128;
        boolean odd = step % 2 != 0;
        try {
            String val;
            if (odd) {
                val = getSdkVersion().split(xorString("", TextUtils.indexOf("", '\u000b', 0) * 63762).intern())[1];
            } else {
                val = getSdkVersion().split(xorString("", TextUtils.indexOf("", '0', 0) + 63762).intern())[0];
            }
            return val;
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public final String getSdkVersion() {
        int zero = 2 % 2;
        int step = sIndexA + 97;
        sIndexB = step % 128;
        boolean even = step % 2 == 0;
        String val;
        try {
            ConfigStore store;
            String key;
            if (even) {
                store = ServiceLocator.getInstance().getConfigStore();
                long uptimeMillis = SystemClock.uptimeMillis();
                key = xorString("",
                        50820 >>> (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern();
            } else {
                store = ServiceLocator.getInstance().getConfigStore();
                long uptimeMillis = SystemClock.uptimeMillis();
                key = xorString("",
                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 50820).intern();
            }
            val = store.get(BuildConfig.class, key);
        } catch (Throwable e) {
            return null;
        }
        int stepAfter = sIndexB + 5;
        sIndexA = stepAfter % 128;
        if (stepAfter % 2 != 0) {
            throw null;
        }
        return val;
    }

    @Override
    final Class resolveClass(String className) {
        int zero = 2 % 2;
        int index = -1;
        switch (className.hashCode()) {
            case -1836618638: {
                int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 10;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (className.equals(decipherString(length, "",
                        (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 70)).intern())) {
                    index = 0;
                }
                break;
            }
            case -1791176561:
                if (className.equals(xorString("",
                        27479 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                    index = 6;
                }
                break;
            case -1560947009:
                if (className.equals(decipherString((ViewConfiguration.getScrollDefaultDelay() >> 16) + 25,
                        "",
                        (byte) ((ViewConfiguration.getEdgeSlop() >> 16) + 104)).intern())) {
                    index = 10;
                }
                break;
            case -1494265129: {
                int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 41;
                int maximumDrawingCacheSize = ViewConfiguration.getMaximumDrawingCacheSize();
                if (className.equals(decipherString(length,
                        "",
                        (byte) ((maximumDrawingCacheSize >> 24) + 59)).intern())) {
                    int step = sIndexB + 95;
                    sIndexA = step % 128;
                    int parity = step % 2;
                    index = 24;
                }
                break;
            }
            case -1435839138:
                if (className.equals(decipherString(12 - TextUtils.getOffsetBefore("", 0),
                        "",
                        (byte) (80 - View.combineMeasuredStates(0, 0))).intern())) {
                    index = 15;
                }
                break;
            case -1179107681: {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                if (className.equals(decipherString(10
                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                        "",
                        (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 105)).intern())) {
                    index = 25;
                }
                break;
            }
            case -609786639: {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (className.equals(xorString("",
                        (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 34420).intern())) {
                    int step = sIndexB + 71;
                    sIndexA = step % 128;
                    int parity = step % 2;
                    index = 21;
                }
                break;
            }
            case -498709917:
                if (className.equals(xorString("",
                        ExpandableListView.getPackedPositionChild(0L) + 64280).intern())) {
                    index = 18;
                }
                break;
            case -498060603: {
                int length = View.MeasureSpec.getSize(0) + 9;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                if (className.equals(decipherString(length, "",
                        (byte) (124 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)))
                        .intern())) {
                    index = 20;
                }
                break;
            }
            case -486531311:
                if (className.equals(decipherString(14 - Gravity.getAbsoluteGravity(0, 0),
                        "",
                        (byte) (23 - Gravity.getAbsoluteGravity(0, 0))).intern())) {
                    int step = sIndexB + 25;
                    sIndexA = step % 128;
                    index = 19;
                }
                break;
            case -393802555:
                if (className.equals(decipherString(TextUtils.getCapsMode("", 0, 0) + 18,
                        "",
                        (byte) (124 - TextUtils.getTrimmedLength(""))).intern())) {
                    int step = sIndexB + 19;
                    sIndexA = step % 128;
                    int parity = step % 2;
                    index = 22;
                }
                break;
            case -43797322:
                if (className.equals(xorString("",
                        TextUtils.indexOf("", "") + 40151).intern())) {
                    index = 14;
                }
                break;
            case 307971376: {
                int length = 12 - Gravity.getAbsoluteGravity(0, 0);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (className.equals(decipherString(length, "",
                        (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 44))
                        .intern())) {
                    index = 8;
                }
                break;
            }
            case 320151695: {
                int length = 14 - ExpandableListView.getPackedPositionGroup(0L);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (className.equals(decipherString(length,
                        "",
                        (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 53))
                        .intern())) {
                    int step = sIndexA + 39;
                    sIndexB = step % 128;
                    index = 17;
                }
                break;
            }
            case 324239304: {
                int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 14;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                if (className.equals(decipherString(length, "",
                        (byte) (28 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)))
                        .intern())) {
                    index = 12;
                }
                break;
            }
            case 389759008: {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                if (className.equals(xorString("",
                        32908 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1))
                        .intern())) {
                    index = 3;
                }
                break;
            }
            case 484680813: {
                int length = 7 - (KeyEvent.getMaxKeyCode() >> 16);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                if (className.equals(decipherString(length, "",
                        (byte) (7 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1))).intern())) {
                    index = 2;
                }
                break;
            }
            case 870529955:
                if (className.equals(decipherString(7 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                        "",
                        (byte) (ExpandableListView.getPackedPositionType(0L) + 90)).intern())) {
                    int step = sIndexB + 109;
                    sIndexA = step % 128;
                    int parity = step % 2;
                    index = 5;
                }
                break;
            case 961844241: {
                float complexToFloat = TypedValue.complexToFloat(0);
                if (className.equals(xorString("",
                        50383 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern())) {
                    index = 9;
                }
                break;
            }
            case 989853769:
                if (className.equals(xorString("",
                        Color.alpha(0) + 26627).intern())) {
                    index = 1;
                }
                break;
            case 1205766784:
                if (className.equals(decipherString(14 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        "",
                        (byte) (21 - TextUtils.indexOf("", '0', 0, 0))).intern())) {
                    index = 23;
                }
                break;
            case 1208038126:
                if (className.equals(xorString("",
                        (ViewConfiguration.getTapTimeout() >> 16) + 65071).intern())) {
                    index = 27;
                }
                break;
            case 1442693170:
                if (className.equals(decipherString((ViewConfiguration.getScrollDefaultDelay() >> 16) + 20,
                        "",
                        (byte) (38 - TextUtils.lastIndexOf("", '0', 0, 0))).intern())) {
                    int step = sIndexB + 3;
                    sIndexA = step % 128;
                    index = 16;
                }
                break;
            case 1505622627: {
                float complexToFloat = TypedValue.complexToFloat(0);
                if (className.equals(decipherString(16 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                        "",
                        (byte) (69 - (ViewConfiguration.getKeyRepeatDelay() >> 16))).intern())) {
                    index = 7;
                }
                break;
            }
            case 1839869899: {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                if (className.equals(decipherString(10 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                        "",
                        (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 79)).intern())) {
                    int step = sIndexA + 83;
                    sIndexB = step % 128;
                    int parity = step % 2;
                    index = 4;
                }
                break;
            }
            case 1853648591:
                if (className.equals(xorString("",
                        MotionEvent.axisFromString("") + 18540).intern())) {
                    index = 13;
                }
                break;
            case 1930966324:
                if (className.equals(xorString("",
                        43201 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern())) {
                    int step = sIndexA + 117;
                    sIndexB = step % 128;
                    index = 26;
                }
                break;
            case 1982630644: {
                int length = KeyEvent.normalizeMetaState(0) + 6;
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                if (className.equals(decipherString(length, "",
                        (byte) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 81))
                        .intern())) {
                    index = 11;
                }
                break;
            }
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
                return AdActivity.class;
            case 2:
                return AdAsset.class;
            case 3:
                return AdInternal.class;
            case 4:
                return AdPayload.class;
            case 5:
                return AppNode.class;
            case 6:
                return BannerAd.class;
            case 7:
                return BannerAdListener.class;
            case 8:
                return BannerAdSize.class;
            case 9:
            case 10:
                return BannerView.class;
            case 11:
                return BaseAd.class;
            case 12:
                return BaseAdListener.class;
            case 13:
                return BaseFullscreenAd.class;
            case 14:
                return AdPayload.CacheableReplacement.class;
            case 15:
                return FullscreenAd.class;
            case 16:
                return FullscreenAdListener.class;
            case 17:
                return InterstitialAd.class;
            case 18:
                return InterstitialAdListener.class;
            case 19: {
                int step = sIndexB + 63;
                sIndexA = step % 128;
                int parity = step % 2;
                return MRAIDPresenter.class;
            }
            case 20:
                return Placement.class;
            case 21:
                return RewardedAd.class;
            case 22:
                return RewardedAdListener.class;
            case 23:
            case 24:
                return VungleActivity.class;
            case 25:
                return VungleAds.class;
            case 26:
                return VungleApiClient.class;
            case 27:
                return VungleWebClient.class;
            default:
                return null;
        }
    }

    @Override
    final Map<String, Handler> createHandlers() {
        int zero = 2 % 2;
        Map<String, Handler> map = new HashMap<>();
        String k;
        k = decipherString(9 - Color.argb(0, 0, 0, 0),
                "",
                (byte) (61 - (ViewConfiguration.getWindowTouchSlop() >> 8)))
                .intern();
        map.put(k, new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext ctx) {
                return VungleClassResolver2.adUnitOf((AdPayload) args.get(0));
            }
        });
        k = decipherString(Color.argb(0, 0, 0, 0) + 8,
                "",
                (byte) (32 - View.MeasureSpec.getMode(0)))
                .intern();
        map.put(k, new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext ctx) {
                return VungleClassResolver2.appIdOf((AppNode) args.get(0));
            }
        });
        k = xorString("",
                7477 - TextUtils.getTrimmedLength(""))
                .intern();
        map.put(k, new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext ctx) {
                return VungleClassResolver2.urlOf((AdPayload.CacheableReplacement) args.get(0));
            }
        });
        k = decipherString(11 - View.MeasureSpec.makeMeasureSpec(0, 0),
                "",
                (byte) ((ViewConfiguration.getTapTimeout() >> 16) + 98))
                .intern();
        map.put(k, new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext ctx) {
                return VungleClassResolver2.campaignOf((AdPayload.AdUnit) args.get(0));
            }
        });
        k = decipherString((byte) KeyEvent.getModifierMetaStateMask() + 15,
                "",
                (byte) (ExpandableListView.getPackedPositionGroup(0L) + 88))
                .intern();
        map.put(k, new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext ctx) {
                return VungleClassResolver2.referenceIdOf((Placement) args.get(0));
            }
        });
        k = xorString("",
                26891 - TextUtils.indexOf("", ""))
                .intern();
        map.put(k, new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext ctx) {
                return VungleClassResolver2.templateSettingsOf((AdPayload.AdUnit) args.get(0));
            }
        });
        k = decipherString(Color.rgb(0, 0, 0) + 16777231,
                "",
                (byte) (49 - KeyEvent.normalizeMetaState(0)))
                .intern();
        map.put(k, new Handler() {
            @Override
            public final Object handle(List<Object> args, CallContext ctx) {
                return VungleClassResolver2.isRewardedVideo((Placement) args.get(0));
            }
        });
        int step = sIndexA + 125;
        sIndexB = step % 128;
        int parity = step % 2;
        return map;
    }

    private static AdPayload.AdUnit extractAdUnit(AdPayload input) {
        int zero = 2 % 2;
        int step = sIndexA + 123;
        sIndexB = step % 128;
        int parity = step % 2;
        AdPayload.AdUnit result = input.adUnit();
        int stepAfter = sIndexA + 1;
        sIndexB = stepAfter % 128;
        int parityAfter = stepAfter % 2;
        return result;
    }

    private static String extractAppId(AppNode input) {
        int zero = 2 % 2;
        int step = sIndexB + 87;
        sIndexA = step % 128;
        if (step % 2 == 0) {
            String appId = input.getAppId();
            int stepAfter = sIndexB + 119;
            sIndexA = stepAfter % 128;
            int parityAfter = stepAfter % 2;
            return appId;
        }
        input.getAppId();
        ((VungleClassResolver2) null).superHashCode();
        throw null;
    }

    private static String extractUrl(AdPayload.CacheableReplacement input) {
        int zero = 2 % 2;
        int step = sIndexA + 69;
        sIndexB = step % 128;
        int parity = step % 2;
        String url = input.getUrl();
        int stepAfter = sIndexA + 79;
        sIndexB = stepAfter % 128;
        if (stepAfter % 2 == 0) {
            int fail = 55 / 0;
            return url;
        }
        return url;
    }

    private static String extractCampaign(AdPayload.AdUnit input) {
        int zero = 2 % 2;
        int step = sIndexA + 77;
        sIndexB = step % 128;
        int parity = step % 2;
        String campaign = input.getCampaign();
        int stepAfter = sIndexB + 37;
        sIndexA = stepAfter % 128;
        if (stepAfter % 2 != 0) {
            int fail = 98 / 0;
            return campaign;
        }
        return campaign;
    }

    private static String extractReferenceId(Placement input) {
        int zero = 2 % 2;
        int step = sIndexA + 91;
        sIndexB = step % 128;
        if (step % 2 != 0) {
            return input.getReferenceId();
        }
        input.getReferenceId();
        throw null;
    }

    private static AdPayload.TemplateSettings extractTemplateSettings(AdPayload.AdUnit input) {
        int zero = 2 % 2;
        int step = sIndexB + 67;
        sIndexA = step % 128;
        int parity = step % 2;
        AdPayload.TemplateSettings result = input.getTemplateSettings();
        int stepAfter = sIndexB + 59;
        sIndexA = stepAfter % 128;
        int parityAfter = stepAfter % 2;
        return result;
    }

    private static boolean isRewardedPlacement(Placement input) {
        int zero = 2 % 2;
        int step = sIndexB + 27;
        sIndexA = step % 128;
        int parity = step % 2;
        boolean result = input.isRewardedVideo();
        int stepAfter = sIndexB + 51;
        sIndexA = stepAfter % 128;
        if (stepAfter % 2 != 0) {
            int fail = 86 / 0;
            return result;
        }
        return result;
    }

    // XOR-decodes an obfuscated string with a position-dependent key.
    private static String xorString(String s, int p2) {
        char[] chars = s != null ? s.toCharArray() : null;
        synchronized (XorState2.LOCK) {
            XorState2.key = p2;
            char[] out = new char[chars.length];
            XorState2.pos = 0;
            while (XorState2.pos < chars.length) {
                out[XorState2.pos] = (char) (int) (chars[XorState2.pos] ^ XorState2.pos * XorState2.key ^ sSeed);
                XorState2.pos = XorState2.pos + 1;
            }
            return new String(out);
        }
    }

    // Decodes an obfuscated string pairwise against the cipher table.
    private static String decipherString(int len, String s, byte b2) {
        char[] chars = s != null ? s.toCharArray() : null;
        synchronized (DecodeState.LOCK) {
            char[] cipher = sCipherTable;
            char keyChar = sKeyChar;
            char[] out = new char[len];
            int end = len;
            if (len % 2 != 0) {
                end = len - 1;
                out[end] = (char) (chars[end] - b2);
            }
            if (end > 1) {
                DecodeState.pos = 0;
                while (DecodeState.pos < end) {
                    DecodeState.charA = chars[DecodeState.pos];
                    DecodeState.charB = chars[DecodeState.pos + 1];
                    if (DecodeState.charA == DecodeState.charB) {
                        out[DecodeState.pos] = (char) (DecodeState.charA - b2);
                        out[DecodeState.pos + 1] = (char) (DecodeState.charB - b2);
                    } else {
                        DecodeState.rowA = DecodeState.charA / keyChar;
                        DecodeState.colA = DecodeState.charA % keyChar;
                        DecodeState.rowB = DecodeState.charB / keyChar;
                        DecodeState.colB = DecodeState.charB % keyChar;
                        if (DecodeState.colA == DecodeState.colB) {
                            DecodeState.rowA = (DecodeState.rowA + keyChar + -1) % keyChar;
                            DecodeState.rowB = (DecodeState.rowB + keyChar + -1) % keyChar;
                            int idxA = DecodeState.rowA * keyChar + DecodeState.colA;
                            int idxB = DecodeState.rowB * keyChar + DecodeState.colB;
                            out[DecodeState.pos] = cipher[idxA];
                            out[DecodeState.pos + 1] = cipher[idxB];
                        } else if (DecodeState.rowA == DecodeState.rowB) {
                            DecodeState.colA = (DecodeState.colA + keyChar + -1) % keyChar;
                            DecodeState.colB = (DecodeState.colB + keyChar + -1) % keyChar;
                            int idxA = DecodeState.rowA * keyChar + DecodeState.colA;
                            int idxB = DecodeState.rowB * keyChar + DecodeState.colB;
                            out[DecodeState.pos] = cipher[idxA];
                            out[DecodeState.pos + 1] = cipher[idxB];
                        } else {
                            int a1 = DecodeState.rowA * keyChar + DecodeState.colB;
                            int b1 = DecodeState.rowB * keyChar + DecodeState.colA;
                            out[DecodeState.pos] = cipher[a1];
                            out[DecodeState.pos + 1] = cipher[b1];
                        }
                    }
                    DecodeState.pos = DecodeState.pos + 2;
                }
            }
            return new String(out);
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
