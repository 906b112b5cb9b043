package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.ArrayList;
import java.util.List;

// A library of functions for scripts, with the helpers that read their arguments.
public abstract class BaseFunction {
    // The argument at the index, or null where it is missing or of another type.
    static <T> T getArg(List<Object> args, int index, Class<T> type) {
        return hasArg(args, index, type) ? type.cast(args.get(index)) : null;
    }

    static <T> boolean hasArg(List<Object> args, int index, Class<T> type) {
        return index < args.size() && type.isInstance(args.get(index));
    }

    final <T> T getArgument(List<Object> args, int index, Class<T> type) {
        return getArg(args, index, type);
    }

    @SuppressWarnings("unchecked")
    final List<Object> getListArg(List<Object> args, int index) {
        return getArg(args, index, List.class);
    }

    final List<Object> argsFrom(List<Object> args, int from) {
        return new ArrayList<>(args.subList(from, args.size()));
    }
}
