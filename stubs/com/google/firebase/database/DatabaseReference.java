// Stand-in for the Firebase Realtime Database SDK, which no registry serves: a path into the tree
// FirebaseDatabase keeps; values are written as plain values, objects as maps of their public fields and getters.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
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

    public Task<Void> setValue(Object value) {
        mDb.write(mPath, plain(value));
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        mDb.listen(mPath, listener, false);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDb.listen(mPath, listener, true);
        return listener;
    }

    // Whole numbers become Long, maps and objects new maps without null or empty entries (null: no node).
    static Object plain(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            boolean whole = !(value instanceof Double || value instanceof Float) || d == Math.rint(d) && !Double.isInfinite(d);
            return whole ? (Object) ((Number) value).longValue() : (Object) d;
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
                for (Method m : value.getClass().getMethods()) {
                    String n = m.getName();
                    if (n.startsWith("get") && n.length() > 3 && m.getParameterTypes().length == 0
                            && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class) {
                        put(map, Character.toLowerCase(n.charAt(3)) + n.substring(4), m.invoke(value));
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
