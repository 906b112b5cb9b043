/*
 * Filters a FieldValue in two stages. First, an optional TypeMatcher checks either the field's
 * declared type or the runtime type of its value. Then an optional terminal ConfigEntry is
 * evaluated, and its boolean result decides the match. The Builder fills in both parts. Each of
 * its type methods replaces any matcher set before, so a filter holds at most one type check.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.ArrayList;
import java.util.List;

public final class TypeFilter {
    private ConfigEntry terminal;
    private TypeMatcher typeMatcher;

    /**
     * Returns false if a type matcher is set and rejects the key; otherwise evaluates the
     * terminal with the key prepended to the arguments, or returns true when no terminal is set.
     */
    public final boolean matches(FieldValue key, Scope value, Context2 mover, List<Object> context) {
        if (typeMatcher != null && !typeMatcher.matches(key)) return false;
        if (terminal == null) {
            return true;
        } else {
            // The caller's list is copied and left unchanged; for context [a, b], the terminal
            // receives [key, a, b].
            List<Object> terminals = new ArrayList<>(context);
            terminals.add(0, key);
            return terminal.dispatch(value, mover, terminals).asBoolean();
        }
    }


    static final class InstanceOfMatcher extends TypeMatcher {
        InstanceOfMatcher(Class type) {
            super(type);
        }

        @Override
        final boolean matches(FieldValue key) {
            // Tests the runtime value rather than the declared field type, so a null value never
            // matches.
            return getType().isInstance(key.getValue());
        }
    }

    static final class ExactTypeMatcher extends TypeMatcher {
        ExactTypeMatcher(Class type) {
            super(type);
        }

        @Override
        public final boolean matches(FieldValue key) {
            // Requires the declared type to be exactly equal. A field declared as Integer fails
            // against Number here but passes AssignableMatcher.
            return getType().equals(key.getField().getType());
        }
    }

    static final class AssignableMatcher extends TypeMatcher {
        AssignableMatcher(Class type) {
            super(type);
        }

        @Override
        public final boolean matches(FieldValue key) {
            // Matches when the field's declared type is the given type or one of its subtypes, for
            // example an Integer field against Number.
            return getType().isAssignableFrom(key.getField().getType());
        }
    }

    abstract static class TypeMatcher {
        private Class type;

        TypeMatcher(Class type) {
            this.type = type;
        }

        final Class getType() {
            return type;
        }

        abstract boolean matches(FieldValue key);
    }

    public static final class Builder {
        private TypeFilter filter = new TypeFilter();

        public final Builder assignableTo(Class type) {
            filter.typeMatcher = new AssignableMatcher(type);
            return this;
        }

        public final Builder exactType(Class type) {
            filter.typeMatcher = new ExactTypeMatcher(type);
            return this;
        }

        public final Builder instanceOf(Class type) {
            filter.typeMatcher = new InstanceOfMatcher(type);
            return this;
        }

        public final Builder withTerminal(ConfigEntry terminal) {
            filter.terminal = terminal;
            return this;
        }

        public final TypeFilter build() {
            // The same filter instance is returned each time, so further builder calls after
            // build() change filters already handed out.
            return filter;
        }
    }
}
