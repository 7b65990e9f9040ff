/*
 * Tests the data layer through the same calls the screens make. Actions from ActionCreator go
 * through an Otto-backed dispatcher to whichever store is registered, the sample museum JSON fills
 * the TelveroDatabase singleton, and scores and gift counts go to and come back from Firebase
 * Realtime Database. Each test registers only the store it checks and unregisters it afterwards,
 * because the dispatcher, stores and database are shared singletons. Museum IDs carry
 * System.nanoTime(), so every database write lands under a fresh, empty node. Asynchronous results
 * are awaited with TestSupport.waitUntil.
 */
package com.telvero.museloopgeneric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.telvero.museloopgeneric.actions.ActionCreator;
import com.telvero.museloopgeneric.dispatchers.TelveroDispatcher;
import com.telvero.museloopgeneric.firebase.FirebaseDatabaseConstants;
import com.telvero.museloopgeneric.firebase.MuseumSharedDataManager;
import com.telvero.museloopgeneric.firebase.MuseumStateManager;
import com.telvero.museloopgeneric.firebase.ScoreManager;
import com.telvero.museloopgeneric.models.Gallery;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.models.games.ChooseGame;
import com.telvero.museloopgeneric.models.games.GameSession;
import com.telvero.museloopgeneric.models.games.ISpyGame;
import com.telvero.museloopgeneric.models.games.PuzzleGame;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.stores.MuseumDbStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The data layer as the screens join it: actions to stores, the database JSON, scores in the database. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Stores join this dispatcher for one test at a time, so an action reaches only the store
     * being checked.
     */
    private final TelveroDispatcher dispatcher = TelveroDispatcher.get(new Bus());

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Loads "sample" and checks the parsed tree: the order of paths and stations, lookups by ID,
     * and that each station's game is a concrete game subclass.
     */
    @Test
    public void loadDatabaseActionReadsTheMuseumJsonIntoOrderedTypedPathsGalleriesAndStations() {
        // Emptying the singleton's lists first means the index and lookup checks below can only
        // pass on what this load adds.
        TelveroDatabase.get().setPaths(new ArrayList<>());
        TelveroDatabase.get().setGameDescriptions(new ArrayList<>());
        dispatcher.register(MuseumDbStore.get());
        ActionCreator.get().loadDatabase("sample");
        // Loading is asynchronous, so the store stays registered until the database reports it is
        // loaded, and only then leaves the dispatcher.
        TestSupport.waitUntil(() -> TelveroDatabase.get().isLoaded());
        dispatcher.unregister(MuseumDbStore.get());

        TelveroDatabase db = TelveroDatabase.get();
        // Index 1 being "p2" shows that paths keep the order of the JSON.
        assertEquals("p2", db.getPaths().get(1).getID());
        assertEquals(2, db.getPath("p1").getGalleryList().size());
        Gallery g1 = db.getGallery("p1", "g1");
        assertEquals(Arrays.asList("choose1", "ispy1", "puzzle1"), g1.getStations());
        // Each station's game comes back as ChooseGame, ISpyGame or PuzzleGame, so the game's kind
        // decides its class.
        assertTrue(g1.getStationList().get(0).getGame() instanceof ChooseGame);
        assertTrue(g1.getStationList().get(1).getGame() instanceof ISpyGame);
        assertTrue(g1.getStation("puzzle1").getGame() instanceof PuzzleGame);
        assertEquals("puzzle", db.getGameDescription("puzzle").getID());
    }

    /**
     * A locale change applies only when the museum lists that language: "iw" is refused while only
     * "en" is supported and accepted once "iw" is added.
     */
    @Test
    public void changeLocaleActionSwitchesTheLanguageOnlyToOneTheMuseumSupports() {
        LanguageStore languages = LanguageStore.get(RuntimeEnvironment.getApplication());
        dispatcher.register(languages);
        try {
            // A mutable ArrayList is passed because Arrays.asList returns a fixed-size list.
            languages.setSupportedMuseumLanguages(new ArrayList<>(Arrays.asList("en")));
            ActionCreator.get().changeLocale("iw");
            assertEquals(new Locale("en"), languages.getCurrentLocale());

            languages.setSupportedMuseumLanguages(new ArrayList<>(Arrays.asList("en", "iw")));
            ActionCreator.get().changeLocale("iw");
            assertEquals(new Locale("iw"), languages.getCurrentLocale());
        } finally {
            // Switching back to "en" and unregistering in finally keeps a failed assertion from
            // leaving another language or a registered store for later tests.
            ActionCreator.get().changeLocale("en");
            dispatcher.unregister(languages);
        }
    }

    @Test
    public void savedScoreIsInTheUsersDatabaseAndReadBackByAFreshManager() {
        // The anonymous user's UID and the fresh museum ID together name the score node, so it
        // starts empty for this test.
        FirebaseAuth.getInstance().signInAnonymously();
        Museum.set(new Gson().fromJson("{\"ID\":\"data" + System.nanoTime() + "\",\"Languages\":[\"en\"]}", Museum.class));
        new ScoreManager().setScore("choose1", 80);

        DataSnapshot stored = TestSupport.snapshot(FirebaseDatabaseConstants.scoreRef(
                FirebaseAuth.getInstance().getCurrentUser().getUid(), Museum.get().getID()));
        // Scores are kept as children of that node, each readable as a GameSession; the only child
        // holds 80.
        assertEquals(80, stored.getChildren().iterator().next().getValue(GameSession.class).score);

        // Every value seen at the score node is recorded while a new manager syncs, so a null in
        // the list would mean the node was removed along the way.
        List<Object> remote = new ArrayList<>();
        ValueEventListener watch = new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                remote.add(s.getValue());
            }

            public void onCancelled(DatabaseError e) {
            }
        };
        DatabaseReference scores = FirebaseDatabaseConstants.scoreRef(FirebaseAuth.getInstance().getCurrentUser().getUid(),
                Museum.get().getID());
        scores.addValueEventListener(watch);
        ScoreManager fresh = new ScoreManager();
        fresh.sync();
        TestSupport.waitUntil(() -> fresh.played("choose1"));
        assertEquals(80, fresh.score("choose1"));
        // A single setScore call counts as one try.
        assertEquals(1, fresh.tries("choose1"));
        scores.removeEventListener(watch);
        assertFalse(remote.contains(null)); // reading the scores never deletes them
    }

    /**
     * The shared data manager must follow only the museum set last, and a gift it gives must add
     * to the count already stored, even when another device has just written it.
     */
    @Test
    public void giftCountFollowsTheCurrentMuseumAndCountsEveryDevicesGift() {
        FirebaseAuth.getInstance().signInAnonymously();
        DatabaseReference museums = FirebaseDatabase.getInstance().getReference().child("museums");
        String a = "giftsA" + System.nanoTime();
        String b = "giftsB" + System.nanoTime();
        // Both counts start at 0 and both museums allow 2 gifts, so gifts are available until a
        // count reaches 2.
        museums.child(a).child("gifts_given_count").setValue(0L);
        museums.child(b).child("gifts_given_count").setValue(0L);
        MuseumSharedDataManager shared = MuseumStateManager.get().sharedDataManager;
        // The manager syncs to museum a first and then to b; after that only b's count may matter.
        Museum.set(museum(a));
        shared.sync();
        Museum.set(museum(b));
        shared.sync();
        TestSupport.waitUntil(shared::areThereGiftsAvailable);

        museums.child(a).child("gifts_given_count").setValue(2L); // the other museum gives its last gift
        // Waiting until the stored value is 2 makes sure a's write has landed before checking that
        // the manager did not react to it.
        TestSupport.waitUntil(() -> Long.valueOf(2).equals(TestSupport.read("museums/" + a + "/gifts_given_count")));
        assertTrue(shared.areThereGiftsAvailable());
        assertEquals(0L, TestSupport.read("museums/" + b + "/gifts_given_count"));

        museums.child(b).child("gifts_given_count").setValue(1L); // another device, just before this one
        // The increase builds on the 1 written just before, so 1 + 1 gives 2 rather than 0 + 1; at
        // 2 of MaxGifts 2 no gift is left.
        shared.increaseGivenGiftCount();
        assertEquals(2L, TestSupport.read("museums/" + b + "/gifts_given_count"));
        TestSupport.waitUntil(() -> !shared.areThereGiftsAvailable());
    }

    /**
     * Builds a museum from JSON with English only and a limit of two gifts.
     */
    private static Museum museum(String id) {
        return new Gson().fromJson("{\"ID\":\"" + id + "\",\"Languages\":[\"en\"],\"MaxGifts\":2}", Museum.class);
    }
}
