// Stand-in for the Firebase Realtime Database SDK, which no registry serves: the value of one node,
// read back as plain values or as an object filled through its public fields.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String mKey;
    private final Object mValue;

    DataSnapshot(String key, Object value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public Object getValue() {
        return DatabaseReference.plain(mValue);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(mValue, type);
    }

    public boolean hasChildren() {
        return mValue instanceof Map;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) mValue).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /**
     * Only public fields are filled and a number converts only to long, so an int or double field
     * throws here; the real SDK also uses setters and converts numbers to those types.
     */
    private static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (value instanceof Number && type == long.class) {
            return ((Number) value).longValue();
        }
        if (!(value instanceof Map)) {
            throw new DatabaseException("Cannot convert " + value.getClass().getName() + " to " + type.getName());
        }
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                set(object, (String) e.getKey(), e.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot convert to " + type.getName() + ": " + e);
        }
    }

    private static void set(Object object, String key, Object value) throws ReflectiveOperationException {
        try {
            Field f = object.getClass().getField(key);
            f.set(object, convert(value, f.getType()));
        } catch (NoSuchFieldException ignored) {
            // a key the class has no field for is skipped
        }
    }
}
