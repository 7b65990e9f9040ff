// Stand-in for a Vuforia AR SDK target, which no registry serves; its user data is the target's
// name from the data set XML.
package com.vuforia;

public class Trackable {
    private final Object mUserData;

    Trackable(String name) {
        mUserData = name;
    }

    /**
     * The target's name here; Vuforia returns set data, else null.
     */
    public Object getUserData() {
        return mUserData;
    }
}
