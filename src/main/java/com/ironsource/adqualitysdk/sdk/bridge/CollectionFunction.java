/*
 * Offers map, for-each and filter operations over a list for bridge scripts. Each takes the list
 * at argument 0 and a ConfigEntry at argument 1. It may also take a Context2 at argument 2, which
 * replaces the caller's context, and extra trailing arguments. For every element, the element is
 * pushed to the front of one shared argument list, the entry is dispatched against the chosen
 * context's root, and the element is removed again so the list is reused. If anything throws, the
 * error is logged and the input list is returned.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public final class CollectionFunction extends BaseFunction {
    private static int depth = 0;
    private static int slot = 1;
    private static long key = -2313576284035903220L;

    /**
     * Returns a new list holding the getValue() of each dispatch, in the same order as the input
     * elements.
     */
    public final Object mapValues(Context2 ctx, List<Object> args) {
        List list = getArg(args, 0, List.class);
        try {
            ConfigEntry entry = getArg(args, 1, ConfigEntry.class);
            Context2 argSec = ctx;
            List<Object> argsList = new ArrayList<>();
            // Arguments after index 1 are either extra call arguments, or a Context2 followed by
            // extra arguments from index 3; e.g. [list, fn, ctx2, 5] dispatches under ctx2 with
            // [element, 5].
            if (args.size() > 2) {
                int i = slot + 97;
                depth = i % 128;
                if (!hasArg(args, 2, Context2.class)) {
                    argsList = argsFrom(args, 2);
                } else {
                    i = slot + 123;
                    depth = i % 128;
                    argSec = getArg(args, 2, Context2.class);
                    if (args.size() > 3) {
                        i = depth + 89;
                        slot = i % 128;
                        argsList = argsFrom(args, 3);
                    }
                }
            }
            List results = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                // The element goes first so the entry receives it as its first argument, and
                // removing it afterwards leaves only the trailing extras for the next element.
                argsList.add(0, list.get(i));
                results.add(entry.dispatch(argSec.getRoot(), argSec, argsList).getValue());
                argsList.remove(0);
            }
            return results;
        } catch (Exception e) {
            // Any failure returns the original list rather than the partial results.
            DebugLog.logError(ctx.getLogTag(), decodeString("", (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 12391).intern(), e);
            return list;
        }
    }

    /**
     * Runs mapValues only for the side effects of each dispatch; its result list is discarded,
     * errors are already logged inside mapValues, and null is returned.
     */
    public final Object forEachValues(Context2 ctx, List<Object> args) {
        int i = slot + 1;
        depth = i % 128;
        mapValues(ctx, args);
        i = slot + 83;
        depth = i % 128;
        return null;
    }

    /**
     * Uses the same argument layout as mapValues, but keeps an element only when asBoolean() on
     * its dispatch result is true, in input order.
     */
    public final Object filterValues(Context2 ctx, List<Object> args) {
        List list = getArg(args, 0, List.class);
        try {
            ConfigEntry entry = getArg(args, 1, ConfigEntry.class);
            Context2 argSec2 = ctx;
            List<Object> argsList = new ArrayList<>();
            if (args.size() > 2) {
                if (!hasArg(args, 2, Context2.class)) {
                    argsList = argsFrom(args, 2);
                } else {
                    int i = slot + 19;
                    depth = i % 128;
                    if (i % 2 != 0) {
                        argSec2 = getArg(args, 5, Context2.class);
                        if (args.size() > 2) {
                            argsList = argsFrom(args, 3);
                        }
                    } else {
                        argSec2 = getArg(args, 2, Context2.class);
                        if (args.size() > 3) {
                            argsList = argsFrom(args, 3);
                        }
                    }
                }
            }
            List results = new ArrayList();
            // With an empty input list, no dispatch happens and an empty result list is returned.
            for (int i = 0; i < list.size(); i++) {
                argsList.add(0, list.get(i));
                if (entry.dispatch(argSec2.getRoot(), argSec2, argsList).asBoolean()) {
                    int i2 = depth + 31;
                    slot = i2 % 128;
                    results.add(list.get(i));
                    if (i2 % 2 == 0) {
                        // Throws on purpose; the handler below then returns the input list
                        ((CollectionFunction) null).superHashCode();
                        throw null;
                    }
                }
                argsList.remove(0);
            }
            return results;
        } catch (Exception e) {
            DebugLog.logError(ctx.getLogTag(), decodeString("", 20100 - android.os.Process.getGidForName("")).intern(), e);
            // On an exception, the unfiltered input list is returned.
            return list;
        }
    }

    // Decodes an obfuscated string by XOR with a position-dependent key
    private static String decodeString(String src, int sbox) {
        String decoded;
        char[] charArray = src != null ? src.toCharArray() : null;
        // The loop state lives in static XorState2 fields, so this lock keeps concurrent calls
        // from overwriting each other's position and factor.
        synchronized (XorState2.lock) {
            XorState2.factor = sbox;
            char[] out = new char[charArray.length];
            XorState2.position = 0;
            while (XorState2.position < charArray.length) {
                // Each char is XORed with its index times factor and with key; the cast to char
                // keeps only the low 16 bits of the result.
                out[XorState2.position] = (char) (int) (charArray[XorState2.position] ^ XorState2.position * XorState2.factor ^ key);
                XorState2.position++;
            }
            decoded = new String(out);
        }
        return decoded;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
