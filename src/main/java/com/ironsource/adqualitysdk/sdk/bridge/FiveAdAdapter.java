package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.five_corp.ad.FiveAd;

public final class FiveAdAdapter extends SdkProbe {
    private static short[] shortTable;
    private static int sequenceA;
    private static int sequenceB;
    private static int keyMask = -1545621584;
    private static int keyOffset = 5;
    private static int keyBase = -884433757;
    private static byte[] byteTable = {};

    static {
        sequenceA = 0;
        sequenceB = 1;
    }

    @Override
    public String getName() {
        int i = 2 % 2;
        int next = sequenceB + 3;
        sequenceA = next % 128;
        String decoded;
        switch (next % 2 != 0 ? 33 : 84) {
            case 33:
                decoded = decodeString((short) ExpandableListView.getPackedPositionType(1L),
                        884433856 << View.MeasureSpec.getMode(0), 2 >>> View.MeasureSpec.getSize(0),
                        1545621536 >> AndroidCharacter.getMirror('\u0010'), (byte) (Color.green(1) * 87));
                break;
            default:
                decoded = decodeString((short) ExpandableListView.getPackedPositionType(0L),
                        884433856 - View.MeasureSpec.getMode(0), -6 - View.MeasureSpec.getSize(0),
                        AndroidCharacter.getMirror('0') + 1545621536, (byte) (112 - Color.green(0)));
                break;
        }
        String intern = decoded.intern();
        int next2 = sequenceB + 69;
        sequenceA = next2 % 128;
        switch (next2 % 2 != 0 ? 0 : 1) {
            case 1:
                return intern;
            default:
                throw null;
        }
    }

    @Override
    public Class getTargetClass() {
        int i = 2 % 2;
        int next = sequenceA + 55;
        sequenceB = next % 128;
        Class<FiveAd> cls;
        switch (next % 2 == 0 ? 86 : 5) {
            case 5:
                cls = FiveAd.class;
                break;
            default:
                cls = FiveAd.class;
                int failure = 6 / 0;
                break;
        }
        return cls;
    }

    @Override
    public AdapterBase createChecker() {
        int i = 2 % 2;
        FiveCorpAdapter b = new FiveCorpAdapter(getKey());
        int next = sequenceA + 1;
        sequenceB = next % 128;
        int parity = next % 2;
        return b;
    }

    @Override
    public String getKey() {
        int i = 2 % 2;
        int next = sequenceA + 11;
        sequenceB = next % 128;
        String decoded;
        switch (next % 2 == 0 ? 5 : 8) {
            case 8: {
                short s = (short) View.getDefaultSize(0, 0);
                int start = 884433859 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                float complexToFloat = TypedValue.complexToFloat(0);
                decoded = decodeString(s, start, -6 - (complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)),
                        TextUtils.lastIndexOf("", '0') + 1545621608, (byte) (-50 - MotionEvent.axisFromString("")));
                break;
            }
            default: {
                short s = (short) View.getDefaultSize(1, 1);
                int start = 884433859 % (ViewConfiguration.getFadingEdgeLength() << 12);
                float complexToFloat = TypedValue.complexToFloat(1);
                decoded = decodeString(s, start, 79 - (complexToFloat > 2.0f ? 1 : (complexToFloat == 2.0f ? 0 : -1)),
                        1545621608 >>> TextUtils.lastIndexOf("", '\u0005'), (byte) (10 - MotionEvent.axisFromString("")));
                break;
            }
        }
        String intern = decoded.intern();
        int next2 = sequenceB + 79;
        sequenceA = next2 % 128;
        switch (next2 % 2 == 0 ? 1 : 0) {
            case 1:
                return intern;
            default:
                ((FiveAdAdapter) null).superHashCode();
                throw null;
        }
    }

    // Rebuilds a string by walking the table backwards and adding each decoded delta to the previous char.
    private static String decodeString(short shift, int start, int count, int offset, byte key) {
        String str;
        synchronized (DecodeState2.lock) {
            StringBuilder sb = new StringBuilder();
            int length = count + keyOffset;
            boolean fromTable = length == -1;
            if (fromTable) {
                if (byteTable != null) {
                    length = (byte) (byteTable[keyMask + offset] + keyOffset);
                } else {
                    length = (short) (shortTable[keyMask + offset] + keyOffset);
                }
            }
            if (length > 0) {
                DecodeState2.position = offset + length - 2 + keyMask + (fromTable ? 1 : 0);
                DecodeState2.key = key;
                DecodeState2.current = (char) (start + keyBase);
                sb.append(DecodeState2.current);
                DecodeState2.previous = DecodeState2.current;
                DecodeState2.step = 1;
                while (DecodeState2.step < length) {
                    if (byteTable != null) {
                        byte value = byteTable[DecodeState2.position--];
                        DecodeState2.current = (char) (DecodeState2.previous + ((byte) (value + shift) ^ DecodeState2.key));
                    } else {
                        short value = shortTable[DecodeState2.position--];
                        DecodeState2.current = (char) (DecodeState2.previous + ((short) (value + shift) ^ DecodeState2.key));
                    }
                    sb.append(DecodeState2.current);
                    DecodeState2.previous = DecodeState2.current;
                    DecodeState2.step++;
                }
            }
            str = sb.toString();
        }
        return str;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
