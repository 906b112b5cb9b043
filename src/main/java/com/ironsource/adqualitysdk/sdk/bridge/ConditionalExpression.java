/*
 * Models an if/else node of an interpreted script. execute resolves the condition through
 * ChainHandler.resolve and runs the then-branch on true. On false it runs the else-branch, if
 * there is one, and records this node in the Scope. countParts reads that record back with
 * scope.contains(this), so countParts gives a meaningful answer only after execute has run with
 * the same Scope. toString joins decoded text fragments with the three parts, and equals and
 * hashCode compare those parts with null checks.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

/**
 * Immutable after construction; the three parts are set once by the constructor and only read
 * afterwards.
 */
public final class ConditionalExpression extends TaggedStage {


    /**
     * Shared static counters; methods advance them modulo 128, and their parity selects a branch
     * in several methods.
     */
    private static int stateA = 0;
    private static int stateB = 1;

    /**
     * Resolved and converted with asBoolean() on every execute call; it must not be null there,
     * because it is dereferenced without a check.
     */
    private final ChainHandler condition;
    private final Statement thenBranch;
    /**
     * May be null, meaning no else-part; execute, toString, equals and hashCode each handle that
     * case.
     */
    private final Statement elseBranch;

    /**
     * The byte is handed unchanged to the TaggedStage constructor.
     */
    public ConditionalExpression(ChainHandler chainHandler, Statement thenStatement, Statement elseStatement, byte b) {
        super(b);
        this.condition = chainHandler;
        this.thenBranch = thenStatement;
        this.elseBranch = elseStatement;
    }


    /**
     * Lookup tables for decodeString; the byte table is used when present, otherwise the short
     * table.
     */
    private static short[] shortTable;
    private static byte[] byteTable;
    private static int tableOffset;
    private static int decodeShift = 112;
    private static int decodeXor = -548604956;

    static {
        // tableOffset is added to every table index, so decodeString callers pass indexes relative
        // to it.
        tableOffset = -559498971;
        byteTable = new byte[]{};
    }

    @Override
    public final EvalResult execute(Scope scope, Context2 context) {
        int i = stateB + 75;
        stateA = i % 128;
        int i1 = i % 2;
        // The branch's EvalResult is returned unchanged, so its value becomes the value of the
        // whole expression.
        if (this.condition.resolve(scope, context).asBoolean()) {
            int i2 = stateA + 101;
            stateB = i2 % 128;
            return this.thenBranch.execute(scope, context);
        } else if (this.elseBranch != null) {
            // Only this path marks the node in the scope; countParts relies on that mark.
            scope.enter(this);
            return this.elseBranch.execute(scope, context);
        } else {
            // With a false condition and no else-branch, the result carries Boolean.FALSE rather
            // than a null value.
            return new EvalResult(Boolean.FALSE);
        }
    }

    @Override
    public final int countParts(Scope scope) {
        int i = stateB + 13;
        stateA = i % 128;
        int i1 = i % 2;
        // The else-path mark exists, so the count is 1 when the then-branch is a StringConstant
        // and 0 otherwise.
        if (scope.contains(this)) {
            int i3 = stateA + 11;
            stateB = i3 % 128;
            if (i3 % 2 == 0) {
                throw new NullPointerException();
            }
            if (this.thenBranch instanceof StringConstant) {
                int i7 = stateB + 97;
                stateA = i7 % 128;
                int i8 = i7 % 2;
                return 1;
            }
            return 0;
        }
        // Otherwise the then-branch text is split on a decoded separator, which String.split
        // treats as a regular expression, and trailing empty pieces are dropped. For example,
        // three pieces give 3 when the else-branch is a StringConstant, or 2 when it is not.
        int length = this.thenBranch.toString().split(decodeString((short) (Color.argb(0, 0, 0, 0) - 128), 548604966 - View.getDefaultSize(0, 0), -113 - (ViewConfiguration.getFadingEdgeLength() >> 16), Color.red(0) + 559498971, (byte) (TextUtils.lastIndexOf("", '0', 0) + 1)).intern()).length;
        if (this.elseBranch instanceof StringConstant) {
            int i6 = stateB + 69;
            stateA = i6 % 128;
            int i7 = i6 % 2;
            return length;
        }
        return length - 1;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // Text order is a decoded fragment, the condition, another fragment, then the then-branch;
        // the else-part follows only when it is present.
        sb.append(decodeString((short) (28 + (ViewConfiguration.getKeyRepeatDelay() >> 16)), 548605061 - (android.os.Process.myPid() >> 22), -113 - TextUtils.getOffsetAfter("", 0), 559498973 - (zoomControlsTimeout < 0 ? -1 : zoomControlsTimeout == 0 ? 0 : 1), (byte) (-1 - TextUtils.lastIndexOf("", '0'))).intern());
        sb.append(this.condition);
        sb.append(decodeString((short) (39 - TextUtils.indexOf("", '0', 0)), 548604997 - KeyEvent.normalizeMetaState(0), TextUtils.indexOf("", "", 0, 0) - 113, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 559498976, (byte) ExpandableListView.getPackedPositionGroup(0L)).intern());
        sb.append(this.thenBranch);
        if (this.elseBranch != null) {
            // The separator before the else-part depends on the then-branch type; only the
            // non-StringConstant case also calls the inherited appendPrefix.
            if (this.thenBranch instanceof StringConstant) {
                int i3 = stateB + 7;
                stateA = i3 % 128;
                int i4 = i3 % 2;
                float pointLength = PointF.length(0.0f, 0.0f);
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                sb.append(decodeString((short) (KeyEvent.keyCodeFromString("") + 77), 548604988 - (ViewConfiguration.getKeyRepeatDelay() >> 16), -113 - Color.blue(0), 559498978 - (pointLength == 0.0f ? 0 : pointLength > 0.0f ? 1 : -1), (byte) (-1 - (packedPosition < 0 ? -1 : packedPosition == 0 ? 0 : 1))).intern());
            } else {
                sb.append(decodeString((short) (Gravity.getAbsoluteGravity(0, 0) - 128), (KeyEvent.getMaxKeyCode() >> 16) + 548604966, -113 - View.MeasureSpec.makeMeasureSpec(0, 0), Gravity.getAbsoluteGravity(0, 0) + 559498971, (byte) (-1 - (byte) KeyEvent.getModifierMetaStateMask())).intern());
                appendPrefix(sb);
                int i5 = stateB + 39;
                stateA = i5 % 128;
                int i6 = i5 % 2;
            }
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            // A last fragment goes between the separator and the else-branch text.
            sb.append(decodeString((short) (68 + (elapsedCpuTime < 0 ? -1 : elapsedCpuTime == 0 ? 0 : 1)), 548605058 + TextUtils.lastIndexOf("", '0', 0, 0), -113 - TextUtils.getTrimmedLength(""), 559498979 + KeyEvent.normalizeMetaState(0), (byte) (-1 - TextUtils.indexOf("", '0', 0, 0))).intern());
            sb.append(this.elseBranch);
        }
        String intern = sb.toString();
        int i6 = stateB + 73;
        stateA = i6 % 128;
        int i7 = i6 % 2;
        return intern;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-cuts the comparison; after that, only the exact same runtime class can
        // match, so subclasses and other stages compare unequal.
        if (this == obj) {
            int i = stateB + 33;
            stateA = i % 128;
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ConditionalExpression conditionalExpression = (ConditionalExpression) obj;
        // Each part is compared null-aware: two nulls match, and a null on one side only does not.
        if (this.condition != null) {
            int i2 = stateB + 5;
            stateA = i2 % 128;
            if (i2 % 2 != 0) {
                boolean equals = this.condition.equals(conditionalExpression.condition);
                int i3 = 25 / 0;
            }
            if (!this.condition.equals(conditionalExpression.condition)) {
                return false;
            }
        } else if (conditionalExpression.condition != null) {
            return false;
        }
        // The then-branch is compared the same way and returns false on the first mismatch.
        if (this.thenBranch != null) {
            if (!this.thenBranch.equals(conditionalExpression.thenBranch)) {
                int i4 = stateB + 1;
                stateA = i4 % 128;
                int i5 = i4 % 2;
                return false;
            }
        } else if (conditionalExpression.thenBranch != null) {
            return false;
        }
        // With a non-null else-branch, the final answer comes from its equals call.
        if (this.elseBranch != null) {
            int i5 = stateA + 13;
            stateB = i5 % 128;
            boolean elseEquals = this.elseBranch.equals(conditionalExpression.elseBranch);
            if (i5 % 2 != 0) {
                return elseEquals;
            }
            throw new NullPointerException();
        }
        // Both else-branches null means every part matched.
        if (conditionalExpression.elseBranch == null) {
            int i7 = stateA + 3;
            stateB = i7 % 128;
            int i8 = i7 % 2;
            return true;
        }
        int i9 = stateA + 23;
        stateB = i9 % 128;
        if (i9 % 2 != 0) {
            return false;
        }
        throw new NullPointerException();
    }

    @Override
    public final int hashCode() {
        // Combines the parts with the usual 31 multiplier, with null parts counting as 0, so it
        // agrees with equals. Example: hashes 2, 3 and 5 give ((2*31)+3)*31+5 = 2020.
        int i = stateA + 23;
        stateB = i % 128;
        int i1 = i % 2;
        int conditionHash;
        if (this.condition == null) {
            int i2 = stateA + 33;
            stateB = i2 % 128;
            int i3 = i2 % 2;
            conditionHash = 0;
        } else {
            int i2 = stateB + 125;
            stateA = i2 % 128;
            if (i2 % 2 != 0) {
                this.condition.hashCode();
                throw new NullPointerException();
            }
            conditionHash = this.condition.hashCode();
        }
        int thenHash;
        if (this.thenBranch != null) {
            thenHash = this.thenBranch.hashCode();
            int i4 = stateB + 55;
            stateA = i4 % 128;
            int i5 = i4 % 2;
        } else {
            thenHash = 0;
        }
        int hashCode = ((conditionHash * 31) + thenHash) * 31;
        return hashCode + (this.elseBranch != null ? this.elseBranch.hashCode() : 0);
    }

    // Each character is the previous one plus a table entry (shifted and xor-ed with the key),
    // read backwards from the computed index.
    private static String decodeString(short firstKey, int offset, int length, int encodedIndex, byte secondKey) {
        // The DecodeState fields are static and shared, so the lock keeps concurrent decodes from
        // overwriting each other's position and key.
        synchronized (DecodeState.lock) {
            StringBuilder decodedString = new StringBuilder();
            // A computed length of -1 means the real length is stored in the table at tableOffset
            // + encodedIndex; decodeShift is added to that entry as well.
            int decodedLength = length + decodeShift;
            int startLength = decodedLength == -1 ? 1 : 0;
            if (startLength != 0) {
                if (byteTable != null) {
                    decodedLength = (byte) (byteTable[tableOffset + encodedIndex] + decodeShift);
                } else {
                    decodedLength = (short) (shortTable[tableOffset + encodedIndex] + decodeShift);
                }
            }
            // A length of zero or below yields an empty string.
            if (decodedLength > 0) {
                // Reading starts at the last entry of the run and moves backwards. For example,
                // with length 3 and no stored length the start is encodedIndex+1+tableOffset, and
                // the next read is encodedIndex+tableOffset. When the length was read from the
                // table, the start moves one entry further, past that stored length.
                DecodeState.index = (encodedIndex + decodedLength) - 2 + tableOffset + (startLength != 0 ? 1 : 0);
                DecodeState.key = secondKey;
                // The first character comes from offset + decodeXor alone, with no table read, so
                // a string of length n reads n-1 entries.
                DecodeState.current = (char) (offset + decodeXor);
                decodedString.append(DecodeState.current);
                DecodeState.previous = DecodeState.current;
                DecodeState.counter = 1;
                while (DecodeState.counter < decodedLength) {
                    if (byteTable != null) {
                        // The cast to byte wraps the shifted entry before the xor, and each new
                        // character is a running sum on the previous one.
                        DecodeState.current = (char) (DecodeState.previous + (((byte) (byteTable[DecodeState.index--] + firstKey)) ^ DecodeState.key));
                    } else {
                        DecodeState.current = (char) (DecodeState.previous + (((short) (shortTable[DecodeState.index--] + firstKey)) ^ DecodeState.key));
                    }
                    decodedString.append(DecodeState.current);
                    DecodeState.previous = DecodeState.current;
                    DecodeState.counter++;
                }
            }
            return decodedString.toString();
        }
    }
}
