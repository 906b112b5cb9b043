package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

// The variables of a script run, and the conditionals whose else branch it took.
public final class Scope {
    private final Map<String, Object> variables = new HashMap<>();
    private final Set<ConditionalExpression> elseTaken = new HashSet<>();

    public void reserve(List<String> names) {
        for (String name : names) {
            if (!variables.containsKey(name)) {
                variables.put(name, null);
            }
        }
    }

    // A name that was never declared is an error, which the callers catch.
    public Object getVariable(String name) {
        if (!variables.containsKey(name)) {
            throw new NoSuchElementException(name);
        }
        return variables.get(name);
    }

    public void enter(ConditionalExpression conditional) {
        elseTaken.add(conditional);
    }

    public boolean contains(ConditionalExpression conditional) {
        return elseTaken.contains(conditional);
    }
}
