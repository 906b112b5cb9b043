/*
 * Maps names onto com.my.target SDK classes, reads that SDK's version and exposes a handler that
 * returns a reward's type, all for the AdapterBase machinery. Every lookup name is produced at run
 * time by decodeBlocks (a 16-round Feistel block decode) or decodeXor (a position-keyed XOR over
 * charTable). Both decoders work through shared static state and hold a lock while they do.
 * resolveClass, getVersion and createHandlers are the AdapterBase overrides; the handler built in
 * createHandlers calls readRewardType, which calls getRewardType.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.my.target.ads.BaseInterstitialAd;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;
import com.my.target.common.BaseAd;
import com.my.target.common.CustomParams;
import com.my.target.common.MyTargetActivity;
import com.my.target.common.MyTargetConfig;
import com.my.target.common.MyTargetManager;
import com.my.target.common.MyTargetVersion;
import com.my.target.common.models.AudioData;
import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MyTargetClassResolver extends AdapterBase {
    /**
     * counter and index are static integers that nearly every method advances by a constant modulo
     * 128, with the parity of the result picking a branch.
     */
    private static int counter = 0;
    private static int index = 1;
    /**
     * Key material for decodeBlocks; each call clones it, so any change CipherTables.schedule
     * makes to the array stays off this copy.
     */
    private static int[] keySchedule = {};
    /**
     * Source characters for decodeXor; a call reads charTable[offset] through charTable[offset +
     * length - 1].
     */
    private static char[] charTable = {};
    /**
     * Per-position multiplier in decodeXor: position j is XORed with j * xorKey before truncation
     * to a char.
     */
    private static long xorKey = 8810574367127935687L;

    /**
     * Package-level entry used by the handler from createHandlers; the returned string comes from
     * getRewardType, which reads reward.type, so a null reward fails there with a
     * NullPointerException.
     */
    static String readRewardType(Reward reward) {
        int i = 2 % 2;
        int i1 = counter + 47;
        index = i1 % 128;
        if (i1 % 2 == 0) {
            getRewardType(reward);
            throw null;
        }
        String str = getRewardType(reward);
        int i2 = counter + 99;
        index = i2 % 128;
        if (i2 % 2 == 0) {
            ((MyTargetClassResolver) null).superHashCode();
            throw null;
        }
        return str;
    }

    /**
     * Passes the name straight to AdapterBase; this class keeps no instance state of its own.
     */
    public MyTargetClassResolver(String str) {
        super(str);
    }

    /**
     * Reads a static String field of MyTargetVersion by reflection, with the field name decoded at
     * run time; the parity of counter + 55 picks which of two decodeBlocks calls yields that name.
     */
    @Override
    public final String getVersion() {
        boolean z = true;
        int i = 2 % 2;
        int i2 = counter + 55;
        index = i2 % 128;
        if (i2 % 2 == 0) {
            z = false;
        }
        String str = null;
        try {
            Object obj = MyTargetVersion.class.getDeclaredField(z ? decodeBlocks(new int[]{}, (Process.myPid() >> 22) + 7).intern() : decodeBlocks(new int[]{}, 67 << (Process.myPid() - 20)).intern()).get(null);
            str = (String) obj;
        } catch (Exception unused) {
            try {
                // When the reflective read throws, for a missing field or a non-String value among
                // other causes, the version is looked up in the ServiceLocator config store under
                // MyTargetVersion and a decodeXor key.
                return ServiceLocator.getInstance().getConfigStore().get(MyTargetVersion.class, decodeXor((char) View.getDefaultSize(0, 0), Color.green(0), 12 - Gravity.getAbsoluteGravity(0, 0)).intern());
            } catch (Exception unused2) {
                // A failure of the fallback lookup too is reported as a null version and not as an
                // exception.
                return null;
            }
        }
        int i3 = index + 13;
        counter = i3 % 128;
        if (i3 % 2 != 0) {
            ((MyTargetClassResolver) null).superHashCode();
            throw null;
        }
        return str;
    }

    /**
     * Resolves a class in two steps: a switch on str.hashCode() narrows the name to one candidate,
     * and str.equals against the decoded name confirms it, so a different name with the same hash
     * code still ends with c = -1. The second switch turns the chosen index into a Class. A null
     * str throws a NullPointerException at hashCode.
     */
    @Override
    final Class resolveClass(String str) {
        int c = -1;
        int i2 = 2 % 2;
        int i3 = index + 61;
        counter = i3 % 128;
        int i = i3 % 2;
        switch (str.hashCode()) {
            case -2103294848:
                if (str.equals(decodeBlocks(new int[]{}, 9 - Gravity.getAbsoluteGravity(0, 0)).intern())) {
                    c = 9;
                }
                break;
            case -1850459313:
                if (str.equals(decodeBlocks(new int[]{}, 6 - TextUtils.getOffsetAfter("", 0)).intern())) {
                    c = 13;
                }
                break;
            case -1766129765:
                if (str.equals(decodeBlocks(new int[]{}, Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 14).intern())) {
                    c = 2;
                }
                break;
            case -1282477456:
                if (str.equals(decodeBlocks(new int[]{}, 15 - Color.blue(0)).intern())) {
                    int i4 = index + 69;
                    counter = i4 % 128;
                    int i5 = i4 % 2;
                    c = 1;
                }
                break;
            case -958537051: {
                char key = (char) (59550 - Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L));
                int offset = 85 - Color.alpha(0);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                // The third decodeXor argument is a base length plus the sign (-1, 0 or 1) of the
                // float, computed by hand; the sign expressions in the other cases follow the same
                // pattern.
                if (str.equals(decodeXor(key, offset, (scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1) + 8).intern())) {
                    c = 7;
                }
                break;
            }
            case -609786639:
                if (str.equals(decodeBlocks(new int[]{}, 10 - View.getDefaultSize(0, 0)).intern())) {
                    c = 14;
                }
                break;
            case -498709917: {
                float length = PointF.length(0.0f, 0.0f);
                if (str.equals(decodeBlocks(new int[]{}, (length > 0.0f ? 1 : length == 0.0f ? 0 : -1) + 22).intern())) {
                    c = 12;
                }
                break;
            }
            case -393802555:
                if (str.equals(decodeBlocks(new int[]{}, 18 + (KeyEvent.getMaxKeyCode() >> 16)).intern())) {
                    c = 15;
                }
                break;
            case 65555862:
                if (str.equals(decodeBlocks(new int[]{}, Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L) + 21).intern())) {
                    c = 19;
                }
                break;
            case 320151695:
                if (str.equals(decodeXor((char) (Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L) + 42830), (byte) KeyEvent.getModifierMetaStateMask() + 95, 14 + KeyEvent.normalizeMetaState(0)).intern())) {
                    c = 11;
                }
                break;
            case 421929408: {
                float maxVolume = AudioTrack.getMaxVolume();
                if (str.equals(decodeBlocks(new int[]{}, (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1) + 17).intern())) {
                    c = 10;
                }
                break;
            }
            case 448638071: {
                char key = (char) (23326 + Color.green(0));
                int offset = 109 + ImageFormat.getBitsPerPixel(0);
                float minVolume = AudioTrack.getMinVolume();
                if (str.equals(decodeXor(key, offset, (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1) + 12).intern())) {
                    c = 16;
                }
                break;
            }
            case 487251537: {
                char key = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                int offset = 65 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                float minVolume = AudioTrack.getMinVolume();
                if (str.equals(decodeXor(key, offset, 14 - (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1)).intern())) {
                    int i6 = index + 15;
                    counter = i6 % 128;
                    if (i6 % 2 != 0) {
                        c = 5;
                    } else {
                        c = 5;
                    }
                }
                break;
            }
            case 544598087: {
                char key = (char) (1 - Long.compare(SystemClock.uptimeMillis(), 0L));
                int offset = 28 + Color.red(0);
                float minVolume = AudioTrack.getMinVolume();
                if (str.equals(decodeXor(key, offset, (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1) + 37).intern())) {
                    c = 4;
                }
                break;
            }
            case 1125320581:
                if (str.equals(decodeBlocks(new int[]{}, 10 + ImageFormat.getBitsPerPixel(0)).intern())) {
                    int i7 = index + 91;
                    counter = i7 % 128;
                    if (i7 % 2 != 0) {
                        c = 8;
                    } else {
                        c = 8;
                    }
                }
                break;
            case 1146816194:
                if (str.equals(decodeBlocks(new int[]{}, Long.compare(SystemClock.uptimeMillis(), 0L) + 11).intern())) {
                    c = 17;
                }
                break;
            case 1413638316:
                if (str.equals(decodeXor((char) (16786 - (ViewConfiguration.getEdgeSlop() >> 16)), 12 - (Process.getThreadPriority(0) + 20 >> 6), 16 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern())) {
                    c = 3;
                }
                break;
            case 1955824356:
                if (str.equals(decodeBlocks(new int[]{}, 6 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern())) {
                    c = 18;
                }
                break;
            case 1982630644: {
                char key = (char) (-16760327 - Color.rgb(0, 0, 0));
                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                float length = PointF.length(0.0f, 0.0f);
                if (str.equals(decodeXor(key, (complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1) + 79, (length > 0.0f ? 1 : length == 0.0f ? 0 : -1) + 6).intern())) {
                    int i8 = index + 121;
                    counter = i8 % 128;
                    int i9 = i8 % 2;
                    c = 6;
                }
                break;
            }
            case 2040577055:
                if (str.equals(decodeBlocks(new int[]{}, 14 - Color.alpha(0)).intern())) {
                    c = 0;
                }
                break;
        }
        // Index 3 leaves this switch by break and reaches the final return, so it resolves to
        // MyTargetActivity.class just as index 4 does.
        switch (c) {
            case 0:
                return MyTargetConfig.class;
            case 1:
                return MyTargetManager.class;
            case 2:
                return MyTargetVersion.class;
            case 3:
                break;
            case 4:
                return MyTargetActivity.class;
            case 5:
                return MyTargetActivity.ActivityEngine.class;
            case 6:
                return BaseAd.class;
            case 7:
                return VideoData.class;
            case 8:
                return ImageData.class;
            case 9:
                return AudioData.class;
            case 10:
                return BaseInterstitialAd.class;
            case 11:
                return InterstitialAd.class;
            case 12:
                return InterstitialAd.InterstitialAdListener.class;
            case 13:
                return Reward.class;
            case 14:
                return RewardedAd.class;
            case 15:
                return RewardedAd.RewardedAdListener.class;
            case 16:
                return CustomParams.class;
            case 17:
                return MyTargetView.class;
            case 18:
                return MyTargetView.AdSize.class;
            case 19:
                return MyTargetView.MyTargetViewListener.class;
            // A name that missed every hash case or failed its equals check resolves to null.
            default:
                return null;
        }
        return MyTargetActivity.class;
    }

    /**
     * Builds a fresh map on each call with one entry: a decodeXor name mapped to a handler that
     * reads a reward's type.
     */
    @Override
    final Map<String, AdapterBase.Handler> createHandlers() {
        int i = 2 % 2;
        Map<String, AdapterBase.Handler> hashMap = new HashMap<>();
        MyTargetClassResolver kClass = this;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        float length = PointF.length(0.0f, 0.0f);
        hashMap.put(decodeXor((char) Long.compare(packedPositionForGroup, 0L), 120 - (length > 0.0f ? 1 : length == 0.0f ? 0 : -1), 13 + View.resolveSize(0, 0)).intern(), new AdapterBase.Handler() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                // The handler expects the Reward as its first argument; an empty list throws
                // IndexOutOfBoundsException, and any other type throws ClassCastException. The
                // CallContext is not used.
                return MyTargetClassResolver.readRewardType((Reward) list.get(0));
            }
        });
        int i2 = index + 3;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return hashMap;
    }

    /**
     * Returns reward.type unchanged, null included; the parity of counter + 57 decides between
     * returning and throwing.
     */
    private static String getRewardType(Reward reward) {
        int i = 2 % 2;
        int i2 = index + 111;
        counter = i2 % 128;
        int i3 = i2 % 2;
        String str = reward.type;
        int i4 = counter + 57;
        index = i4 % 128;
        if (i4 % 2 != 0) {
            return str;
        }
        throw null;
    }

    /**
     * Decodes pairs of ints as 64-bit blocks, each giving four chars, then keeps the first i
     * chars; for example, four ints give eight chars and i = 6 keeps six. Each block is read as
     * two ints, so the array needs an even length, and i above twice the length throws from the
     * String constructor.
     */
    private static String decodeBlocks(int[] iArr, int i) {
        String str;
        // CipherTables.pos, left and right are static and shared between callers, so the whole
        // decode must run under this lock.
        synchronized (CipherTables.lock) {
            char[] cArr = new char[4];
            char[] cArr2 = new char[(iArr.length << 1)];
            int[] iArr2 = (int[]) keySchedule.clone();
            CipherTables.pos = 0;
            while (CipherTables.pos < iArr.length) {
                // Each int splits into a high and a low 16-bit char, which are joined again into
                // one int per half block.
                cArr[0] = (char) (iArr[CipherTables.pos] >> 16);
                cArr[1] = (char) iArr[CipherTables.pos];
                cArr[2] = (char) (iArr[CipherTables.pos + 1] >> 16);
                cArr[3] = (char) iArr[CipherTables.pos + 1];
                CipherTables.left = (cArr[0] << 16) + cArr[1];
                CipherTables.right = (cArr[2] << 16) + cArr[3];
                // CipherTables.schedule runs on the working copy before and after each block.
                CipherTables.schedule(iArr2);
                // Each round XORs the left half with that round's key word, XORs
                // CipherTables.feistel of the result into the right half, then swaps the halves.
                for (int i2 = 0; i2 < 16; i2++) {
                    CipherTables.right = CipherTables.feistel(CipherTables.left ^= iArr2[i2]) ^ CipherTables.right;
                    int i3 = CipherTables.left;
                    CipherTables.left = CipherTables.right;
                    CipherTables.right = i3;
                }
                // Reverses the swap made in the last round, so after the loop the halves stand as
                // the final round left them.
                int i4 = CipherTables.left;
                CipherTables.left = CipherTables.right;
                CipherTables.right = i4;
                // Key words 16 and 17 are XORed into the halves once after the rounds.
                CipherTables.right ^= iArr2[16];
                CipherTables.left ^= iArr2[17];
                int i5 = CipherTables.left;
                int i6 = CipherTables.right;
                // The halves are split with >>> so that negative results give the correct high 16
                // bits.
                cArr[0] = (char) (CipherTables.left >>> 16);
                cArr[1] = (char) CipherTables.left;
                cArr[2] = (char) (CipherTables.right >>> 16);
                cArr[3] = (char) CipherTables.right;
                CipherTables.schedule(iArr2);
                // Block k fills output slots 4k to 4k+3, because pos advances by 2 per block and
                // is doubled here.
                cArr2[CipherTables.pos << 1] = cArr[0];
                cArr2[(CipherTables.pos << 1) + 1] = cArr[1];
                cArr2[(CipherTables.pos << 1) + 2] = cArr[2];
                cArr2[(CipherTables.pos << 1) + 3] = cArr[3];
                CipherTables.pos += 2;
            }
            str = new String(cArr2, 0, i);
        }
        return str;
    }

    /**
     * Builds a string of i2 chars in which char j is charTable[i + j] XORed with (j * xorKey) XOR
     * c, cut to 16 bits. For j = 0 only c remains as the mask, so the first char is charTable[i] ^
     * c. An i or i2 that runs past charTable throws ArrayIndexOutOfBoundsException.
     */
    private static String decodeXor(char c, int i, int i2) {
        String s;
        // XorState.position is a shared static cursor, so the lock keeps concurrent decodes from
        // moving each other's position.
        synchronized (XorState.lock) {
            char[] cArr = new char[i2];
            XorState.position = 0;
            while (XorState.position < i2) {
                // The long arithmetic keeps the full 64-bit product j * xorKey before the cast to
                // char drops all but the low 16 bits.
                cArr[XorState.position] = (char) ((int) (((long) charTable[XorState.position + i]) ^ ((((long) XorState.position) * xorKey) ^ ((long) c))));
                XorState.position++;
            }
            s = new String(cArr);
        }
        return s;
    }

    /**
     * Returns Object's identity-based hash code through super.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
