// Stand-in for the App42 cloud SDK, which no registry serves: its scoreboard is kept in this process.
package com.shephertz.app42.paas.sdk.android;

import android.content.Context;

import com.shephertz.app42.paas.sdk.android.game.ScoreBoardService;

public class App42API {

    /** The scoreboard lives in this process, so the keys open nothing. */
    public static void initialize(Context context, String apiKey, String secretKey) {
    }

    public static ScoreBoardService buildScoreBoardService() {
        return new ScoreBoardService();
    }
}
