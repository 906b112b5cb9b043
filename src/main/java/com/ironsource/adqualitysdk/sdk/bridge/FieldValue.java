package com.ironsource.adqualitysdk.sdk.bridge;

import java.lang.reflect.Field;

// A field and its value in an object.
final class FieldValue {
    private final Field field;
    private final Object value;

    FieldValue(Field field, Object value) {
        this.field = field;
        this.value = value;
    }

    Field getField() {
        return field;
    }

    Object getValue() {
        return value;
    }
}
