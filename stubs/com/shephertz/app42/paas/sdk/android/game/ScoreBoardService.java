// Stand-in for the App42 cloud SDK, which no registry serves: a scoreboard kept in this process. Calls run in turn on
// one background thread, which also gives the answers, as the SDK's server round trips do.
package com.shephertz.app42.paas.sdk.android.game;

import com.shephertz.app42.paas.sdk.android.App42CallBack;
import com.shephertz.app42.paas.sdk.android.App42NotFoundException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ScoreBoardService {

    /** Every score saved, by game name; touched only on WORKER. */
    private static final Map<String, List<Game.Score>> SCORES = new HashMap<>();
    private static final Executor WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "App42");
        thread.setDaemon(true);
        return thread;
    });

    public void saveUserScore(String gameName, String userName, BigDecimal value, App42CallBack callBack) {
        Game.Score score = new Game.Score(userName, value, new Date());
        WORKER.execute(() -> {
            List<Game.Score> scores = SCORES.get(gameName);
            if (scores == null) {
                SCORES.put(gameName, scores = new ArrayList<>());
            }
            scores.add(score);
            callBack.onSuccess(new Game(new ArrayList<>(Collections.singletonList(score))));
        });
    }

    /** Each user's best score saved between start and end, best first, at most max of them. */
    public void getTopNRankers(String gameName, Date start, Date end, int max, App42CallBack callBack) {
        WORKER.execute(() -> {
            Map<String, Game.Score> best = new HashMap<>();
            List<Game.Score> scores = SCORES.get(gameName);
            for (Game.Score s : scores == null ? Collections.<Game.Score>emptyList() : scores) {
                Game.Score b = best.get(s.userName);
                if (!s.createdOn.before(start) && !s.createdOn.after(end) && (b == null || s.value.compareTo(b.value) > 0)) {
                    best.put(s.userName, s);
                }
            }
            if (best.isEmpty()) {
                callBack.onException(new App42NotFoundException("No scores found for game " + gameName, 3015));
                return;
            }
            ArrayList<Game.Score> ranked = new ArrayList<>();
            for (Game.Score s : best.values()) {
                ranked.add(new Game.Score(s.userName, s.value, s.createdOn));
            }
            Collections.sort(ranked, (a, b) -> a.value.compareTo(b.value) != 0
                    ? b.value.compareTo(a.value) : a.createdOn.compareTo(b.createdOn));
            callBack.onSuccess(new Game(new ArrayList<>(ranked.subList(0, Math.min(max, ranked.size())))));
        });
    }
}
