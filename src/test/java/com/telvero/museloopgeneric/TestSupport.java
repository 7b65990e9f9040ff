package com.telvero.museloopgeneric;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telvero.museloopgeneric.activities.SplashActivity;
import com.telvero.museloopgeneric.models.TelveroDatabase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * Shared by the tests: one content stand-in server per test JVM (the base URL setting is read once),
 * and a wait that runs the main looper while the network and background threads do their work.
 */
public final class TestSupport {
    public static ContentServer server;

    private TestSupport() {
    }

    public static synchronized ContentServer startServer() {
        if (server == null) {
            try {
                server = ContentServer.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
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
        TelveroDatabase.get().setPaths(new ArrayList<>());
        TelveroDatabase.get().setGameDescriptions(new ArrayList<>());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowActivity shadow = shadowOf(splash.get());
        waitUntil(() -> shadow.peekNextStartedActivity() != null && TelveroDatabase.get().isLoaded());
        splash.pause().stop().destroy();
        return shadow.getNextStartedActivity();
    }

    /** Runs the main looper (advancing its clock with real time) until the condition holds, 10 s at most. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
