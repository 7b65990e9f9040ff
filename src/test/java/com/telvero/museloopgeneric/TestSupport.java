package com.telvero.museloopgeneric;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telvero.museloopgeneric.activities.SplashActivity;
import com.telvero.museloopgeneric.models.TelveroDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import contentserver.ContentServer;

/**
 * Shared by the tests: one content stand-in server per test JVM (the base URL setting is read once),
 * and a wait that runs the main looper while the network and background threads do their work.
 */
public final class TestSupport {
    public static ContentServer server;

    private TestSupport() {
    }

    /**
     * Also keeps the Facebook SDK, which each screen starts, from binding to the Google ad-id service: Robolectric
     * never connects it, so each start would hold a thread of the AsyncTask pool forever, until the app's own
     * AsyncTasks (the games' image loading) no longer run.
     */
    public static synchronized ContentServer startServer() {
        // Outside the null check: it is declared on the current test's application, so every call
        // repeats it.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port.
                server = ContentServer.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            // Set only with the first server; restarts reuse its port, so this URL stays valid.
            System.setProperty("telvero.base_url", server.baseUrl());
        }
        return server;
    }

    /**
     * Opens the app as Android does (SplashActivity on the stand-in server), waits until the sample museum and
     * a freshly loaded database are in place, closes the splash and returns the intent of the screen it opened.
     */
    public static Intent launch() {
        startServer();
        // Run before any screen so clicks blocked by an earlier test are accepted again.
        enableClicks();
        // Emptied so the isLoaded wait below is met only by the load this splash starts.
        TelveroDatabase.get().setPaths(new ArrayList<>());
        TelveroDatabase.get().setGameDescriptions(new ArrayList<>());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowActivity shadow = shadowOf(splash.get());
        // The next screen and the database load can finish in either order, so both are awaited.
        waitUntil(() -> shadow.peekNextStartedActivity() != null && TelveroDatabase.get().isLoaded());
        splash.pause().stop().destroy();
        return shadow.getNextStartedActivity();
    }

    /**
     * ButterKnife ignores clicks after one until a runnable the click posts has run; a test that ended before its
     * looper ran it would leave every later test's clicks ignored.
     */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so no instance is passed.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (advancing its clock with real time) until the condition holds, 30 s at most. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Advances the looper clock by 50 ms so delayed posts run; the condition is checked
            // only after a pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which is the only way out of the loop besides success.
                fail("condition not reached in 30 s");
            }
            try {
                // Gives network and background threads real time between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The value at a path of the database stand-in, read as the app reads it. */
    public static Object read(String path) {
        // getValue() gives null when nothing is stored at the path.
        return snapshot(FirebaseDatabase.getInstance().getReference().child(path)).getValue();
    }

    public static DataSnapshot snapshot(DatabaseReference ref) {
        AtomicReference<DataSnapshot> snapshot = new AtomicReference<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                snapshot.set(s);
            }

            // A cancelled read leaves the snapshot null, so the wait below fails after 30 s.
            public void onCancelled(DatabaseError e) {
            }
        });
        waitUntil(() -> snapshot.get() != null);
        return snapshot.get();
    }
}
