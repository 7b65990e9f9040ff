/*
 * Checks the game rules without playing through the screens. It covers GameScore's arithmetic and
 * star bands, and the move results that ChooseLogic, DifferenceLogic and ISpyLogic return from
 * makeMove. It also covers how LayersView and its helpers treat a 300 px layer, and which screen
 * the station and gallery lists open for a finished game's result. Each test runs after setUp has
 * signed in, launched the app through TestSupport and cleared the user's scores, so no score saved
 * by an earlier test changes a station's state. The logic tests feed moves one at a time through
 * the helpers at the end, so the order of the calls is the scenario.
 */
package com.telvero.museloopgeneric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.telvero.museloopgeneric.activities.GalleriesListActivity;
import com.telvero.museloopgeneric.activities.GameActivity;
import com.telvero.museloopgeneric.activities.GamePreviewActivity;
import com.telvero.museloopgeneric.activities.StationsListActivity;
import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.core.logic.ChooseLogic;
import com.telvero.museloopgeneric.core.logic.DifferenceLogic;
import com.telvero.museloopgeneric.core.logic.ISpyLogic;
import com.telvero.museloopgeneric.firebase.ScoreManager;
import com.telvero.museloopgeneric.models.Gallery;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.models.games.ChooseGame;
import com.telvero.museloopgeneric.models.games.DifferencesGame;
import com.telvero.museloopgeneric.models.games.ISpyGame;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.telvero.museloopgeneric.utils.MediaUtils;
import com.telvero.museloopgeneric.views.ISpyLayerChooseLogic;
import com.telvero.museloopgeneric.views.LayersView;
import com.telvero.museloopgeneric.views.dialogs.FacesShareDialog;
import com.telvero.museloopgeneric.views.dialogs.TelveroTextDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The rules the games rest on: points and stars, each logic's rounds and hints, and where a finished game leads. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * Gallery g1 of path p1, read again for each test; its stations choose1, ispy1 and puzzle1
     * feed most tests here.
     */
    private Gallery mHallA;

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signInAnonymously();
        TestSupport.launch();
        // Cleared after launch so that scores from other tests cannot mark stations as played; the
        // all-done test relies on starting with none.
        UserStateManager.get().scoreManager.clearScores();
        mHallA = TelveroDatabase.get().getGallery("p1", "g1");
    }

    @Test
    public void pointsAreTheLevelPlusWhatIsLeftOfTheStepBonusAndGiveStars() {
        // The asserts below trace the formula: the total is 60 plus a step bonus of 30, less 10
        // for each move beyond those needed, and the bonus does not go below zero.
        GameScore score = new GameScore(mHallA.getStation("choose1").getGame());
        score.calculate(3, 3, 10, 1); // first try, no extra step: 30 of the step bonus
        assertEquals(90, score.getTotalPoints());
        assertEquals(3, score.getStars());
        score.calculate(5, 3, 10, 1); // 2 extra steps cost 10 each
        assertEquals(70, score.getTotalPoints());
        assertEquals(2, score.getStars());
        score.calculate(3, 3, 10, 6); // later tries lower the bonus to 10 at least
        assertEquals(10, score.getStepPoints());
        // Six extra steps would cost 60, which is more than the bonus of 30, so the bonus stops at
        // zero and the total stays at 60, worth one star.
        score.calculate(9, 3, 10, 1); // never below the level's 60
        assertEquals(60, score.getTotalPoints());
        assertEquals(1, score.getStars());
        // The edge cases pin the bands: under 60 gives no star, 60 to 69 gives one, 70 to 89 gives
        // two, and 90 or more gives three.
        assertEquals(0, GameScore.calcStars(59));
        assertEquals(1, GameScore.calcStars(69));
        assertEquals(2, GameScore.calcStars(89));

        ActivityController<StationsListActivity> stations = stations();
        // The dialog is given a step score directly rather than a calculated one; a step score of
        // 30 on this game shows as 90.
        score.setStepScore(30);
        FacesShareDialog dialog = new FacesShareDialog(stations.get(), score);
        dialog.show();
        TextView total = (TextView) dialog.findViewById(R.id.total_score);
        // Polled rather than read once, since the dialog may fill the total in after show().
        TestSupport.waitUntil(() -> total.getText().toString().equals("90"));
        GameScore lower = new GameScore(mHallA.getStation("choose1").getGame());
        lower.setStepScore(10);
        dialog.setScore(lower); // a lower step bonus lowers the total shown
        TestSupport.waitUntil(() -> total.getText().toString().equals("70"));
        dialog.dismiss();
        stations.pause().stop().destroy();
    }

    @Test
    public void aChooseRoundEndsWhenAllItsAnswersArePicked() {
        // Moves go in as answer numbers; a wrong answer, 2 in the first round, comes back without
        // moveSuccess.
        ChooseLogic logic = new ChooseLogic((ChooseGame) mHallA.getStation("choose1").getGame());
        assertFalse(choose(logic, 2).moveSuccess);
        // Answer 1 ends the first round, and the returned data already carries the second round's
        // question and count 1.
        ChooseLogic.ChooseData data = choose(logic, 1);
        assertTrue(data.stageEnded && !data.gameEnded);
        assertEquals("Tap the square and the triangle.", data.question);
        assertEquals(1, data.count);
        data = choose(logic, 2);
        assertTrue(data.moveSuccess && !data.stageEnded);
        assertFalse(choose(logic, 2).moveSuccess); // picked already
        assertTrue(choose(logic, 3).gameEnded);
        // Every call counts as a move, including the wrong first pick and the repeated 2, so five
        // calls give five moves.
        assertEquals(5, logic.getMoves());
    }

    @Test
    public void differencesHintAtARemainingLayerAfterTheThirdAndFifthMiss() {
        // The differences game sits in gallery g2, not in the gallery that setUp reads.
        DifferenceLogic logic = new DifferenceLogic((DifferencesGame) TelveroDatabase.get()
                .getGallery("p1", "g2").getStation("differences1").getGame());
        DifferenceLogic.DifferenceData data = difference(logic, 1);
        assertTrue(data.stageEnd && !data.gameEnd);
        assertFalse(difference(logic, 1).stageEnd); // found already: a miss
        // With the repeat counted, this is the second miss and it brings no hint; the third miss,
        // next, hints at layer 2, the only layer still unfound, with a zoom of 1.5.
        assertFalse(difference(logic, -1).hint);
        data = difference(logic, -1);
        assertTrue(data.hint);
        assertEquals(2, data.hintLayer);
        assertEquals(1.5f, data.scale, 0f);
        // The fourth miss gives no hint; the fifth hints at the same layer again, with the zoom
        // raised to 2.
        assertFalse(difference(logic, -1).hint);
        data = difference(logic, -1);
        assertEquals(2, data.hintLayer);
        assertEquals(2f, data.scale, 0f);
        // Finding layer 2 ends the game, and the data names the layer that was found.
        data = difference(logic, 2);
        assertTrue(data.gameEnd);
        assertEquals(2, data.layer);
    }

    @Test
    public void ispyTargetsCountOnlyInOrderAndTheHintShowsTheOneAskedFor() {
        // Targets are indexes in the order the game asks for them; -1 counts as a miss.
        ISpyLogic logic = new ISpyLogic((ISpyGame) mHallA.getStation("ispy1").getGame());
        assertFalse(ispy(logic, 1).stageEnded); // the second target, asked for later
        // These are misses two and three, counting the early tap on target 1; the third hints at
        // target 0, the one asked for, not the one that was tapped.
        ispy(logic, -1);
        assertEquals(0, ispy(logic, -1).hintLayer);
        // Finding target 0 ends round 0 but not the game.
        ISpyLogic.ISpyData data = ispy(logic, 0);
        assertTrue(data.stageEnded && !data.gameEnded);
        assertEquals(0, data.round);
        // Four more misses, then a fifth that hints at target 1, now the target asked for, zoomed
        // to 2.5.
        for (int miss = 1; miss < 5; miss++) {
            ispy(logic, -1);
        }
        data = ispy(logic, -1);
        assertEquals(1, data.hintLayer);
        assertEquals(2.5f, data.scale, 0f);
        // Target 1, which was tapped out of turn in the first round, now ends the game.
        assertTrue(ispy(logic, 1).gameEnded);
    }

    @Test
    public void layersMissTouchesOffTheArtCenterAnEmptyLayerAndZoomInsideTheView() throws Exception {
        ISpyGame game = (ISpyGame) mHallA.getStation("ispy1").getGame();
        // The same 300 x 300 bitmap serves as a layer drawable here and, once drawn on, as the art
        // for LayersView below.
        Bitmap art = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        BitmapDrawable layer = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), art);
        // y = 300 is one past the last row of the art, whose rows run from 0 to 299.
        assertFalse(new ISpyLayerChooseLogic(game).isLayerChosen(layer, 150, 300)); // just below the art

        // The center is computed on a thread of its own and fetched with a ten-second limit, so a
        // hang fails with a TimeoutException instead of stalling the run; with no shape on the
        // art, the center is the bitmap's middle, 150, 150.
        FutureTask<Point> center = new FutureTask<>(() -> MediaUtils.detectOverlayCenter(art));
        new Thread(center).start();
        assertEquals(new Point(150, 150), center.get(10, TimeUnit.SECONDS)); // nothing drawn on it

        for (int x = 140; x < 160; x++) { // a shape at the top edge, midway
            for (int y = 0; y < 10; y++) {
                art.setPixel(x, y, Color.BLACK);
            }
        }
        // The view is measured and laid out by hand at exactly 300 x 300, since no window lays it
        // out.
        LayersView layers = new LayersView(RuntimeEnvironment.getApplication(), new ISpyLayerChooseLogic(game));
        layers.addLayers(Collections.singletonList(art));
        layers.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        layers.layout(0, 0, 300, 300);
        // At scale 2 the view shows 150 x 150 of the art. A square centred on the shape near y = 5
        // would start above the top edge, so the flashed rect is held at top 0 and keeps its 150
        // px size.
        layers.zoomToLayer(0, 2f);
        // mRect of the flashing view is read by reflection.
        Rect flashed = ReflectionHelpers.getField(layers.findViewById(R.id.flashing_rect), "mRect");
        assertEquals(0, flashed.top);
        assertEquals(150, flashed.height());
        assertEquals(150, flashed.width());
    }

    @Test
    public void continueOpensTheNextStationsPreviewAndRetryTheSameOne() {
        // No game runs here: the result a game would send back is delivered straight to the list's
        // onActivityResult.
        ActivityController<StationsListActivity> stations = stations();
        shadowOf(stations.get()).callOnActivityResult(StationsListActivity.OPEN_PREVIEW, GameActivity.RESULT_GOTO_NEXT,
                new Intent().putExtra("station_id", "choose1"));
        // Continue from choose1 opens the preview of ispy1, the next station.
        assertPreview(stations, "ispy1");
        shadowOf(stations.get()).callOnActivityResult(StationsListActivity.OPEN_PREVIEW, GameActivity.RESULT_RETRY,
                new Intent().putExtra("station_id", "ispy1"));
        // Retry opens the preview of the same station again.
        assertPreview(stations, "ispy1");
        stations.pause().stop().destroy();
    }

    @Test
    public void continueAfterTheLastStationOfAFinishedGalleryShowsItsAllDoneDialog() {
        ScoreManager scores = UserStateManager.get().scoreManager;
        ActivityController<StationsListActivity> stations = stations();
        // Both deliveries report puzzle1; what changes between them is which stations have scores.
        Intent last = new Intent().putExtra("station_id", "puzzle1");
        scores.setScore("puzzle1", 90);
        shadowOf(stations.get()).callOnActivityResult(StationsListActivity.OPEN_PREVIEW, GameActivity.RESULT_GOTO_NEXT, last);
        assertFalse(stations.get().isFinishing()); // two stations still to play
        scores.setScore("choose1", 90);
        scores.setScore("ispy1", 90);
        shadowOf(stations.get()).callOnActivityResult(StationsListActivity.OPEN_PREVIEW, GameActivity.RESULT_GOTO_NEXT, last);
        // Once all three stations of g1 have scores, the list finishes itself with
        // ALL_STATIONS_DONE and a result intent.
        assertTrue(stations.get().isFinishing());
        assertEquals(StationsListActivity.ALL_STATIONS_DONE, shadowOf(stations.get()).getResultCode());
        Intent done = shadowOf(stations.get()).getResultIntent();
        stations.pause().stop().destroy();

        // That intent is then handed to a gallery list for path p1, which answers with a text
        // dialog naming the finished gallery.
        ActivityController<GalleriesListActivity> galleries = Robolectric.buildActivity(GalleriesListActivity.class,
                GalleriesListActivity.createGalleryListActivity(RuntimeEnvironment.getApplication(), "p1")).setup();
        shadowOf(galleries.get()).callOnActivityResult(30001, StationsListActivity.ALL_STATIONS_DONE, done);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TelveroTextDialog && dialog.isShowing());
        assertEquals("You finished Hall A!", ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
        galleries.pause().stop().destroy();
    }

    /**
     * Opens the station list of p1/g1 and drops the activities started during setup, so that
     * assertPreview sees only those started by the result under test.
     */
    private static ActivityController<StationsListActivity> stations() {
        ActivityController<StationsListActivity> stations = Robolectric.buildActivity(StationsListActivity.class,
                StationsListActivity.createActivity(RuntimeEnvironment.getApplication(), "p1", "g1")).setup();
        shadowOf(stations.get()).clearNextStartedActivities();
        return stations;
    }

    /**
     * Checks that exactly one activity was started and that it is the preview of the given
     * station.
     */
    private static void assertPreview(ActivityController<StationsListActivity> stations, String stationId) {
        Intent next = shadowOf(stations.get()).getNextStartedActivity();
        assertEquals(GamePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stationId, next.getStringExtra("station_id"));
        assertNull(shadowOf(stations.get()).getNextStartedActivity());
    }

    /**
     * Each of these helpers passes null as the second argument of makeMove and casts the result to
     * that logic's data type.
     */
    private static ChooseLogic.ChooseData choose(ChooseLogic logic, int answer) {
        return (ChooseLogic.ChooseData) logic.makeMove(answer, null);
    }

    private static DifferenceLogic.DifferenceData difference(DifferenceLogic logic, int layer) {
        return (DifferenceLogic.DifferenceData) logic.makeMove(layer, null);
    }

    private static ISpyLogic.ISpyData ispy(ISpyLogic logic, int target) {
        return (ISpyLogic.ISpyData) logic.makeMove(target, null);
    }
}
