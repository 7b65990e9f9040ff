package com.telvero.museloopgeneric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.telvero.museloopgeneric.actions.ActionCreator;
import com.telvero.museloopgeneric.dispatchers.TelveroDispatcher;
import com.telvero.museloopgeneric.firebase.FirebaseDatabaseConstants;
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
import java.util.Locale;

/** The data layer as the screens join it: actions to stores, the database JSON, scores in the database. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final TelveroDispatcher dispatcher = TelveroDispatcher.get(new Bus());

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void loadDatabaseActionReadsTheMuseumJsonIntoOrderedTypedPathsGalleriesAndStations() {
        TelveroDatabase.get().setPaths(new ArrayList<>());
        TelveroDatabase.get().setGameDescriptions(new ArrayList<>());
        dispatcher.register(MuseumDbStore.get());
        ActionCreator.get().loadDatabase("sample");
        TestSupport.waitUntil(() -> TelveroDatabase.get().isLoaded());
        dispatcher.unregister(MuseumDbStore.get());

        TelveroDatabase db = TelveroDatabase.get();
        assertEquals("p2", db.getPaths().get(1).getID());
        assertEquals(2, db.getPath("p1").getGalleryList().size());
        Gallery g1 = db.getGallery("p1", "g1");
        assertEquals(Arrays.asList("choose1", "ispy1", "puzzle1"), g1.getStations());
        assertTrue(g1.getStationList().get(0).getGame() instanceof ChooseGame);
        assertTrue(g1.getStationList().get(1).getGame() instanceof ISpyGame);
        assertTrue(g1.getStation("puzzle1").getGame() instanceof PuzzleGame);
        assertEquals("puzzle", db.getGameDescription("puzzle").getID());
    }

    @Test
    public void changeLocaleActionSwitchesTheLanguageOnlyToOneTheMuseumSupports() {
        LanguageStore languages = LanguageStore.get(RuntimeEnvironment.getApplication());
        dispatcher.register(languages);
        try {
            languages.setSupportedMuseumLanguages(new ArrayList<>(Arrays.asList("en")));
            ActionCreator.get().changeLocale("iw");
            assertEquals(new Locale("en"), languages.getCurrentLocale());

            languages.setSupportedMuseumLanguages(new ArrayList<>(Arrays.asList("en", "iw")));
            ActionCreator.get().changeLocale("iw");
            assertEquals(new Locale("iw"), languages.getCurrentLocale());
        } finally {
            ActionCreator.get().changeLocale("en");
            dispatcher.unregister(languages);
        }
    }

    @Test
    public void savedScoreIsInTheUsersDatabaseAndReadBackByAFreshManager() {
        FirebaseAuth.getInstance().signInAnonymously();
        Museum.set(new Gson().fromJson("{\"ID\":\"data" + System.nanoTime() + "\",\"Languages\":[\"en\"]}", Museum.class));
        new ScoreManager().setScore("choose1", 80);

        DataSnapshot stored = TestSupport.snapshot(FirebaseDatabaseConstants.scoreRef(
                FirebaseAuth.getInstance().getCurrentUser().getUid(), Museum.get().getID()));
        assertEquals(80, stored.getChildren().iterator().next().getValue(GameSession.class).score);

        ScoreManager fresh = new ScoreManager();
        fresh.sync();
        TestSupport.waitUntil(() -> fresh.played("choose1"));
        assertEquals(80, fresh.score("choose1"));
        assertEquals(1, fresh.tries("choose1"));
    }
}
