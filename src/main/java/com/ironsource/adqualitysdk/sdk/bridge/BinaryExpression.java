/*
 * Base for expression nodes with two operands: it holds the left and right children and gives
 * subclasses getLeft/getRight to resolve them and getOperator to name the operation. toString
 * prints the left child, a one-char decoded separator, the right child and a one-char decoded
 * closing piece. equals and hashCode compare the runtime class and both children, treating null
 * children as equal to each other. decode turns int pairs into chars with a 16-round Feistel pass
 * over a per-call copy of keyTable, holding the shared CipherTables lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.widget.ExpandableListView;

/**
 * Children are typed as ChainHandler, so any node, including another binary expression, can be an
 * operand and trees nest to any depth.
 */
public abstract class BinaryExpression extends ChainHandler {
    /**
     * Set once in the constructor and never reassigned; may be null, which equals and hashCode
     * handle.
     */
    private final ChainHandler left;
    private final ChainHandler right;
    /**
     * Eighteen round keys: indexes 0 to 15 feed the 16 rounds and 16 and 17 are the final
     * whitening; decode clones the array on each call, so whatever scheduleKeys does acts on the
     * copy.
     */
    private static int[] keyTable = {-50486115, -590264943, 495603973, -1033030740, 1003810489, 417954084,
            -952837201, -1688647808, -553572528, -1379793208, -373760291, 592255946, -520668039, 1318711261,
            799061236, -11029440, -1741024584, -101475859};
    private static int counter = 0;
    private static int stateIndex = 1;

    /**
     * Package-private, so only subclasses in this package, such as the AND and arithmetic nodes,
     * create instances.
     */
    BinaryExpression(ChainHandler left, ChainHandler right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Each subclass returns the text of its own operation.
     */
    public abstract String getOperator();

    /**
     * Returns the left child; handle implementations in subclasses call this to resolve the first
     * operand.
     */
    final ChainHandler getLeft() {
        ChainHandler chainHandler;
        int a = 2 % 2;
        int stateIndex2 = counter + 21;
        stateIndex = stateIndex2 % 128;
        switch (stateIndex2 % 2 == 0 ? 1 : 72) {
            case 1:
                chainHandler = this.left;
                try {
                    int length = 68 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                chainHandler = this.left;
                break;
        }
        int stateIndex3 = counter + 121;
        stateIndex = stateIndex3 % 128;
        int i = stateIndex3 % 2;
        return chainHandler;
    }

    /**
     * Returns the right child; subclasses call it to resolve the second operand.
     */
    final ChainHandler getRight() {
        int a = 2 % 2;
        int stateIndex2 = counter + 99;
        stateIndex = stateIndex2 % 128;
        switch (stateIndex2 % 2 == 0 ? 41 : 49) {
            case 49:
                ChainHandler chainHandler = this.right;
                int stateIndex3 = counter + 117;
                stateIndex = stateIndex3 % 128;
                int i = stateIndex3 % 2;
                return chainHandler;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public String toString() {
        int a = 2 % 2;
        // ExpandableListView.getPackedPositionChild(0L) is -1 because 0L packs a group position,
        // so the separator decode keeps 1 char; getPackedPositionType(0L) is 0, so the closing
        // piece also keeps 1 char.
        String sb = new StringBuilder().append(getLeft().toString()).append(decode(new int[]
                {-118634384, 117275144}, -ExpandableListView.getPackedPositionChild(0L)).intern()).append(getRight().toString()).append(decode(new int[]
                {-1152826568, 700467051}, 1 - ExpandableListView.getPackedPositionType(0L)).intern()).toString();
        counter = (stateIndex + 83) % 128;
        int i = (stateIndex + 83) % 2;
        return sb;
    }

    @Override
    public boolean equals(Object other) {
        int a = 2 % 2;
        switch (this == other ? 61 : 51) {
            case 61:
                return true;
            default:
                // Comparing getClass() rather than using instanceof keeps, for example, an AND
                // node and a divide node with the same children from being equal.
                if (other == null || getClass() != other.getClass()) {
                    return false;
                }
                BinaryExpression that = (BinaryExpression) other;
                if (this.left != null) {
                    int stateIndex2 = counter + 111;
                    stateIndex = stateIndex2 % 128;
                    switch (stateIndex2 % 2 == 0 ? 12 : 35) {
                        case 35:
                            if (!this.left.equals(that.left)) {
                                return false;
                            }
                            break;
                        default:
                            this.left.equals(that.left);
                            try {
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                } else {
                    switch (that.left != null ? 82 : 98) {
                        case 98:
                            break;
                        default:
                            return false;
                    }
                }
                // Reached only when the left children matched; a null right matches only another
                // null right.
                switch (this.right != null ? 1 : 0) {
                    case 0:
                        if (that.right == null) {
                            int stateIndex3 = counter + 59;
                            stateIndex = stateIndex3 % 128;
                            int i = stateIndex3 % 2;
                            return true;
                        }
                        return false;
                    default:
                        counter = (stateIndex + 107) % 128;
                        return this.right.equals(that.right);
                }
        }
    }

    @Override
    public int hashCode() {
        int a = 2 % 2;
        counter = (stateIndex + 37) % 128;
        int i = (stateIndex + 37) % 2;
        int result;
        if (this.left != null) {
            counter = (stateIndex + 89) % 128;
            result = this.left.hashCode();
        } else {
            result = 0;
        }
        int result2 = result * 31;
        switch (this.right != null ? '-' : 'Z') {
            case '-':
                return result2 + this.right.hashCode();
            default:
                stateIndex = (counter + 11) % 128;
                return result2;
        }
    }

    // Decrypts an obfuscated string literal with a 16-round Feistel cipher.
    private static String decode(int[] strArr, int length) {
        String str;
        // CipherTables.index, left and right are static and shared with other decoders, so the
        // whole pass must hold CipherTables.lock.
        synchronized (CipherTables.lock) {
            char[] block = new char[4];
            char[] cArr = new char[(strArr.length << 1)];
            int[] keys = (int[]) keyTable.clone();
            CipherTables.index = 0;
            while (CipherTables.index < strArr.length) {
                block[0] = (char) (strArr[CipherTables.index] >> 16);
                block[1] = (char) strArr[CipherTables.index];
                block[2] = (char) (strArr[CipherTables.index + 1] >> 16);
                block[3] = (char) strArr[CipherTables.index + 1];
                CipherTables.left = (block[0] << 16) + block[1];
                CipherTables.right = (block[2] << 16) + block[3];
                CipherTables.scheduleKeys(keys);
                // Each round XORs the left half with a round key, feeds it to feistel, mixes that
                // into the right half, then swaps the halves.
                for (int i = 0; i < 16; i++) {
                    CipherTables.right = CipherTables.feistel(CipherTables.left ^= keys[i]) ^ CipherTables.right;
                    int temp2 = CipherTables.left;
                    CipherTables.left = CipherTables.right;
                    CipherTables.right = temp2;
                }
                // Undoes the last round's swap before applying the two whitening keys, keys[16] to
                // the right half and keys[17] to the left.
                int temp3 = CipherTables.left;
                CipherTables.left = CipherTables.right;
                CipherTables.right = temp3;
                CipherTables.right = temp3 ^ keys[16];
                CipherTables.left ^= keys[17];
                int tmp = CipherTables.left;
                int tmp2 = CipherTables.right;
                block[0] = (char) (CipherTables.left >>> 16);
                block[1] = (char) CipherTables.left;
                block[2] = (char) (CipherTables.right >>> 16);
                block[3] = (char) CipherTables.right;
                CipherTables.scheduleKeys(keys);
                cArr[CipherTables.index << 1] = block[0];
                cArr[(CipherTables.index << 1) + 1] = block[1];
                cArr[(CipherTables.index << 1) + 2] = block[2];
                cArr[(CipherTables.index << 1) + 3] = block[3];
                CipherTables.index += 2;
            }
            // length keeps only the first chars of the decoded buffer, dropping the rest of the
            // last block.
            str = new String(cArr, 0, length);
        }
        return str;
    }
}
