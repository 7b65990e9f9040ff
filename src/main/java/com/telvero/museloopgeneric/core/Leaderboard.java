/*
 * Wraps one App42 scoreboard, chosen by the id passed in, to write the signed-in user's scores and
 * to read a monthly top list. submitScore saves a score under the Firebase user's uid and only
 * logs the outcome. createMonthlyLeaderboard asks App42 for the top rankers of the current
 * calendar month and numbers them by position. It then hands each one to a FirebaseAsyncExecutor,
 * which looks up user info and delivers LeaderboardEntry results to the listener.
 */
package com.telvero.museloopgeneric.core;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.telvero.museloopgeneric.firebase.ExecutorParam;
import com.telvero.museloopgeneric.firebase.FetchUserInfoDatabaseAction;
import com.telvero.museloopgeneric.firebase.FirebaseAsyncExecutor;
import com.telvero.museloopgeneric.firebase.LeaderboardListener;
import com.telvero.museloopgeneric.models.leaderboard.LeaderboardEntry;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.telvero.museloopgeneric.utils.DateUtils;
import com.telvero.museloopgeneric.utils.Logger;
import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.App42CallBack;
import com.shephertz.app42.paas.sdk.android.game.Game;
import com.shephertz.app42.paas.sdk.android.game.ScoreBoardService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class Leaderboard {

    private final static String TAG = Leaderboard.class.getSimpleName();
    private final String mLeaderboardId;
    private final ScoreBoardService mService;
    // TODO: this class should probably not own it's own DB instance
    private final FirebaseDatabase mDb = FirebaseDatabase.getInstance();
    private UserStateManager manager;


    public Leaderboard(String leaderboardId) {

        manager = UserStateManager.get();
        mLeaderboardId = leaderboardId;
        mService = App42API.buildScoreBoardService();

    }

    public void submitScore(final long score) {

        // User must be logged in
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        // With no signed-in Firebase user nothing is sent, and the caller gets no signal.
        if (user != null) {
            // Submit user score
            mService.saveUserScore(mLeaderboardId, user.getUid(), new BigDecimal(score), new App42CallBack() {
                public void onSuccess(Object response) {
                    Logger.log(TAG, "logged " + String.valueOf(score) + " to uid " + user.getUid());
                }

                public void onException(Exception ex) {
                    Logger.logException(TAG, "submitScore exception", ex);
                }
            });
        }
    }


    public void createMonthlyLeaderboard(final LeaderboardListener<LeaderboardEntry> listener) {

        // With a null listener no request is made, because there would be nowhere to send the
        // results.
        if (listener != null) {

            final Date firstMonthDay = DateUtils.getFirstDateOfCurrentMonth();
            final Date endMonthDay = DateUtils.getLastDateOfCurrentMonth();

            // Asks for at most LEADERBOARD_ENTRIES_NUM (10) scores dated between the first and
            // last days of this month.
            mService.getTopNRankers(mLeaderboardId, firstMonthDay, endMonthDay, TelveroConfig.LEADERBOARD_ENTRIES_NUM, new App42CallBack() {
                public void onSuccess(Object response) {
                    Game game = (Game) response;
                    ArrayList<Game.Score> scoreList = game.getScoreList();
                    ArrayList<ExecutorParam<LeaderboardEntry>> parameters = new ArrayList<>();

                    for (int i = 0; i < scoreList.size(); i++) {
                        Game.Score score = scoreList.get(i);
                        // Rank comes from list order and overwrites the rank App42 returned, so
                        // index 0 becomes rank "1".
                        int rank = i + 1;
                        score.setRank(String.valueOf(rank));
                        FetchUserInfoDatabaseAction param = new FetchUserInfoDatabaseAction(score.getUserName(), score);
                        parameters.add(param);
                    }

                    FirebaseAsyncExecutor<LeaderboardEntry> executor = new FirebaseAsyncExecutor<>(parameters, listener);
                    executor.execute();

                }

                // Request failures go straight to the listener and the executor is never started.
                public void onException(Exception ex) {
                    listener.onError(ex);
                }
            });
        }
    }

}
