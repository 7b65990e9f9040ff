/*
 * Drives GameActivity through whole games the way a player would. play opens the station, waits
 * for its intro card, taps it away and returns the game fragment. Taps, icon clicks and drags then
 * go to that fragment's views, and dismiss waits for each popup before closing it. Most tests end
 * in assertScore, which checks both the score dialog and the record saved under the signed-in
 * user's uid, or in exit, which reads the result code GameActivity finishes with. tearDown shuts
 * down the controller that play keeps.
 */
package com.telvero.museloopgeneric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.telvero.museloopgeneric.activities.GameActivity;
import com.telvero.museloopgeneric.core.logic.Piece;
import com.telvero.museloopgeneric.firebase.MuseumStateManager;
import com.telvero.museloopgeneric.fragments.GameImplFragment;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.telvero.museloopgeneric.views.SlidingView;
import com.telvero.museloopgeneric.views.dialogs.NewScoreDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Plays each game of the sample museum to its end, in GameActivity as the preview starts it. The screen is 300 px
 * wide, so the 300 px art is loaded unscaled: Robolectric's legacy graphics (no native graphics runtime on Arm)
 * keep no pixels in a scaled bitmap, and the layers' hit test reads pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w300dp-h500dp-mdpi")
public class GamesTest {
    /**
     * Uid of the anonymous user signed in by setUp, used to build the path of the saved scores.
     */
    private String mUid;
    /**
     * Set by play; it stays null in a test that never opens a game, which is why tearDown checks
     * it.
     */
    private ActivityController<GameActivity> mController;
    private GameActivity mActivity;

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signInAnonymously();
        mUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        TestSupport.launch();
        UserStateManager.get().scoreManager.clearScores();
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    @Test
    public void chooseIsPlayedRoundByRoundToTheScore() {
        Fragment game = play("p1", "g1", "choose1");
        // The list of answer icons; tapIcon addresses them by adapter position.
        RecyclerView icons = game.getView().findViewById(R.id.recycler_view);
        assertEquals("Tap the circle.", title());

        tapIcon(icons, 1); // wrong: the square
        // A wrong pick still costs a move, and the toolbar counter shows it.
        assertEquals("Moves: 1", ((TextView) mActivity.findViewById(R.id.moves)).getText().toString());
        tapIcon(icons, 0); // the circle ends round 1
        // The popup at the end of a round is closed with its walla button; the popup for a right
        // pick that leaves more to find is closed with its background instead.
        dismiss(R.id.walla, "A circle has no corners.");
        TestSupport.waitUntil(() -> title().equals("Tap the square and the triangle."));
        // Positions 1 and 2 are the square and the triangle; picking only one of them leaves the
        // round open.
        tapIcon(icons, 1);
        dismiss(R.id.background, "Right! Find the others too.");
        tapIcon(icons, 2);
        dismiss(R.id.walla, "Both have straight sides.");

        // 4 moves for 3 needed: 90 at most on a first try, 10 off for the extra move
        assertScore("choose1", 80);
        // Continue finishes the activity with RESULT_GOTO_NEXT, and the result intent carries the
        // station id.
        assertEquals(GameActivity.RESULT_GOTO_NEXT, exit(R.id.button_continue));
        assertEquals("choose1", shadowOf(mActivity).getResultIntent().getStringExtra("station_id"));
    }

    @Test
    public void differencesAreFoundInAnyOrderAndTheLastFoundGivesTheEndPopup() {
        Fragment game = play("p1", "g2", "differences1");
        // The layers view is the first child of the fragment's root view; the tap coordinates
        // below are in art pixels.
        ViewGroup layers = (ViewGroup) ((ViewGroup) game.getView()).getChildAt(0);

        tap(layers, 150, 20); // nothing differs there: a cross, and a move
        // Polled, since the counter may update after the touch has been handled.
        TestSupport.waitUntil(() -> ((TextView) mActivity.findViewById(R.id.moves)).getText().toString().equals("Moves: 1"));
        tap(layers, 230, 230); // the blue circle of layer 2
        dismiss(R.id.walla, "A blue circle was added.");
        tap(layers, 65, 65); // the red square of layer 1 ends the game with its own popup
        dismiss(R.id.walla, "A red square was added.");

        // Three moves for two differences: 90, less 10 for the one miss.
        assertScore("differences1", 80);
        // Retry finishes with RESULT_RETRY and still returns the same station id.
        assertEquals(GameActivity.RESULT_RETRY, exit(R.id.button_retry));
        assertEquals("differences1", shadowOf(mActivity).getResultIntent().getStringExtra("station_id"));
    }

    @Test
    public void ispyTargetsAreFoundInOrderWithAHintAfterTheThirdMiss() {
        Fragment game = play("p1", "g1", "ispy1");
        ViewGroup layers = (ViewGroup) ((ViewGroup) game.getView()).getChildAt(0);
        // The image view inside the layers view is what the hint zoom scales.
        View image = layers.findViewById(R.id.image);
        assertEquals("Find the red circle.", title());

        tap(layers, 224, 214); // the blue square is not asked for yet
        // Two more taps away from any shape make three misses in all.
        tap(layers, 150, 20);
        tap(layers, 150, 20);
        // the third miss flashes the circle's place and zooms in on it
        TestSupport.waitUntil(() -> image.getScaleX() == 2f);
        tap(layers, 75, 75);
        dismiss(R.id.walla, "Well spotted!");
        // Once round two begins, it asks for the square and the zoom is undone.
        TestSupport.waitUntil(() -> title().equals("Find the blue square.") && image.getScaleX() == 1f);
        tap(layers, 224, 214);
        dismiss(R.id.walla, "You found it!");

        // 5 moves for 2 needed: no step bonus left
        assertScore("ispy1", 60);
    }

    @Test
    public void puzzlePiecesAreDraggedIntoPlace() {
        Fragment game = play("p1", "g1", "puzzle1");
        GridView board = game.getView().findViewById(R.id.game_board);
        int swaps = 0;
        // For each board position in turn, this finds the piece that belongs there, searching from
        // that position onward since the earlier positions are already right, and drags it over.
        // The search relies on a drag swapping the two pieces; a piece already in place needs no
        // drag.
        for (int i = 0; i < board.getCount(); i++) {
            int from = i;
            while (((Piece) board.getItemAtPosition(from)).getCorrectIndex() != i) {
                from++;
            }
            if (from != i) {
                drag(board, from, i);
                swaps++;
            }
        }
        // Makes sure at least one drag took place, so a board dealt already solved cannot pass
        // without testing one.
        assertTrue(swaps > 0);
        dismiss(R.id.walla, "The moon is whole again.");

        // at most 8 swaps for the 8 needed
        assertScore("puzzle1", 90);
    }

    @Test
    public void theToolbarArrowLeavesTheGameBackToTheStations() {
        play("p1", "g1", "puzzle1");
        Toolbar toolbar = (Toolbar) mActivity.findViewById(R.id.my_toolbar);
        // Clicks each ImageButton among the toolbar's children, the navigation arrow among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(mActivity.isFinishing());
        // Leaving this way finishes with RESULT_CANCELED, but the station id is still returned.
        assertEquals(GameActivity.RESULT_CANCELED, shadowOf(mActivity).getResultCode());
        assertEquals("puzzle1", shadowOf(mActivity).getResultIntent().getStringExtra("station_id"));
    }

    @Test
    public void theGameThatCrossesTheGiftScoreSendsTheUserToTheGift() {
        // Waits until gifts show as available, the state in which crossing the gift score leads to
        // the gift.
        TestSupport.waitUntil(() -> MuseumStateManager.get().sharedDataManager.areThereGiftsAvailable());
        // 450 points from another station leave the user 50 short of the 500 needed.
        UserStateManager.get().scoreManager.setScore("scan1", 450);
        GameImplFragment game = (GameImplFragment) play("p1", "g1", "choose1");

        // onEndGame is called directly instead of playing the rounds.
        game.onEndGame(); // 90 more points on a first try: 540 of the 500 needed
        assertScore("choose1", 90);
        assertEquals(GameActivity.RESULT_ACHIEVEMENT_ATTAINED, exit(R.id.button_continue));
    }

    private Fragment play(String path, String gallery, String station) {
        Intent intent = GameActivity.getGameActivityIntent(RuntimeEnvironment.getApplication(), path, gallery, station);
        mController = Robolectric.buildActivity(GameActivity.class, intent).setup();
        mActivity = mController.get();
        ViewGroup wrapper = (ViewGroup) mActivity.findViewById(R.id.game_wrapper_layout);
        // A one-slot array, since the lambda below can only assign into an effectively final
        // holder.
        SlidingView[] card = new SlidingView[1];
        TestSupport.waitUntil(() -> {
            for (int i = 0; i < wrapper.getChildCount(); i++) {
                // The intro card is the SlidingView child that has a click listener; waitUntil
                // retries until one is there.
                if (wrapper.getChildAt(i) instanceof SlidingView && wrapper.getChildAt(i).hasOnClickListeners()) {
                    card[0] = (SlidingView) wrapper.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        card[0].performClick();
        // Waits until the card has been removed from the layout.
        TestSupport.waitUntil(() -> card[0].getParent() == null);
        // The game is found by the tag that GameActivity gives its fragment.
        return mActivity.getFragmentManager().findFragmentByTag("active_fragment");
    }

    /** Taps the layers view where a point of the 300 x 300 art is shown. */
    private static void tap(View layers, int x, int y) {
        // Scales art coordinates to the view's size; the 300f makes the division float, so on a
        // 300 px view a point is unchanged.
        float vx = x * layers.getWidth() / 300f;
        float vy = y * layers.getHeight() / 300f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 50 ms apart, make a tap.
        layers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
        layers.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vx, vy, 0));
        TestSupport.waitUntil(() -> true);
    }

    private static void drag(GridView board, int from, int to) {
        // getChildAt counts only the visible cells, so the first visible position is subtracted
        // from each adapter position.
        View a = board.getChildAt(from - board.getFirstVisiblePosition());
        View b = board.getChildAt(to - board.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        // Each touch lands 5 px inside the cell's top-left corner: down on the piece, a move onto
        // the target cell, and up there.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getX() + 5, a.getY() + 5, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, b.getX() + 5, b.getY() + 5, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, b.getX() + 5, b.getY() + 5, 0));
        // Waits until the grid is no longer waiting for a layout after the move.
        TestSupport.waitUntil(() -> !board.isLayoutRequested());
    }

    private String title() {
        return ((TextView) mActivity.findViewById(R.id.main_toolbar_title)).getText().toString();
    }

    private void tapIcon(RecyclerView icons, int position) {
        icons.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.icon_image).performClick();
    }

    /** Waits for the popup showing the text and taps its button away. */
    private void dismiss(int button, String text) {
        TestSupport.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The text is read from msg for walla popups and from text_content for the others.
            TextView shown = d == null ? null : d.findViewById(button == R.id.walla ? R.id.msg : R.id.text_content);
            return d.isShowing() && shown != null && shown.getText().toString().equals(text);
        });
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** The score dialog shows the points saved for the game, with its first try. */
    private void assertScore(String gameId, long points) {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NewScoreDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Reads the saved record straight from the database, under this user and the sample
        // museum.
        Map<?, ?> saved = (Map<?, ?>) TestSupport.read("users/" + mUid + "/private/museums/sample/scores/" + gameId);
        // assertEquals compares boxed values here, so points is a long and tries is 1L, to match
        // the Long numbers read back.
        assertEquals(points, saved.get("score"));
        assertEquals(1L, saved.get("tries"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> ((TextView) dialog.findViewById(R.id.total_score)).getText().toString().equals(String.valueOf(points)));
        // The details line must start with the count of tries.
        assertTrue(((TextView) dialog.findViewById(R.id.score_dialog_details)).getText().toString().startsWith("Tries: 1."));
    }

    /** Taps a button of the score dialog and returns the result GameActivity finished with. */
    private int exit(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Waits for the button's handler to finish the activity before the result code is read.
        TestSupport.waitUntil(() -> mActivity.isFinishing());
        return shadowOf(mActivity).getResultCode();
    }
}
