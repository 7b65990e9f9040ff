// Stand-in for the Firebase Realtime Database SDK, which no registry serves: one tree of plain values
// (String, Boolean, Long, maps) in this process; value listeners are told on the main thread, and a transaction
// runs in one step. It starts from stubs/content/database.json, the nodes the back end keeps before any app
// writes (each museum's gift count).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final Path DATA = Paths.get("stubs", "content", "database.json");
    private static FirebaseDatabase sInstance;
    private final List<Map.Entry<String, ValueEventListener>> mListeners = new ArrayList<>();
    private Object mRoot;

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    // The file's values are stored as a write of them would store them (numbers as Long).
    private FirebaseDatabase() {
        try {
            String json = new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8);
            mRoot = DatabaseReference.plain(new Gson().fromJson(json, Map.class));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized void listen(String path, ValueEventListener listener, boolean keep) {
        if (keep) {
            mListeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        }
        tell(path, listener, at(mRoot, path));
    }

    synchronized void unlisten(ValueEventListener listener) {
        mListeners.removeIf(l -> l.getValue() == listener);
    }

    // The handler runs on the value held now and its result is written in the same step, so no other write
    // comes between; onComplete is told on the main thread, as listeners are.
    synchronized void transact(String path, Transaction.Handler handler) {
        // The handler runs once on the stored value; Firebase may call it several times, first
        // with a cached or null value.
        MutableData data = new MutableData(at(mRoot, path));
        boolean committed = handler.doTransaction(data).isSuccess();
        if (committed) {
            write(path, data.mValue);
        }
        DataSnapshot snapshot = snapshot(path, at(mRoot, path));
        // The error is always null: the local tree never fails a transaction, while Firebase
        // passes one on failure.
        new Handler(Looper.getMainLooper()).post(() -> handler.onComplete(null, committed, snapshot));
    }

    // Nodes are never changed in place: a write copies the maps on its path, so the old tree stays
    // whole to compare each listened path with, and only paths whose value changed are told.
    synchronized void write(String path, Object value) {
        Object old = mRoot;
        mRoot = with(old, keys(path), 0, value);
        for (Map.Entry<String, ValueEventListener> l : mListeners) {
            Object now = at(mRoot, l.getKey());
            if (!Objects.equals(at(old, l.getKey()), now)) {
                tell(l.getKey(), l.getValue(), now);
            }
        }
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    private static Object at(Object node, String path) {
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = with(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    private static DataSnapshot snapshot(String path, Object value) {
        return new DataSnapshot(path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), value);
    }

    private static void tell(String path, ValueEventListener listener, Object value) {
        DataSnapshot snapshot = snapshot(path, value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
