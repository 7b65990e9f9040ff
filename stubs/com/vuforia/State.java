// Stand-in for the Vuforia AR SDK's per-frame tracking state, which no registry serves.
package com.vuforia;

import java.util.List;

public class State {
    private final List<Trackable> mResults;

    State(List<Trackable> results) {
        mResults = results;
    }

    public int getNumTrackableResults() {
        return mResults.size();
    }
}
