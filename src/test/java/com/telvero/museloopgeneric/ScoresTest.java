/*
 * Checks scoring across users and screens. It covers scores saved through UserStateManager for the
 * signed-in user and read back when the path list opens, and the better of two results for one
 * game counting once. It also covers the App42 monthly leaderboard shown by LeaderboardActivity
 * and the gift flow from the path list's prize button through GiftActivity. Scores are built by
 * the score helper from a STATIONS entry and a step bonus, and tests switch users by signing in
 * anonymously or with a Google credential before TestSupport.launch. The leaderboard tests first
 * switch to a museum of their own, so their rankings hold only the scores they submit.
 */
package com.telvero.museloopgeneric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.App42CallBack;
import com.shephertz.app42.paas.sdk.android.App42NotFoundException;
import com.shephertz.app42.paas.sdk.android.game.Game;
import com.telvero.museloopgeneric.activities.GameActivity;
import com.telvero.museloopgeneric.activities.GiftActivity;
import com.telvero.museloopgeneric.activities.LeaderboardActivity;
import com.telvero.museloopgeneric.activities.PathListActivity;
import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.core.Leaderboard;
import com.telvero.museloopgeneric.firebase.FirebaseAsyncExecutor;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.models.leaderboard.LeaderboardEntry;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.telvero.museloopgeneric.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Scores kept per user and museum, the monthly leaderboard and the gift (sample museum: gift at 500 points). */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    /**
     * Path, gallery and station ids of six sample stations; the gift test scores every one of
     * them.
     */
    private static final String[][] STATIONS = {{"p1", "g1", "choose1"}, {"p1", "g1", "ispy1"}, {"p1", "g1", "puzzle1"},
            {"p1", "g2", "differences1"}, {"p2", "g3", "puzzle2"}, {"p2", "g3", "choose2"}};

    @Before
    public void setUp() {
        // Stores the onboarding flag as true with commit, which writes it before returning, ahead
        // of any activity that reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("CommonPreferences", 0).edit()
                .putBoolean("onboarding", true).commit();
        FirebaseAuth.getInstance().signInAnonymously();
    }

    @Test
    public void scoreIsKeptPerUserAndReadBackIntoTheToolbarOnTheNextStart() {
        // A fresh token for this run; signing in with the same token later returns to the same
        // user.
        String token = "scores-" + System.nanoTime();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
        TestSupport.launch();
        // puzzle1 with a step bonus of 30 is saved as 90 for this user.
        UserStateManager.get().endGame(score(STATIONS[2], 30));

        // An anonymous user in between sees no score, which shows the 90 belongs to the Google
        // user rather than to the device.
        FirebaseAuth.getInstance().signInAnonymously();
        TestSupport.launch();
        assertEquals(0, ((ProgressBar) pathsView(R.id.score_progress_bar)).getProgress());

        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
        TestSupport.launch();
        assertEquals(90, ((ProgressBar) pathsView(R.id.score_progress_bar)).getProgress());
    }

    @Test
    public void replayedGameCountsOnceInTheTotalAndOnTheLeaderboard() {
        TestSupport.launch();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                GameActivity.getGameActivityIntent(RuntimeEnvironment.getApplication(), "p1", "g1", "choose1")).setup();
        // Two results for the same game, 70 and then 100.
        game.get().onEndGame(score(STATIONS[0], 10));
        game.get().onEndGame(score(STATIONS[0], 40));
        game.pause().stop().destroy();

        // Only the better result counts, 100 rather than 170, while both tries are counted.
        assertEquals(100, UserStateManager.get().scoreManager.totalScore());
        assertEquals(2, UserStateManager.get().scoreManager.tries("choose1"));
        // The leaderboard also holds 100 for this uid, not the sum of the two results.
        assertEquals(100, bestScoreSubmitted("sample", FirebaseAuth.getInstance().getCurrentUser().getUid()));
    }

    @Test
    public void leaderboardRanksThePlayersWithTheirNames() {
        enterMuseumNobodyPlayed();
        submit("Ann", 150);
        submit("Bob", 320);
        FirebaseAuth.getInstance().signInAnonymously(); // a player who never gave a name
        new Leaderboard(Museum.get().getID()).submitScore(20);
        ActivityController<LeaderboardActivity> board = Robolectric.buildActivity(LeaderboardActivity.class).setup();
        RecyclerView list = (RecyclerView) board.get().findViewById(R.id.leaderboard_recycler_view);
        // Waits for all three submitted players to appear as rows.
        TestSupport.waitUntil(() -> list.getChildCount() == 3);
        // The unnamed player's row shows an empty name; with the lowest score it comes last.
        assertEquals("", text(list.getChildAt(2), R.id.name));
        assertEquals("20", text(list.getChildAt(2), R.id.score));

        // Rows run from the highest score down.
        assertEquals("Bob", text(list.getChildAt(0), R.id.name));
        assertEquals("320", text(list.getChildAt(0), R.id.score));
        assertEquals("Ann", text(list.getChildAt(1), R.id.name));
        assertEquals("2.", text(list.getChildAt(1), R.id.place));
        // Each row's bar is scaled to the top score, 320, and filled to that row's own score.
        ProgressBar bar = (ProgressBar) list.getChildAt(1).findViewById(R.id.leaderboard_entry_progressbar);
        assertEquals(320, bar.getMax());
        assertEquals(150, bar.getProgress());
        assertEquals(View.GONE, board.get().findViewById(R.id.leaderboardactivity_progressbar).getVisibility());
        board.pause().stop().destroy();
    }

    @Test
    public void leaderboardWithNoScoresStopsTheSpinnerAndAnotherErrorLeaves() {
        enterMuseumNobodyPlayed();
        ActivityController<LeaderboardActivity> board = Robolectric.buildActivity(LeaderboardActivity.class).setup();
        View spinner = board.get().findViewById(R.id.leaderboardactivity_progressbar);
        // With nothing submitted, loading ends with the spinner hidden and an empty list, and the
        // screen stays open.
        TestSupport.waitUntil(() -> spinner.getVisibility() == View.GONE);
        RecyclerView list = (RecyclerView) board.get().findViewById(R.id.leaderboard_recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(board.get().isFinishing());
        spinner.setVisibility(View.VISIBLE); // a score list with no entries reads no profile and is shown at once
        // An executor over an empty list, reporting to the activity, hides the spinner within
        // execute() itself.
        new FirebaseAsyncExecutor<LeaderboardEntry>(new ArrayList<>(), board.get()).execute();
        assertEquals(View.GONE, spinner.getVisibility());

        // An App42 not-found error passed to onError shows the server error toast and closes the
        // screen.
        board.get().onError(new App42NotFoundException("Game not found", 3002));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.SERVER_ERROR), ShadowToast.getTextOfLatestToast());
        assertTrue(board.get().isFinishing());
        board.pause().stop().destroy();
    }

    @Test
    public void belowTheGiftScoreNoPrizeIsOffered() {
        TestSupport.launch();
        // A single game worth 100 is far below the 500 needed, so the path list hides the prize
        // button.
        UserStateManager.get().endGame(score(STATIONS[0], 40));
        assertEquals(View.GONE, pathsView(R.id.prize_button).getVisibility());
    }

    @Test
    public void giftIsRedeemedMarkedWonCountedAndThePathsStartOver() {
        TestSupport.launch();
        // Six scores that add up to the 540 the gift text must show.
        for (String[] station : STATIONS) {
            UserStateManager.get().endGame(score(station, 30));
        }
        ActivityController<PathListActivity> paths = Robolectric.buildActivity(PathListActivity.class).setup();
        paths.get().findViewById(R.id.prize_button).performClick();
        Intent intent = shadowOf(paths.get()).getNextStartedActivity();
        paths.pause().stop().destroy();
        assertEquals(GiftActivity.class.getName(), intent.getComponent().getClassName());

        // The gift screen is started with the same intent the path list sent.
        ActivityController<GiftActivity> gift = Robolectric.buildActivity(GiftActivity.class, intent).setup();
        assertTrue(text(gift.get().getWindow().getDecorView(), R.id.gift_text_body).contains("540"));
        gift.get().findViewById(R.id.redeem_now).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper, so the writes and the next activity start
        // happen before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Redeeming marks the prize as won for this user and adds one to the museum's count of
        // gifts given.
        assertEquals(true, TestSupport.read("users/" + uid + "/private/museums/sample/prefs/won_prize"));
        assertEquals(1L, TestSupport.read("museums/sample/gifts_given_count"));
        Intent next = shadowOf(gift.get()).getNextStartedActivity();
        assertEquals(PathListActivity.class.getName(), next.getComponent().getClassName());
        // The paths screen is opened with CLEAR_TOP, so any activities above it on the task are
        // dropped.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        gift.pause().stop().destroy();
    }

    private static GameScore score(String[] station, int stepPoints) {
        GameScore score = new GameScore(TelveroDatabase.get().getGallery(station[0], station[1]).getStation(station[2]).getGame());
        score.setStepScore(stepPoints);
        return score;
    }

    /** A view of the path list's score toolbar as the list shows it when opened. */
    private static View pathsView(int id) {
        // Opened and closed again before any view is read; the views keep the values the activity
        // set while it was open.
        ActivityController<PathListActivity> paths = Robolectric.buildActivity(PathListActivity.class).setup();
        paths.pause().stop().destroy();
        return paths.get().findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A museum of its own, so scores other tests submit stay off its leaderboard. */
    private static void enterMuseumNobodyPlayed() {
        // The ID is made unique with nanoTime, so each call gives a new museum.
        Museum.set(new Gson().fromJson("{\"ID\":\"quiet" + System.nanoTime() + "\",\"Languages\":[\"en\",\"iw\"]}", Museum.class));
    }

    private static void submit(String name, long total) {
        // Each player is a new anonymous user, named before the score is submitted.
        FirebaseAuth.getInstance().signInAnonymously();
        UserStateManager.get().publicUserDataManager.saveName(name);
        new Leaderboard(Museum.get().getID()).submitScore(total);
    }

    private static long bestScoreSubmitted(String museumId, String uid) {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Asks App42 for the rankers of the museum between the first and last dates of this month,
        // with Integer.MAX_VALUE as the count.
        App42API.buildScoreBoardService().getTopNRankers(museumId, DateUtils.getFirstDateOfCurrentMonth(),
                DateUtils.getLastDateOfCurrentMonth(), Integer.MAX_VALUE, new App42CallBack() {
                    // The callback stores either the response or the exception; a stored exception
                    // fails the test at the cast to Game below.
                    public void onSuccess(Object response) {
                        answer.set(response);
                    }

                    public void onException(Exception ex) {
                        answer.set(ex);
                    }
                });
        TestSupport.waitUntil(() -> answer.get() != null);
        for (Game.Score s : ((Game) answer.get()).getScoreList()) {
            if (s.getUserName().equals(uid)) {
                return s.getValue().longValue();
            }
        }
        // -1 when the list has no score for the uid.
        return -1;
    }

}
