/*
 * Bridges the base adapter to the Yandex Mobile Ads SDK. It reports the SDK version, maps a name
 * string to one of the Yandex classes, and supplies a table of named handlers. Each handler
 * unpacks a positional argument list and calls one getter or listener setter on a Yandex object.
 * Every name it compares or registers is built at runtime by one of the two private decoders,
 * decryptString and decodeWords, from a literal plus an integer key. Both decoders keep their
 * working state in static fields of helper classes and hold that class's lock for the whole
 * decode, so concurrent calls from resolveClass and createHandlers do not interleave.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.monetization.ads.base.model.reward.RewardData;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdActivity;
import com.yandex.mobile.ads.common.AdInfo;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdType;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.common.VideoController;
import com.yandex.mobile.ads.common.VideoEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener;
import com.yandex.mobile.ads.video.playback.model.MediaFile;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class YandexAdapter extends AdapterBase {

    /**
     * Mixed as a 64-bit value into every char that decryptString produces; only its low 16 bits
     * survive the cast to char.
     */
    private static long xorKey = 720074175611530066L;
    /**
     * Template key schedule for decodeWords, which reads indices 0 through 17 for each block. Each
     * call works on a clone, so the per-block permutations leave this array unchanged.
     */
    private static int[] cipherKeys = {};

    /**
     * Passes the key unchanged to AdapterBase; this class adds no instance state of its own.
     */
    public YandexAdapter(String APP_KEY) {
        super(APP_KEY);
    }

    /**
     * Reports the version string of the linked Yandex Mobile Ads library, read from MobileAds on
     * each call.
     */
    @Override
    public final String getVersion() {
        return MobileAds.getLibraryVersion();
    }

    /**
     * Returns the Yandex class whose decoded name equals className, or null when none does. The
     * switch on hashCode only narrows the search, so the equals check in each case is still
     * needed: different strings can share a hash, and such a match falls through to break and then
     * null. Two cases return AdActivity and two return BannerAdView, so two distinct names can
     * resolve to the same class.
     */
    @Override
    final Class resolveClass(String className) {
        // className must be non-null, since hashCode is called on it directly.
        switch (className.hashCode()) {
            case -1850459313:
                // The Android term in each decoder argument evaluates to zero for these inputs.
                // For example, Color.red(0) is 0, so the length passed here is the bare 6.
                if (className.equals(decodeWords(new int[]{}, Color.red(0) + 6))) { return Reward.class; }
                break;
            case -1836618638:
                if (className.equals(decryptString("", 59881 - AndroidCharacter.getMirror('0')))) { return AdActivity.class; }
                break;
            case -1666698098:
                if (className.equals(decryptString("", 31643 - TextUtils.indexOf("", "", 0)))) { return MobileAds.class; }
                break;
            case -1401317165:
                if (className.equals(decodeWords(new int[]{}, 17 - TextUtils.lastIndexOf("", '0', 0, 0)))) { return VideoEventListener.class; }
                break;
            case -1338246468: {
                // PointF.length(0, 0) is 0, so the sign expression below picks 0 and the length
                // passed is 41.
                float length = PointF.length(0.0F, 0.0F);
                if (className.equals(decodeWords(new int[]{}, (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 41))) { return BannerAdView.class; }
                break;
            }
            case -1139615429:
                if (className.equals(decryptString("", View.MeasureSpec.getMode(0) + 23311))) { return AdActivity.class; }
                break;
            case -1115843213:
                if (className.equals(decodeWords(new int[]{}, 14 - Color.argb(0, 0, 0, 0)))) { return ImpressionData.class; }
                break;
            case -650052115:
                if (className.equals(decodeWords(new int[]{}, 23 - KeyEvent.keyCodeFromString("")))) { return VideoAdPlaybackListener.class; }
                break;
            case -610771047:
                // Long.signum of the time since boot is 1 whenever that time is positive, which
                // makes the length 10.
                if (className.equals(decodeWords(new int[]{}, 11 - Long.signum(SystemClock.elapsedRealtime())))) { return RewardData.class; }
                break;
            case -609786639:
                if (className.equals(decodeWords(new int[]{}, 9 - TextUtils.lastIndexOf("", '0', 0, 0)))) { return RewardedAd.class; }
                break;
            case -572702516:
                // Shifting the process id right by 22 gives 0 for any pid below 4194304, leaving a
                // length of 9.
                if (className.equals(decodeWords(new int[]{}, 9 - (android.os.Process.myPid() >> 22)))) { return AdRequest.class; }
                break;
            case -564429827:
                if (className.equals(decodeWords(new int[]{}, 23 - TextUtils.getCapsMode("", 0, 0)))) { return RewardedAdEventListener.class; }
                break;
            case -150968480:
                // The long-press timeout shifted right by 16 is 0 for any timeout below 65536 ms,
                // leaving the key unchanged.
                if (className.equals(decryptString("", (ViewConfiguration.getLongPressTimeout() >> 16) + 52541))) { return MediaFile.class; }
                break;
            case 308060116:
                if (className.equals(decryptString("", View.resolveSizeAndState(0, 0, 0) + 46349))) { return BannerAdView.class; }
                break;
            case 320151695:
                if (className.equals(decryptString("", 12799 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))) { return InterstitialAd.class; }
                break;
            case 871099991:
                if (className.equals(decodeWords(new int[]{}, (ViewConfiguration.getEdgeSlop() >> 16) + 15))) { return VideoController.class; }
                break;
            case 957243679:
                if (className.equals(decryptString("", 29501 - Color.green(0)))) { return BannerAdEventListener.class; }
                break;
            case 1228411167:
                if (className.equals(decryptString("", TextUtils.indexOf("", "", 0) + 38747))) { return InterstitialAdEventListener.class; }
                break;
            case 1955530641:
                if (className.equals(decryptString("", Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 9342))) { return AdInfo.class; }
                break;
            case 1955869213:
                if (className.equals(decodeWords(new int[]{}, KeyEvent.normalizeMetaState(0) + 6))) { return AdType.class; }
                break;
            case 2117435870:
                if (className.equals(decryptString("", TextUtils.getTrimmedLength("") + 36809))) { return VideoAd.class; }
                break;
        }
        // Reached for any unlisted name, including a hash match whose equals check failed.
        return null;
    }

    @Override
    final Map<String, Handler> createHandlers() {
        Map<String, Handler> handlers = new HashMap<>();

        handlers.put(decryptString("", 41162 + TextUtils.indexOf("", '0', 0)), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return extractAdUnitId((AdInfo) arguments.get(0));
            }
        });
        handlers.put(decryptString("", 29453 - View.resolveSizeAndState(0, 0, 0)), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return extractRawData((ImpressionData) arguments.get(0));
            }
        });
        handlers.put(decryptString("", 8363 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                // Setter handlers return null because the Yandex call has no result to pass back.
                setVideoListener((VideoController) arguments.get(0), (VideoEventListener) arguments.get(1));
                return null;
            }
        });
        handlers.put(decryptString("", 25537 - Color.argb(0, 0, 0, 0)), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return getInterstitialInfo((InterstitialAd) arguments.get(0));
            }
        });
        handlers.put(decodeWords(new int[] {}, 15 - View.combineMeasuredStates(0, 0)), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return getRewardAmount((Reward) arguments.get(0));
            }
        });
        handlers.put(decryptString("", (android.os.Process.myTid() >> 22) + 44171), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return getRewardType((Reward) arguments.get(0));
            }
        });
        handlers.put(decryptString("", View.MeasureSpec.getMode(0) + 58147), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return getRewardedInfo((RewardedAd) arguments.get(0));
            }
        });
        // Computed once to build the sign term, which is 0 here, so the key below stays 37889.
        float length = PointF.length(0.0F, 0.0F);
        handlers.put(decryptString("", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 37889), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                setRewardedListener((RewardedAd) arguments.get(0), (RewardedAdEventListener) arguments.get(1));
                return null;
            }
        });
        handlers.put(decryptString("", 33390 - android.os.Process.getGidForName("")), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                setInterstitialListener((InterstitialAd) arguments.get(0), (InterstitialAdEventListener) arguments.get(1));
                return null;
            }
        });
        handlers.put(decryptString("", android.os.Process.getGidForName("") + 42044), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return getMediaUrl((MediaFile) arguments.get(0));
            }
        });
        handlers.put(decodeWords(new int[] {}, TextUtils.indexOf("", "", 0) + 19), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return getMediaFile((VideoAd) arguments.get(0));
            }
        });
        handlers.put(decodeWords(new int[] {}, 14 - View.combineMeasuredStates(0, 0)), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                return getVideoAdInfo((VideoAd) arguments.get(0));
            }
        });
        handlers.put(decodeWords(new int[] {}, TextUtils.indexOf("", "") + 24), new Handler() {
            @Override
            public final Object handle(List<Object> arguments, CallContext callContext) {
                setBannerListener((BannerAdView) arguments.get(0), (BannerAdEventListener) arguments.get(1));
                return null;
            }
        });

        return handlers;
    }

    /**
     * Each private helper below makes one direct Yandex SDK call on its cast argument. A null
     * argument therefore fails with NullPointerException inside the helper.
     */
    private static String extractAdUnitId(AdInfo adInfo) {
        return adInfo.getAdUnitId();
    }

    private static String extractRawData(ImpressionData data) {
        return data.getRawData();
    }

    private static void setVideoListener(VideoController videoController, VideoEventListener listener) {
        videoController.setVideoEventListener(listener);
    }

    private static AdInfo getInterstitialInfo(InterstitialAd interstitialAd) {
        return interstitialAd.getInfo();
    }

    /**
     * Returns a primitive int, which the handler boxes to Integer as its Object result.
     */
    private static int getRewardAmount(Reward reward) {
        return reward.getAmount();
    }

    private static String getRewardType(Reward reward) {
        return reward.getType();
    }

    private static AdInfo getRewardedInfo(RewardedAd rewardedAd) {
        return rewardedAd.getInfo();
    }

    private static void setRewardedListener(RewardedAd rewardedAd, RewardedAdEventListener listener) {
        rewardedAd.setAdEventListener(listener);
    }

    private static void setInterstitialListener(InterstitialAd InterstitialAd, InterstitialAdEventListener listener) {
        InterstitialAd.setAdEventListener(listener);
    }

    private static String getMediaUrl(MediaFile mediaFile) {
        return mediaFile.getUrl();
    }

    /**
     * A caller can pass this result into the handler that reads MediaFile.getUrl to get from a
     * VideoAd to its media URL.
     */
    private static MediaFile getMediaFile(VideoAd videoAd) {
        return videoAd.getMediaFile();
    }

    private static String getVideoAdInfo(VideoAd videoAd) {
        return videoAd.getInfo();
    }

    private static void setBannerListener(BannerAdView bannerAdView, BannerAdEventListener bannerListener) {
        bannerAdView.setBannerAdEventListener(bannerListener);
    }

    // Decodes an obfuscated string by XOR-ing each char with a position-dependent key.
    private static String decryptString(String s, int key) {
        // Each output char is chars[i] XOR (i times key) XOR xorKey, computed in long arithmetic
        // because xorKey is long; the cast keeps the low 16 bits. For i = 2 and key = 100 the
        // middle term is 200, so equal input chars at different indices decode differently.
        char[] chars = s != null ? s.toCharArray() : null;
        String result;
        // The loop index and key live in static fields of XorDecoder. The lock must therefore be
        // held from setting the key until the String is built, or a concurrent call could reset
        // the index mid-loop.
        synchronized (XorDecoder.lock) {
            XorDecoder.key = key;
            char[] out = new char[chars.length];
            // Reset on every call because the previous decode leaves this shared index at its own
            // input length.
            XorDecoder.index = 0;
            while (XorDecoder.index < chars.length) {
                out[XorDecoder.index] = (char) (chars[XorDecoder.index] ^ XorDecoder.index * XorDecoder.key ^ xorKey);
                XorDecoder.index++;
            }
            result = new String(out);
        }
        return result;
    }

    // Decodes a string packed into int words with a 16-round Feistel cipher.
    private static String decodeWords(int[] words, int length) {
        String result;
        // FeistelDecoder's left, right and index fields are static, so the whole decode runs under
        // its lock for the same reason as in decryptString.
        synchronized (FeistelDecoder.lock) {
            char[] block = new char[4];
            // Each int word yields two chars, so 4 words give 8 chars, written by two passes at
            // index 0 and 2 into out[0..3] and out[4..7]. words must have even length, since each
            // pass also reads words[index + 1].
            char[] out = new char[words.length << 1];
            // Cloned because permuteKeys changes the schedule before and after every block.
            // Cloning lets each call start from the same cipherKeys order.
            int[] keys = cipherKeys.clone();
            FeistelDecoder.index = 0;
            while (FeistelDecoder.index < words.length) {
                // Splitting each int into high and low chars and rejoining them below gives back
                // the same 32-bit values. Together they form a 64-bit block held as a left and a
                // right half.
                block[0] = (char) (words[FeistelDecoder.index] >> 16);
                block[1] = (char) words[FeistelDecoder.index];
                block[2] = (char) (words[FeistelDecoder.index + 1] >> 16);
                block[3] = (char) words[FeistelDecoder.index + 1];
                FeistelDecoder.left = (block[0] << 16) + block[1];
                FeistelDecoder.right = (block[2] << 16) + block[3];
                FeistelDecoder.permuteKeys(keys);
                // Each round XORs the round key into left, passes that through roundFunction, XORs
                // the result into right, then swaps the halves. Keys 0 to 15 are used in order.
                for (int round = 0; round < 16; round++) {
                    FeistelDecoder.right = FeistelDecoder.roundFunction(FeistelDecoder.left ^= keys[round]) ^ FeistelDecoder.right;
                    int swap = FeistelDecoder.left;
                    FeistelDecoder.left = FeistelDecoder.right;
                    FeistelDecoder.right = swap;
                }
                // Undoes the swap from the sixteenth round, then XORs the halves with keys 16 and
                // 17 as a final step.
                int swap = FeistelDecoder.left;
                FeistelDecoder.left = FeistelDecoder.right;
                FeistelDecoder.right = swap;
                FeistelDecoder.right = swap ^ keys[16];
                FeistelDecoder.left ^= keys[17];
                // Splits each half back into two chars, high first, matching the packing order
                // used above.
                block[0] = (char) (FeistelDecoder.left >>> 16);
                block[1] = (char) FeistelDecoder.left;
                block[2] = (char) (FeistelDecoder.right >>> 16);
                block[3] = (char) FeistelDecoder.right;
                FeistelDecoder.permuteKeys(keys);
                out[FeistelDecoder.index << 1] = block[0];
                out[(FeistelDecoder.index << 1) + 1] = block[1];
                out[(FeistelDecoder.index << 1) + 2] = block[2];
                out[(FeistelDecoder.index << 1) + 3] = block[3];
                FeistelDecoder.index += 2;
            }
            // length trims the output to the real text, dropping padding chars from the last
            // block; it must not exceed out.length.
            result = new String(out, 0, length);
        }
        return result;
    }
}
