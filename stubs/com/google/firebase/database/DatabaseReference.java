// Stand-in for the Firebase Realtime Database SDK, which no registry serves: a path into the tree
// FirebaseDatabase keeps; values are written as plain values, objects as maps of their public fields.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase mDb;
    private final String mPath;

    DatabaseReference(FirebaseDatabase db, String path) {
        mDb = db;
        mPath = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(mDb, mPath.isEmpty() ? key : mPath + "/" + key);
    }

    public void setValue(Object value) {
        mDb.write(mPath, plain(value));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        mDb.listen(mPath, listener, false);
    }

    public void addValueEventListener(ValueEventListener listener) {
        mDb.listen(mPath, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        mDb.unlisten(listener);
    }

    public void runTransaction(Transaction.Handler handler) {
        mDb.transact(mPath, handler);
    }

    // Numbers become Long, maps and objects new maps without null or empty entries (null: no node).
    static Object plain(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        // Every number is cut to a long (2.7 becomes 2); Firebase keeps doubles.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    put(map, String.valueOf(e.getKey()), e.getValue());
                }
            } else {
                for (Field f : value.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        put(map, f.getName(), f.get(value));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot store " + value.getClass().getName() + ": " + e);
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object v = plain(value);
        if (v != null) {
            map.put(key, v);
        }
    }
}
