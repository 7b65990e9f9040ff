/*
 * Covers app start through SplashActivity, which loads the museum and its database from the
 * content server and then opens sign-in. It also covers what the splash does when the server is
 * unreachable or answers with HTTP 500, and the reload button. It covers the museum list, which
 * opens MuseumSelectActivity, where a tap sets the current museum. A last test checks that one
 * sign-in is announced once on the event bus. setUp empties the database paths and descriptions so
 * each test sees a fresh load. The failure tests stop the shared server and later start one again
 * on the same port, because the base URL setting is read only once.
 */
package com.telvero.museloopgeneric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;
import com.telvero.museloopgeneric.activities.MuseumSelectActivity;
import com.telvero.museloopgeneric.activities.SignInActivity;
import com.telvero.museloopgeneric.activities.SplashActivity;
import com.telvero.museloopgeneric.dispatchers.TelveroDispatcher;
import com.telvero.museloopgeneric.firebase.FirebaseStateListener;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.models.TelveroDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        // Most tests here build the splash themselves instead of calling launch, so the server is
        // started explicitly.
        TestSupport.startServer();
        FirebaseAuth.getInstance().signOut();
        TelveroDatabase.get().setPaths(new ArrayList<>());
        TelveroDatabase.get().setGameDescriptions(new ArrayList<>());
    }

    @Test
    public void splashLoadsTheFlavorMuseumAndItsDatabaseThenOpensSignIn() {
        // setup() runs create, start and resume, so the museum request begins at once.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowActivity shadow = shadowOf(splash);
        // The next screen is read only after it was started, and the splash is destroyed after
        // that.
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        controller.pause().stop().destroy();

        Intent next = shadow.getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // The build's own museum, sample, is set before sign-in opens.
        assertEquals("sample", Museum.get().getID());
        // The database can finish loading after the sign-in screen is started, so it is awaited
        // separately.
        TestSupport.waitUntil(() -> TelveroDatabase.get().isLoaded());
        // The server's sample museum has two paths.
        assertEquals(2, TelveroDatabase.get().getPaths().size());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serverDownShowsTheErrorToastAndTheReloadButton() throws Exception {
        ActivityController<SplashActivity> splash = splashWithServerDown();
        assertEquals(splash.get().getString(R.string.museum_activity_error_text), ShadowToast.getTextOfLatestToast());
        // On failure the progress bar is gone, while the reload button shows.
        assertEquals(View.GONE, splash.get().findViewById(R.id.progress_bar).getVisibility());
        splash.pause().stop().destroy();
    }

    @Test
    public void anHttpErrorForTheMuseumOrTheListShowsTheErrorAndTheReloadButton() throws Exception {
        // The failing server must take the same port, since the app keeps the base URL it read
        // first.
        int port = TestSupport.server.port();
        TestSupport.server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        try {
            View reload = splash.get().findViewById(R.id.reload_button);
            TestSupport.waitUntil(() -> reload.getVisibility() == View.VISIBLE);
            assertEquals(splash.get().getString(R.string.museum_activity_error_text), ShadowToast.getTextOfLatestToast());

            // A new toast is detected by the count going up, since the text would be the same as
            // the first one.
            int toasts = ShadowToast.shownToastCount();
            splash.get().onLocationReceived(null); // the list, as a build without a museum of its own asks for it
            TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(View.VISIBLE, reload.getVisibility());
        } finally {
            splash.pause().stop().destroy();
            failing.stop(0);
            // The normal server comes back on the old port, so the tests that follow can reach it.
            TestSupport.server = ContentServer.start(port);
        }
    }

    @Test
    public void reloadLoadsTheMuseumAgainAndTheListOpensTheMuseumScreenWhereATapSetsTheMuseum() throws Exception {
        ActivityController<SplashActivity> splash = splashWithServerDown();
        ShadowActivity shadow = shadowOf(splash.get());
        // The server is running again here, so reload succeeds and opens sign-in.
        splash.get().findViewById(R.id.reload_button).performClick();
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("sample", Museum.get().getID());

        splash.get().onLocationReceived(null); // the list, as a build without a museum of its own asks for it
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        // The intent is taken before the splash is destroyed and used after.
        splash.pause().stop().destroy();
        assertEquals(MuseumSelectActivity.class.getName(), next.getComponent().getClassName());

        // The intent goes through a parcel so the Museum extras arrive as Android would deliver
        // them.
        ActivityController<MuseumSelectActivity> select = Robolectric.buildActivity(MuseumSelectActivity.class, parcelled(next)).setup();
        RecyclerView list = (RecyclerView) select.get().findViewById(R.id.recycler_view);
        // The list shows both museums, sample and harbor.
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        // The item at position 1 is harbor, as the next assertion shows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("harbor", Museum.get().getID());
        assertEquals(SignInActivity.class.getName(), shadowOf(select.get()).getNextStartedActivity().getComponent().getClassName());
        // the sample's two paths are still held until the harbor's database arrives
        TestSupport.waitUntil(() -> TelveroDatabase.get().getPaths().size() == 1);
        select.pause().stop().destroy();
    }

    @Test
    public void aSignInIsAnnouncedOnceHoweverOftenTheSplashOpened() {
        // Opening the splash twice is what could register the listener twice. One event is still
        // expected.
        TestSupport.launch();
        TestSupport.launch();
        AtomicInteger announced = new AtomicInteger();
        Object counter = new Object() {
            @Subscribe
            public void onUserChanged(FirebaseStateListener.UserChangedEvent event) {
                announced.incrementAndGet();
            }
        };
        // The test's counter is registered on the app's dispatcher to receive UserChangedEvent.
        TelveroDispatcher dispatcher = TelveroDispatcher.get(new Bus());
        dispatcher.register(counter);
        try {
            FirebaseAuth.getInstance().signInAnonymously();
            TestSupport.waitUntil(() -> announced.get() > 0);
            assertEquals(1, announced.get());
        } finally {
            // Unregistering in finally keeps the counter from seeing events in later tests.
            dispatcher.unregister(counter);
        }
    }

    /** The intent as the other activity receives it from Android: written to a parcel and read back. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel is rewound to its start before the copy reads it.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Without the app's class loader, the Museum extras could not be read back from the copy's
        // bundle.
        copy.setExtrasClassLoader(Museum.class.getClassLoader());
        // The copy is fully built by this point, so the parcel can go back to the pool.
        parcel.recycle();
        return copy;
    }

    /** Opens the splash while the content server is down (then brings it back on the same port). */
    private ActivityController<SplashActivity> splashWithServerDown() throws Exception {
        int port = TestSupport.server.port();
        TestSupport.server.stop();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        View reload = splash.get().findViewById(R.id.reload_button);
        try {
            // The reload button appearing marks that the load failed. The server is restarted even
            // if the wait times out.
            TestSupport.waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        } finally {
            TestSupport.server = ContentServer.start(port);
        }
        return splash;
    }
}
