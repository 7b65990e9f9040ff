/*
 * Contract for models that have a load step taking a Context.
 */
package com.telvero.museloopgeneric.models;

import android.content.Context;

public interface DynamoDbModel {
    void load(Context context);
}
