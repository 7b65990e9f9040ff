// Stand-in for the Firebase Realtime Database SDK, which no registry serves: the value a transaction reads
// and changes, held as plain values as writes store them.
package com.google.firebase.database;

public class MutableData {
    Object mValue;

    MutableData(Object value) {
        mValue = value;
    }

    public <T> T getValue(Class<T> type) {
        return new DataSnapshot(null, mValue).getValue(type);
    }

    public void setValue(Object value) {
        mValue = DatabaseReference.plain(value);
    }
}
