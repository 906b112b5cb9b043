package com.ironsource.adqualitysdk.sdk.bridge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// Reads the static fields of an ad network SDK's classes, such as its version in its BuildConfig.
final class ConfigStore {
    // The value of the class's static field of that name, or null.
    String get(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return String.valueOf(field.get(null));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    List<Field> findFields(Class<?> type, FieldQuery query) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (query.matches(field)) {
                fields.add(field);
            }
        }
        return fields;
    }
}
