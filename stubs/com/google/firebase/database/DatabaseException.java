// Stand-in for the Firebase Realtime Database SDK, which no registry serves: a value that cannot be
// stored or converted, or a failed read.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
