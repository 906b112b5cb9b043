/*
 * Names a value that handle resolves at evaluation time. It first asks the scope for a variable
 * with this identifier; if that throws, it falls back to a configuration entry from the context.
 * If neither exists, it reports an SdkException carrying a decoded message and returns an
 * EvalResult holding null. The node prints as its identifier, and equality and hashing use only
 * the identifier string.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;

public final class IdentifierExpression extends ChainHandler {
    /**
     * Holds the value after StringHelper.clean, so lookups, printing and equality all use the
     * cleaned form.
     */
    private final String identifier;
    private static int counter = 0;
    private static int stateIndex = 1;
    /**
     * Eighteen keys for this class's own decode; 0 to 15 drive the rounds and 16 and 17 whiten the
     * result.
     */
    private static int[] keyTable = {-854411661, 1650379679, 984384893, 1514041568, 1323645678, 1211616645,
            -1147399038, -109255054, 623386414, -1149442323, -1904167916, -1678044187, -893586265,
            -1414627676, -1773667580, -392380361, -495043041, 1630850875};

    public IdentifierExpression(String identifier) {
        this.identifier = StringHelper.clean(identifier);
    }

    public final String getIdentifier() {
        String str;
        int a = 2 % 2;
        int stateIndex2 = counter + 21;
        stateIndex = stateIndex2 % 128;
        int i = stateIndex2 % 2;
        str = this.identifier;
        stateIndex = (counter + 103) % 128;
        int b = (counter + 103) % 2;
        return str;
    }

    @Override
    public final EvalResult handle(Scope scope, Context2 context) {
        int a = 2 % 2;
        EvalResult result;
        try {
            // Any Exception from the scope lookup sends control to the fallback, while a lookup
            // that returns normally has its value wrapped as is.
            result = new EvalResult(scope.getVariable(getIdentifier()));
        } catch (Exception e) {
            // Second source of values: a non-null ConfigEntry from the context is wrapped and
            // returned directly.
            ConfigEntry entry = context.findEntry(getIdentifier());
            if (entry != null) {
                EvalResult evalResult = new EvalResult(entry);
                int stateIndex2 = counter + 77;
                stateIndex = stateIndex2 % 128;
                int i = stateIndex2 % 2;
                return evalResult;
            }
            // The message is a decoded prefix, this node's text, which is its identifier, and a
            // decoded suffix; thread priorities lie in -20..19, so (p + 20) >> 6 is 0 and the
            // prefix keeps 29 chars, and TextUtils.lastIndexOf on an empty string returns -1, so
            // the suffix keeps 1 char.
            new SdkException(context, scope, new StringBuilder().append(decode(new int[]
                    {83126782, 1267375270, 228750692, 1230907608, 70674808, -570308804, 1390911756,
                            -1080339288, 1796063890, -1330400200, -1594893762, -1586972912, -264616123,
                            2048674556, 1750982943, -1952138233}, 29 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern()).append(this).append(decode(new int[]
                    {1750982943, -1952138233}, -TextUtils.lastIndexOf("", '0')).intern()).toString()).report(context.getLogTag());
            // The exception is only reported, not thrown, so evaluation goes on with a null value.
            return new EvalResult(null);
        }
        int counter2 = stateIndex + 117;
        counter = counter2 % 128;
        switch (counter2 % 2 != 0 ? 43 : 24) {
            case 43:
                try {
                    int length = 76 / 0;
                    return result;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return result;
        }
    }

    @Override
    public final String toString() {
        String str;
        int a = 2 % 2;
        int counter2 = stateIndex + 123;
        counter = counter2 % 128;
        switch (counter2 % 2 != 0 ? 99 : 72) {
            case 99:
                str = getIdentifier();
                try {
                    int length = 58 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                str = getIdentifier();
                break;
        }
        String identifier2 = str;
        int counter3 = stateIndex + 121;
        counter = counter3 % 128;
        switch (counter3 % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    int length = 46 / 0;
                    return identifier2;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return identifier2;
        }
    }

    @Override
    public final boolean equals(Object o) {
        int a = 2 % 2;
        switch (this == o ? '4' : 'S') {
            case '4':
                int stateIndex2 = counter + 77;
                stateIndex = stateIndex2 % 128;
                return true;
            default:
                if (o != null) {
                    int counter2 = stateIndex + 55;
                    counter = counter2 % 128;
                    if (counter2 % 2 != 0) {
                        getClass();
                        o.getClass();
                        super.hashCode();
                        throw null;
                    }
                    if (getClass() == o.getClass()) {
                        return this.identifier.equals(((IdentifierExpression) o).identifier);
                    }
                }
                int counter3 = stateIndex + 21;
                counter = counter3 % 128;
                if (counter3 % 2 == 0) {
                    return false;
                }
                super.hashCode();
                throw null;
        }
    }

    @Override
    public final int hashCode() {
        int a = 2 % 2;
        int stateIndex2 = counter + 83;
        stateIndex = stateIndex2 % 128;
        switch (stateIndex2 % 2 == 0 ? '6' : 'T') {
            case 'T':
                if (this.identifier != null) {
                    int counter2 = stateIndex + 31;
                    counter = counter2 % 128;
                    int hashCode = this.identifier.hashCode();
                    if (counter2 % 2 != 0) {
                        int i2 = 18 / 0;
                    }
                    return hashCode;
                }
                return 0;
            default:
                super.hashCode();
                throw null;
        }
    }

    // Decrypts an obfuscated string literal with a 16-round Feistel cipher.
    private static String decode(int[] strArr, int length) {
        String str;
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
                for (int i = 0; i < 16; i++) {
                    CipherTables.right = CipherTables.feistel(CipherTables.left ^= keys[i]) ^ CipherTables.right;
                    int temp2 = CipherTables.left;
                    CipherTables.left = CipherTables.right;
                    CipherTables.right = temp2;
                }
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
            // length cuts the buffer, which holds 2 * strArr.length chars, down to the characters
            // the caller asked for.
            str = new String(cArr, 0, length);
        }
        return str;
    }
}
