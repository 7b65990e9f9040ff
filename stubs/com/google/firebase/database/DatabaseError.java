// Stand-in for the Firebase Realtime Database SDK, which no registry serves: a failed read (the local
// tree never fails one, so nothing makes these yet).
package com.google.firebase.database;

public class DatabaseError {
    private final String mDetails;

    DatabaseError(String details) {
        mDetails = details;
    }

    public String getDetails() {
        return mDetails;
    }

    public DatabaseException toException() {
        return new DatabaseException(mDetails);
    }
}
