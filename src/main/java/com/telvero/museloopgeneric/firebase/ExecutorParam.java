/*
 * One database read for FirebaseAsyncExecutor: the node to read, and how to turn its snapshot into
 * a result.
 */
package com.telvero.museloopgeneric.firebase;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

public interface ExecutorParam<T>
{
    @NonNull
    DatabaseReference getRef();

    T extract(@NonNull DataSnapshot dataSnapshot);
}
