package com.telvero.museloopgeneric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.telvero.museloopgeneric.activities.SignInActivity;
import com.telvero.museloopgeneric.activities.SplashActivity;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.models.TelveroDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void splashLoadsTheFlavorMuseumAndItsDatabaseThenOpensSignIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);

        Intent next = shadow.getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sample", Museum.get().getID());
        TestSupport.waitUntil(() -> TelveroDatabase.get().isLoaded());
        assertEquals(2, TelveroDatabase.get().getPaths().size());
        assertTrue(splash.isFinishing());
    }
}
