/*
 * Evaluates a named call in an expression tree, holding a cleaned name and an array of argument
 * handlers. handle first resolves every argument in order through evaluateArgs. It then handles
 * one reserved name by logging the first argument. Any other name is looked up as a ConfigEntry
 * variable in the scope, then in the context's function table, and last through the context's
 * fallback dispatcher. Formatting, equality and hashing are built from the name and the argument
 * array, and MethodCallExpression reuses getName, evaluateArgs and format.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallExpression extends ChainHandler {
    // State used by the opaque branch predicates.
    private static int flowState = 0;
    private static int flowSeed = 1;
    private static int[] keySchedule = {};
    /**
     * Set once from StringHelper.clean; it is the key for every lookup in handle and takes part in
     * format, equals and hashCode.
     */
    private final String name;
    /**
     * Kept in the constructor list's order, which is the order evaluateArgs resolves them and the
     * order the dispatch targets receive the values.
     */
    private final ChainHandler[] arguments;

    /**
     * toArray fills the exactly sized array it is given, so later changes to the caller's list do
     * not reach this node; a null list fails at list.size().
     */
    public CallExpression(String str, List<ChainHandler> list) {
        this.name = StringHelper.clean(str);
        this.arguments = new ChainHandler[list.size()];
        list.toArray(this.arguments);
    }

    final String getName() {
        int i = 2 % 2;
        int next = flowSeed + 109;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        String str = this.name;
        int check = flowState + 69;
        flowSeed = check % 128;
        return str;
    }

    final ChainHandler[] getArgs() {
        int i = 2 % 2;
        int next = flowState + 11;
        flowSeed = next % 128;
        ChainHandler[] chainHandlers = this.arguments;
        int check = flowState + 123;
        flowSeed = check % 128;
        if (check % 2 == 0) {
            ((CallExpression) null).superHashCode();
            throw null;
        }
        return chainHandlers;
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.ChainHandler
    public EvalResult handle(Scope scope2, Context2 context2) {
        int i = 2 % 2;
        int next = flowState + 91;
        flowSeed = next % 128;
        // Arguments are resolved before the name is examined, so their side effects happen on
        // every route, including the reserved-name logging route.
        List<Object> evaluateArgs = evaluateArgs(scope2, context2);
        String callName = getName();
        int indexOf = TextUtils.indexOf("", "", 0);
        if (callName.equals(decode(new int[]{}, indexOf + 3).intern())) {
            String tag = decode(new int[]{}, 7 - View.MeasureSpec.getMode(0)).intern();
            String logTag = context2.getLogTag();
            int indexOf2 = TextUtils.indexOf("", '0', 0, 0);
            // Reads evaluateArgs.get(0), so the reserved name needs at least one argument or an
            // IndexOutOfBoundsException escapes; the call then yields an EvalResult holding null.
            DebugLog.debug(tag, new StringBuilder().append(logTag).append(decode(new int[]{}, indexOf2 + 3).intern()).append(evaluateArgs.get(0)).toString());
            return new EvalResult(null);
        }
        EvalResult result;
        try {
            // Any exception in this step falls through to the next lookup. That covers an absent
            // variable (null, then a NullPointerException on dispatch), a variable that is not a
            // ConfigEntry (ClassCastException), or an exception thrown by the entry's own
            // dispatch.
            ConfigEntry entry = (ConfigEntry) scope2.getVariable(getName());
            result = new EvalResult(entry.dispatch(scope2, context2, evaluateArgs));
        } catch (Exception e) {
            // Second step: a function registered under the same name; its result is marked with
            // cache(false).
            if (context2.getFunctions().find(getName()) != null) {
                return context2.getFunctions().find(getName()).dispatch(scope2, context2, evaluateArgs).cache(false);
            }
            // Last resort: the fallback receives the context, name, evaluated values, current
            // position and scope.
            return new EvalResult(context2.getFallback().dispatch(context2, getName(), evaluateArgs, context2.getPosition(), scope2));
        }
        int check = flowSeed + 51;
        flowState = check % 128;
        return result;
    }

    /**
     * Resolves each handler against the same scope and context and collects getValue() results
     * into a new ArrayList. No arguments give an empty list. MethodCallExpression inserts into the
     * returned list, so it must stay mutable.
     */
    final List<Object> evaluateArgs(Scope scope2, Context2 context2) {
        int i = 2 % 2;
        List<Object> arrayList = new ArrayList<>();
        ChainHandler[] chainHandlers = this.arguments;
        int length = chainHandlers.length;
        int next = flowSeed + 7;
        flowState = next % 128;
        int index = 0;
        while (index < length) {
            int check = flowState + 65;
            flowSeed = check % 128;
            if (check % 2 != 0) {
                arrayList.add(chainHandlers[index].resolve(scope2, context2).getValue());
                index++;
            } else {
                arrayList.add(chainHandlers[index].resolve(scope2, context2).getValue());
                index += 126;
            }
        }
        return arrayList;
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.ChainHandler
    public String toString() {
        int i = 2 % 2;
        int next = flowState + 47;
        flowSeed = next % 128;
        // Passes this node's own argument handlers; subclasses may pass a different array to
        // format.
        String format = format(this.arguments);
        int check = flowSeed + 69;
        flowState = check % 128;
        return format;
    }

    /**
     * Builds name, an opening separator, buildString of the given parts, then a closing separator;
     * parts need not be this node's arguments.
     */
    String format(Object[] parts) {
        int i = 2 % 2;
        int threadPriority = android.os.Process.getThreadPriority(0);
        String format = new StringBuilder().append(this.name).append(decode(new int[]{}, 1 - ((threadPriority + 20) >> 6)).intern()).append(buildString(parts)).append(decode(new int[]{}, View.resolveSize(0, 0) + 1).intern()).toString();
        int next = flowSeed + 5;
        flowState = next % 128;
        return format;
    }

    @Override
    public boolean equals(Object obj) {
        int i = 2 % 2;
        int next = flowState + 115;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 19 / 0;
        }
        if (this == obj) {
            return true;
        }
        // Only exact-class matches compare fields, so a CallExpression never equals a
        // MethodCallExpression with the same name and arguments.
        if (obj != null && getClass() == obj.getClass()) {
            CallExpression callExpression = (CallExpression) obj;
            if (!this.name.equals(callExpression.name)) {
                return false;
            }
            // Arrays.equals compares element by element with each handler's equals, so the
            // arguments must be equal in the same order.
            return Arrays.equals(this.arguments, callExpression.arguments);
        }
        int check = flowState + 1;
        flowSeed = check % 128;
        if (check % 2 != 0) {
            return false;
        }
        throw null;
    }

    @Override
    public int hashCode() {
        int i = 2 % 2;
        int next = flowState + 45;
        flowSeed = next % 128;
        int hashCode = 0;
        if (this.name != null) {
            int check = flowState + 21;
            flowSeed = check % 128;
            hashCode = this.name.hashCode();
            if (check % 2 == 0) {
                int trap = 96 / 0;
            }
        }
        // A name with hash h and no arguments gives 31*h + 1, since Arrays.hashCode of an empty
        // array is 1.
        return hashCode * 31 + Arrays.hashCode(this.arguments);
    }

    // Decodes an obfuscated string constant.
    private static String decode(int[] encoded, int length) {
        String result;
        // The BlockCipher index, left and right fields are static and shared, so the whole
        // conversion runs under BlockCipher.lock.
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            char[] output = new char[encoded.length << 1];
            // Cloned so that BlockCipher.schedule works on a copy and keySchedule itself stays
            // unchanged between calls.
            int[] key = (int[]) keySchedule.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < encoded.length) {
                block[0] = (char) (encoded[BlockCipher.index] >> 16);
                block[1] = (char) encoded[BlockCipher.index];
                block[2] = (char) (encoded[BlockCipher.index + 1] >> 16);
                block[3] = (char) encoded[BlockCipher.index + 1];
                BlockCipher.left = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.schedule(key);
                // Each pair of ints is split into four chars, run through 16 rounds that XOR left
                // with a key word and swap halves, and then finished with key words 16 and 17.
                for (int r = 0; r < 16; r++) {
                    BlockCipher.right = BlockCipher.round(BlockCipher.left ^= key[r]) ^ BlockCipher.right;
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                }
                int swap = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swap;
                BlockCipher.right = swap ^ key[16];
                BlockCipher.left ^= key[17];
                block[0] = (char) (BlockCipher.left >>> 16);
                block[1] = (char) BlockCipher.left;
                block[2] = (char) (BlockCipher.right >>> 16);
                block[3] = (char) BlockCipher.right;
                BlockCipher.schedule(key);
                output[BlockCipher.index << 1] = block[0];
                output[(BlockCipher.index << 1) + 1] = block[1];
                output[(BlockCipher.index << 1) + 2] = block[2];
                output[(BlockCipher.index << 1) + 3] = block[3];
                BlockCipher.index += 2;
            }
            // Only the first length chars of the output become the string.
            result = new String(output, 0, length);
        }
        return result;
    }

    /**
     * Gives subclasses and callers the hash from ChainHandler's implementation, bypassing the
     * override above.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
