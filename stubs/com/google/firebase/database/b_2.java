// Stand-in for a Firebase Realtime Database snapshot of the in-memory tree.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.Map;

public class b_2 {

    private final Object value;

    b_2(Object value) {
        this.value = value;
    }

    public b_2 b(String path) {
        Object child = value;
        for (String key : path.split("/")) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(key) : null;
        }
        return new b_2(child);
    }

    public boolean c() {
        return value != null;
    }

    /** A new instance of the class, its fields filled from the children of the same names. */
    public <T> T i(Class<T> type) {
        // Returns a new, empty object even when the snapshot holds nothing, unlike Firebase, where
        // getValue gives null for a missing node.
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                b_2 child = b(field.getName());
                if (child.c()) {
                    field.setAccessible(true);
                    field.set(object, child.value);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
