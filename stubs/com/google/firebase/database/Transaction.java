// Stand-in for the Firebase Realtime Database SDK, which no registry serves: a change computed from a node's
// current value, which FirebaseDatabase writes in the same step.
package com.google.firebase.database;

public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        private final boolean mSuccess;

        Result(boolean success) {
            mSuccess = success;
        }

        boolean isSuccess() {
            return mSuccess;
        }
    }

    public static Result success(MutableData currentData) {
        // Ignores currentData; the handler's own MutableData is written.
        return new Result(true);
    }
}
