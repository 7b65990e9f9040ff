/*
 * Runs the scan game at station scan1 of the sample museum inside GameActivity. setUp signs in
 * anonymously and keeps the uid to build the score path. It also launches the app so the database
 * is loaded, clears scores and deletes the cached target files, so every test downloads them
 * again. start builds GameActivity for p2/g3/scan1 and returns its ScanFragment. The success test
 * calls the renderer's surface and frame callbacks by hand, taps away the intro card, and follows
 * the popup and score dialog to the saved score. The failure test points the game at a missing
 * target file and checks that the activity leaves as cancelled.
 */
package com.telvero.museloopgeneric.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.TestSupport;
import com.telvero.museloopgeneric.activities.GameActivity;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.models.games.ScanGame;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.telvero.museloopgeneric.views.SlidingView;
import com.telvero.museloopgeneric.views.dialogs.InformationDialog;
import com.telvero.museloopgeneric.views.dialogs.NewScoreDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** The scan station of the sample museum (p2/g3/scan1); GL frames are driven as the GL thread would. */
@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {
    private ActivityController<GameActivity> controller;
    private Application app;
    private String uid;

    @Before
    public void setUp() {
        // The uid must exist before the app is launched, since the score path is built from it.
        FirebaseAuth.getInstance().signInAnonymously();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        TestSupport.launch();
        // With no earlier scores, the saved entry must show exactly one try.
        UserStateManager.get().scoreManager.clearScores();
        app = RuntimeEnvironment.getApplication();
        // Deleting the cache forces a fresh download, so the later check that the .dat file exists
        // means something.
        for (String name : new String[]{"sample-targets.zip", "sample-targets.xml", "sample-targets.dat"}) {
            new File(app.getCacheDir(), name).delete();
        }
    }

    @After
    public void tearDown() {
        // The controller stays null when a test fails before start() runs.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private ScanFragment start() {
        controller = Robolectric.buildActivity(GameActivity.class,
                GameActivity.getGameActivityIntent(app, "p2", "g3", "scan1")).setup();
        // The fragment is found through the framework FragmentManager, in the game_content
        // container.
        return (ScanFragment) controller.get().getFragmentManager().findFragmentById(R.id.game_content);
    }

    @Test
    public void seeingTheArtworkEndsTheGameOnceAndSavesTheScore() {
        ScanFragment fragment = start();
        assertEquals("Find this work and point the camera at it.",
                ((TextView) controller.get().findViewById(R.id.main_toolbar_title)).getText().toString());
        // The renderer appears only after the targets have been downloaded and loaded, off the
        // main thread.
        TestSupport.waitUntil(() -> fragment.mRenderer != null);
        assertTrue(new File(app.getCacheDir(), "sample-targets.dat").exists());

        // The GL callbacks get null GL objects, and the surface size is 640 by 480.
        fragment.mRenderer.onSurfaceCreated(null, null);
        fragment.mRenderer.onSurfaceChanged(null, 640, 480);
        ViewGroup wrapper = (ViewGroup) controller.get().findViewById(R.id.game_wrapper_layout);
        // Play waits until a card is on top of the wrapper and can be tapped away.
        TestSupport.waitUntil(() -> wrapper.getChildAt(wrapper.getChildCount() - 1) instanceof SlidingView
                && wrapper.getChildAt(wrapper.getChildCount() - 1).hasOnClickListeners());
        SlidingView card = (SlidingView) wrapper.getChildAt(wrapper.getChildCount() - 1);
        card.performClick();
        // Tapping the card removes it from the wrapper. Frames count only after that.
        TestSupport.waitUntil(() -> card.getParent() == null);
        // Two frames see the target, which is what lets the test check for a single popup.
        fragment.mRenderer.onDrawFrame(null);
        fragment.mRenderer.onDrawFrame(null);

        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InformationDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Found it!", ((TextView) popup.findViewById(R.id.msg)).getText().toString());
        // The popup's button leads on to the score dialog.
        popup.findViewById(R.id.walla).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NewScoreDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Every frame tracks the target, but only one move is made: one popup.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof InformationDialog).count());

        Map<?, ?> saved = (Map<?, ?>) TestSupport.read("users/" + uid + "/private/museums/sample/scores/scan1");
        // The database returns whole numbers as Long, hence 100L and 1L.
        assertEquals(100L, saved.get("score"));
        assertEquals(1L, saved.get("tries"));
    }

    @Test
    public void aFailedDownloadShowsTheErrorAndLeavesTheGame() {
        ScanGame game = (ScanGame) TelveroDatabase.get().getGallery("p2", "g3").getStation("scan1").getGame();
        // The URL is changed on the shared game object before the fragment starts, so the download
        // fails.
        game.setVuforiaDB(TestSupport.server.baseUrl() + "files/sample/missing-targets.zip");
        ScanFragment fragment = start();
        Activity activity = controller.get();
        // The download failure finishes the activity itself.
        TestSupport.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(app.getString(R.string.loading_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No session was created once the download failed.
        assertNull(fragment.mSession);
    }
}
