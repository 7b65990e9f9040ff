/*
 * Robolectric tests that walk the browse screens as a user would: from the main screen through the
 * path, gallery and station lists to the game preview, plus the score toolbar, the language
 * switch, the onboarding tooltips and leaving. Each test opens screens with open, which stops the
 * screen on top and records the new controller. The test then clicks views and reads the intents
 * the screens start through next. setUp gives each test a fresh language store in English with
 * onboarding marked done, and tearDown restores English and destroys every screen still alive. The
 * waits go through TestSupport.waitUntil because images, rows and data show up only after the
 * screens' loading runs.
 */
package com.telvero.museloopgeneric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.telvero.museloopgeneric.actions.ActionCreator;
import com.telvero.museloopgeneric.activities.GalleriesListActivity;
import com.telvero.museloopgeneric.activities.GameActivity;
import com.telvero.museloopgeneric.activities.GamePreviewActivity;
import com.telvero.museloopgeneric.activities.LeaderboardActivity;
import com.telvero.museloopgeneric.activities.MainActivity;
import com.telvero.museloopgeneric.activities.MuseumSelectActivity;
import com.telvero.museloopgeneric.activities.PathListActivity;
import com.telvero.museloopgeneric.activities.StationsListActivity;
import com.telvero.museloopgeneric.core.adapters.MuseumsAdapter;
import com.telvero.museloopgeneric.core.adapters.PathItemListAdapter;
import com.telvero.museloopgeneric.firebase.MuseumStateManager;
import com.telvero.museloopgeneric.firebase.ScoreManager;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.network.TelveroAPI;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.telvero.museloopgeneric.views.ScoreToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Issue 6: main screen, path/gallery/station lists, game preview, score toolbar, language, onboarding, exit. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Every controller the test opened, so that tearDown can destroy all of them and not just the
     * top one.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    /**
     * The screen on top. open stops it before starting the next one, and after a recreate its
     * get() returns the new activity.
     */
    private ActivityController<?> mTop;
    private Application mApp;

    @Before
    public void setUp() throws Throwable {
        mApp = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signInAnonymously();
        TestSupport.launch();
        // The store keeps the application of the test that made it; each test has its own.
        Field store = LanguageStore.class.getDeclaredField("sInstance");
        store.setAccessible(true);
        // The field is static, so the receiver is null, and the next LanguageStore.get starts with
        // no store.
        store.set(null, null);
        LanguageStore.get(mApp).setSupportedMuseumLanguages(Museum.get().getLanguages());
        LanguageStore.get(mApp).changeLocale("en");
        // commit writes at once, before any screen reads the flag. With the flag set, the toolbar
        // tooltips do not appear and hold clicks; only the onboarding test removes it.
        prefs().edit().putBoolean("onboarding", true).commit();
    }

    @After
    public void tearDown() throws Throwable {
        // The Hebrew test switches the locale, so English is restored before the screens are torn
        // down.
        LanguageStore.get(mApp).changeLocale("en");
        if (mTop != null && !mTop.get().isDestroyed()) {
            mTop.pause().stop();
        }
        // Screens that are already destroyed are skipped, so none is destroyed twice.
        for (ActivityController<?> c : mOpened) {
            if (!c.get().isDestroyed()) {
                c.destroy();
            }
        }
    }

    @Test
    public void mainWaitsForTheDatabaseThenOpensThePathsAndBackLeaves() {
        // With no paths and no game descriptions the main screen has nothing to open yet, so its
        // discover click must wait for the database.
        TelveroDatabase.get().setPaths(new ArrayList<>());
        TelveroDatabase.get().setGameDescriptions(new ArrayList<>());
        MainActivity main = open(MainActivity.class, MainActivity.getIntent(mApp, false));
        TestSupport.waitUntil(() -> ((ImageView) main.findViewById(R.id.background_image)).getDrawable() != null);

        main.findViewById(R.id.main_discover_button).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Nothing starts while the loading dialog shows. Loading the sample database ends the
        // wait, opens the path list and closes the dialog.
        assertNull(shadowOf(main).peekNextStartedActivity());
        ActionCreator.get().loadDatabase("sample");
        assertEquals(PathListActivity.class.getName(), next(main).getComponent().getClassName());
        assertFalse(loading.isShowing());
        TelveroDatabase.get().setPaths(new ArrayList<>()); // a museum with its games but no path yet
        // Game descriptions are loaded now, so an empty path list alone no longer holds the click
        // back.
        main.findViewById(R.id.main_discover_button).performClick();
        assertEquals(PathListActivity.class.getName(), next(main).getComponent().getClassName());

        main.findViewById(R.id.main_back_button).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pathGalleryAndStationCardsOpenTheNextScreenUpToThePreview() {
        // 90 points on choose1 is what lets the first station show 3 lit stars and the first
        // gallery count 1 of its 3 games as played.
        UserStateManager.get().scoreManager.setScore("choose1", 90);
        PathListActivity paths = open(PathListActivity.class, PathListActivity.getPathListActivityIntent(mApp));
        assertEquals(2, list(paths).getAdapter().getItemCount());
        TestSupport.waitUntil(() -> paths.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        row(paths, 0).performClick();
        Intent intent = next(paths);
        assertEquals("p1", intent.getStringExtra("path_id"));

        GalleriesListActivity galleries = open(GalleriesListActivity.class, intent);
        assertEquals(2, list(galleries).getAdapter().getItemCount());
        View hall = row(galleries, 0);
        assertEquals("Hall A", text(hall, R.id.gallery_subtitle));
        assertEquals("Floor 1", text(hall, R.id.location));
        assertEquals("1/3 games played", text(hall, R.id.game_num_text));
        hall.performClick();
        intent = next(galleries);
        assertEquals("g1", intent.getStringExtra("gallery_id"));

        StationsListActivity stations = open(StationsListActivity.class, intent);
        View station = row(stations, 1);
        assertEquals("Shapes at Play", text(station, R.id.station_title));
        assertEquals("Unknown artist", text(station, R.id.station_subtitle));
        assertEquals("2", text(station, R.id.item_order));
        assertEquals(TelveroDatabase.get().getGameDescription("ispy").getGameColor(),
                ((ColorDrawable) station.getBackground()).getColor());
        assertEquals(3, litStars(row(stations, 0).findViewById(R.id.stars)));
        station.performClick();
        intent = next(stations);
        assertEquals(GamePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ispy1", intent.getStringExtra("station_id"));
        mTop.recreate(); // a locale change: the station played last plays its load animation again
        assertEquals("ispy1", ReflectionHelpers.getField(list(mTop.get()).getAdapter(), "mAnimatedItemId"));
    }

    @Test
    public void aPathWithOneGalleryOpensItsStationsAndBackWithSeveralPathsReturns() {
        PathListActivity paths = open(PathListActivity.class, PathListActivity.getPathListActivityIntent(mApp));
        // Path row 1 has a single gallery, so its card opens the station list directly and skips
        // the galleries.
        row(paths, 1).performClick();
        Intent intent = next(paths);
        assertEquals(StationsListActivity.class.getName(), intent.getComponent().getClassName());
        StationsListActivity stations = open(StationsListActivity.class, intent);
        assertEquals("Find the artwork", text(row(stations, 0), R.id.station_title));

        GalleriesListActivity galleries = open(GalleriesListActivity.class,
                GalleriesListActivity.createGalleryListActivity(mApp, "p1"));
        // With more than one path, the galleries screen's navigation button just finishes it, with
        // no leave prompt; the last test covers the single-path case.
        navigation(galleries).performClick();
        assertTrue(galleries.isFinishing());
    }

    @Test
    public void previewShowsTheStationWithItsNextTryAndGoesBackToTheStations() {
        // 70 points on choose1 counts as a played try. The preview shows Try 2, offers up to 90
        // points and lights 2 stars, against 3 stars for 90 points in the card test.
        UserStateManager.get().scoreManager.setScore("choose1", 70);
        GamePreviewActivity preview = open(GamePreviewActivity.class,
                GamePreviewActivity.createActivity(mApp, "p1", "g1", "choose1"));
        View screen = preview.getWindow().getDecorView();
        TestSupport.waitUntil(() -> ((ImageView) screen.findViewById(R.id.profile_image)).getDrawable() != null);
        assertEquals("Red Circle", text(screen, R.id.game_title));
        assertEquals("A. Painter", text(screen, R.id.game_subtitle));
        assertEquals("Painted in one afternoon.", text(screen, R.id.game_description));
        assertEquals("First wall on the left.", text(screen, R.id.directions));
        assertEquals("Try 2", text(screen, R.id.x_try_text));
        assertEquals("Up to 90 points", text(screen, R.id.game_max_points_text));
        assertEquals(2, litStars(preview.findViewById(R.id.stars)));
        int color = TelveroDatabase.get().getGameDescription("choose").getGameColor();
        assertEquals(color, ((ColorDrawable) preview.findViewById(R.id.preview_layout).getBackground()).getColor());

        preview.findViewById(R.id.play_button).performClick();
        assertEquals(GameActivity.class.getName(), next(preview).getComponent().getClassName());
        // Back sets RESULT_CANCELED with the station id, and the screen finishes only after a
        // wait.
        preview.onBackPressed();
        TestSupport.waitUntil(preview::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
        assertEquals("choose1", shadowOf(preview).getResultIntent().getStringExtra("station_id"));

        GamePreviewActivity faces = open(GamePreviewActivity.class,
                GamePreviewActivity.createActivity(mApp, "p1", "g2", "faces1"));
        // The faces station hides its try count, and INVISIBLE keeps the space the text takes.
        assertEquals(View.INVISIBLE, faces.findViewById(R.id.x_try_text).getVisibility());
    }

    @Test
    public void scoreToolbarShowsProgressAvatarAndThePrizeWhileGiftsRemain() {
        // The prize checks below need gifts to be available first.
        giftsRemainAsTheDataFileHolds();
        ScoreManager scores = UserStateManager.get().scoreManager;
        scores.setScore("choose1", 90);
        PathListActivity paths = open(PathListActivity.class, PathListActivity.getPathListActivityIntent(mApp));
        View toolbar = paths.findViewById(R.id.score_toolbar);
        ProgressBar bar = (ProgressBar) toolbar.findViewById(R.id.score_progress_bar);
        assertEquals(90, bar.getProgress());
        assertEquals(TelveroDatabase.get().calculateMaxScore(), bar.getMax());
        assertEquals(String.valueOf(bar.getMax()), text(toolbar, R.id.max_points_text));
        TestSupport.waitUntil(() -> ((ImageView) toolbar.findViewById(R.id.profile_pic)).getDrawable() != null);
        View prize = toolbar.findViewById(R.id.prize_button);
        // The prize is hidden at 90 points. It shows once the score is set to the museum's gift
        // score, and hides again when all gifts are given.
        assertEquals(View.GONE, prize.getVisibility());
        ((ScoreToolbar) toolbar).showIconTooltip(null); // the gift icon's tooltip holds the clicks until it goes
        PopupWindow tooltip = popup(null);
        toolbar.findViewById(R.id.leaderboard_button).performClick();
        // Idling runs any start the click posted, so the null check below is not just early.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(paths).peekNextStartedActivity());
        tooltip.dismiss();
        toolbar.findViewById(R.id.leaderboard_button).performClick();
        assertEquals(LeaderboardActivity.class.getName(), next(paths).getComponent().getClassName());

        scores.setScore("choose1", Museum.get().getGiftScore());
        assertEquals(View.VISIBLE, prize.getVisibility());
        // Giving the museum's maximum number of gifts leaves none, which hides the prize even with
        // enough points.
        giftsGiven(Museum.get().getMaxGifts());
        assertEquals(View.GONE, prize.getVisibility());
        giftsGiven(0); // back to the data file's count for the tests after this one
    }

    @Test
    public void choosingHebrewOnTheMainScreenRecreatesItRightToLeft() {
        // The true argument makes the main screen open the path list by itself, and the first
        // assertion consumes that start.
        MainActivity main = open(MainActivity.class, MainActivity.getIntent(mApp, true));
        assertEquals(PathListActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.flag).performClick();
        PopupWindow tooltip = popup(null);
        RecyclerView languages = (RecyclerView) tooltip.getContentView().findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> languages.getChildCount() == 2);
        // Row 1 is Hebrew. The click changes the locale and the main screen is recreated, which is
        // why the test waits for mTop to hold a new activity.
        languages.getChildAt(1).performClick();
        TestSupport.waitUntil(() -> mTop.get() != main);

        Activity hebrew = mTop.get();
        // "iw" is the code that Java's Locale uses for Hebrew.
        assertEquals("iw", LanguageStore.get(mApp).getCurrentLocaleString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, hebrew.getWindow().getDecorView().getLayoutDirection());
        // The recreated screen does not open the path list by itself a second time.
        assertNull(shadowOf(hebrew).peekNextStartedActivity());
        hebrew.findViewById(R.id.main_discover_button).performClick();
        PathListActivity paths = open(PathListActivity.class, next(hebrew));
        // In Hebrew the first path row is p2, where in English it is p1.
        assertEquals("p2", ((PathItemListAdapter.PathItemViewHolder) list(paths).getChildViewHolder(row(paths, 0))).getPathId());
    }

    @Test
    public void theFirstListScreenShowsTheToolbarTooltipsInTurnThenNeverAgain() {
        giftsRemainAsTheDataFileHolds();
        // Without the flag, the first list screen runs the onboarding tooltips.
        prefs().edit().remove("onboarding").commit();
        PathListActivity paths = open(PathListActivity.class, PathListActivity.getPathListActivityIntent(mApp));
        PopupWindow scorebar = popup(null);
        assertEquals(mApp.getString(R.string.tooltip_scorebar), tooltipText(scorebar));
        row(paths, 0).performClick();
        // While a tooltip shows, clicks on the list start nothing.
        assertNull(shadowOf(paths).peekNextStartedActivity());

        scorebar.dismiss();
        PopupWindow leaderboard = popup(scorebar);
        assertEquals(mApp.getString(R.string.tooltip_leaderboard), tooltipText(leaderboard));
        leaderboard.dismiss();
        PopupWindow threshold = popup(leaderboard);
        assertEquals(mApp.getString(R.string.toolbar_tooltip_body_threshold, 500), tooltipText(threshold));
        threshold.dismiss();
        // The click is repeated inside the wait because clicks open up only some time after the
        // last tooltip is dismissed.
        TestSupport.waitUntil(() -> {
            row(paths, 0).performClick();
            return shadowOf(paths).peekNextStartedActivity() != null;
        });
        // Finishing the sequence stores the onboarding flag, so the next screen shows no tooltip.
        assertTrue(prefs().getBoolean("onboarding", false));

        open(GalleriesListActivity.class, next(paths));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void backOnTheGalleriesOfTheOnlyPathAsksWhetherToLeave() {
        List<Museum> museums = new ArrayList<>();
        // The museum list comes from the API. The callback fills museums, and the wait below lasts
        // until it has done so.
        TelveroAPI.get().fetchMuseums(new Callback<List<Museum>>() {
            @Override
            public void onResponse(Call<List<Museum>> call, Response<List<Museum>> response) {
                museums.addAll(response.body());
            }

            @Override
            public void onFailure(Call<List<Museum>> call, Throwable t) {
            }
        });
        TestSupport.waitUntil(() -> !museums.isEmpty());
        MuseumSelectActivity select = open(MuseumSelectActivity.class,
                MuseumSelectActivity.createIntent(mApp, new ArrayList<>(museums)));
        RecyclerView cards = (RecyclerView) select.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> cards.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View card = cards.getChildAt(i);
            // The card is picked by museum id, not by position, since the order of the cards is
            // not relied on.
            if ("harbor".equals(((MuseumsAdapter.MuseumItemViewHolder) cards.getChildViewHolder(card)).getMuseum().getID())) {
                card.performClick();
            }
        }
        MainActivity main = open(MainActivity.class, next(select));
        // The harbor museum has a single path, so discover opens its galleries directly.
        TestSupport.waitUntil(() -> TelveroDatabase.get().getPaths().size() == 1);
        main.findViewById(R.id.main_discover_button).performClick();
        Intent intent = next(main);
        assertEquals(GalleriesListActivity.class.getName(), intent.getComponent().getClassName());

        GalleriesListActivity galleries = open(GalleriesListActivity.class, intent);
        navigation(galleries).performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Leave the app?", text(exit.getWindow().getDecorView(), android.R.id.message));
        // Choosing no closes the prompt and keeps the galleries screen open.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(galleries.isFinishing());
    }

    /** Starts a screen as Android does, stopping the one below it. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The screen below is stopped first, as Android does when another screen covers it.
        if (mTop != null) {
            mTop.pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(controller);
        mTop = controller;
        return controller.get();
    }

    private static Intent next(Activity activity) {
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent queued and get removes it, so a later call sees the screen's
        // following start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycleview);
    }

    private static View row(Activity activity, int index) {
        RecyclerView list = list(activity);
        // Rows appear only after layout, so this waits until the index exists.
        TestSupport.waitUntil(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int litStars(View stars) {
        ViewGroup group = (ViewGroup) stars;
        // Drawables loaded from the same resource are expected to share one ConstantState, so an
        // identity comparison tells a full star from any other.
        Object lit = group.getContext().getResources().getDrawable(R.drawable.star_full, null).getConstantState();
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            count += ((ImageView) group.getChildAt(i)).getDrawable().getConstantState() == lit ? 1 : 0;
        }
        return count;
    }

    private static View navigation(Activity activity) {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.score_toolbar);
        // The toolbar's navigation button is taken as its first ImageButton child; the method
        // fails if there is none.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** The tooltip shown after the given one (or the first one). */
    private static PopupWindow popup(PopupWindow previous) {
        TestSupport.waitUntil(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The popup must be showing and differ from previous, so an earlier tooltip is never
            // returned again.
            return latest != null && latest != previous && latest.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String tooltipText(PopupWindow tooltip) {
        List<View> views = new ArrayList<>();
        views.add(tooltip.getContentView());
        // Breadth-first search: the list grows while it is walked, and the first TextView reached,
        // which is the shallowest, gives the text.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString();
            }
            if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                    views.add(((ViewGroup) view).getChildAt(j));
                }
            }
        }
        throw new AssertionError("no text");
    }

    /** Waits for the museum's gift count, which the database stand-in starts with from its data file. */
    private static void giftsRemainAsTheDataFileHolds() {
        TestSupport.waitUntil(() -> MuseumStateManager.get().sharedDataManager.areThereGiftsAvailable());
    }

    private void giftsGiven(long count) {
        FirebaseDatabase.getInstance().getReference().child("museums").child(Museum.get().getID())
                .child("gifts_given_count").setValue(count);
        // Waits until availability matches the new count. A count of 0, below the maximum, gives
        // true; the maximum itself gives false.
        TestSupport.waitUntil(() -> MuseumStateManager.get().sharedDataManager.areThereGiftsAvailable() == (count < Museum.get().getMaxGifts()));
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return mApp.getSharedPreferences("CommonPreferences", 0);
    }
}
