/*
 * Filters reflected fields. type, withModifiers and withoutModifiers each set one criterion and
 * return the same object. build hands that object back, and matches tests a Field against all
 * three criteria.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.lang.reflect.Field;

// Which fields to find: of a type, with some modifiers and without others.
final class FieldQuery {
    private Class<?> type;
    private int with;
    private int without;

    static FieldQuery create() {
        return new FieldQuery();
    }

    FieldQuery type(Class<?> type) {
        this.type = type;
        return this;
    }

    FieldQuery withModifiers(int modifiers) {
        // A second call replaces the mask rather than adding to it.
        with = modifiers;
        return this;
    }

    FieldQuery withoutModifiers(int modifiers) {
        without = modifiers;
        return this;
    }

    FieldQuery build() {
        return this;
    }

    boolean matches(Field field) {
        // A null type accepts any field type. Every bit in with must be set and no bit in without:
        // with STATIC and without FINAL accept a static field that is not final.
        return (type == null || field.getType() == type) && (field.getModifiers() & with) == with
                && (field.getModifiers() & without) == 0;
    }
}
