/*
 * Drives SignInActivity under Robolectric through its email, Google and Facebook sign-in paths.
 * setUp signs out of Firebase first. It then builds the activity from the intent
 * TestSupport.launch returns, which is the screen the splash opened once the sample museum and its
 * database were in place. The helpers click, submit and assertEnteredMain are layered: submit
 * fills the two fields and clicks, and assertEnteredMain waits for the MainActivity start the app
 * makes after sign-in. tearDown destroys the activity and clears the process-wide Facebook token,
 * which one test sets.
 */
package com.telvero.museloopgeneric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.telvero.museloopgeneric.actions.ActionCreator;
import com.telvero.museloopgeneric.activities.MainActivity;
import com.telvero.museloopgeneric.activities.SignInActivity;
import com.telvero.museloopgeneric.firebase.PublicUserDataManager;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.user.UserStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Kept so tearDown can run the activity through pause, stop and destroy.
     */
    private ActivityController<SignInActivity> controller;
    private SignInActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // Each test must begin with no current user, since several assert that the user is still
        // null after a failed or cancelled attempt.
        FirebaseAuth.getInstance().signOut();
        // The intent the splash started is reused, so the activity gets the same extras it would
        // get in the app.
        Intent intent = TestSupport.launch();
        controller = Robolectric.buildActivity(SignInActivity.class, intent).setup();
        activity = controller.get();
        shadow = shadowOf(activity);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // The Facebook test sets a static current token; clearing it here keeps it from reaching
        // later tests.
        AccessToken.setCurrentAccessToken(null);
    }

    // ButterKnife's click listeners take one click per looper turn.
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(String email, String name) {
        ((EditText) activity.findViewById(R.id.email).findViewById(R.id.text)).setText(email);
        ((EditText) activity.findViewById(R.id.name).findViewById(R.id.text)).setText(name);
        click(R.id.email_sign_in_submit);
    }

    private void assertEnteredMain() {
        // Sign-in finishes on other threads, so the start is polled for. getNextStartedActivity
        // then consumes it.
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emailSignInStoresNameAndEmailAndEntersMain() {
        // Users posted earlier in this JVM stay on the shared server. The current count is
        // therefore the index of the one this test adds: with 3 already there, the new entry is at
        // index 3.
        int posted = TestSupport.server.users().size();
        // This opens the email form that submit fills.
        click(R.id.email_sign_in);
        submit("ada@example.com", "Ada1");
        assertEnteredMain();

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("Ada1", user.getDisplayName());
        assertEquals("ada@example.com", user.getEmail());
        // Map.of makes this an exact match, so public/info holds these two keys and no others.
        assertEquals(Map.of("display_name", "Ada1", "email", "ada@example.com"),
                TestSupport.read("users/" + user.getUid() + "/public/info"));
        PublicUserDataManager profile = UserStateManager.get().publicUserDataManager;
        // The profile is filled asynchronously after sync, so its fields are polled for.
        profile.sync();
        TestSupport.waitUntil(() -> "Ada1".equals(profile.getDisplayName()));
        assertEquals("ada@example.com", profile.getEmail());
        TestSupport.waitUntil(() -> TestSupport.server.users().size() > posted);
        // The display name is posted as first_name, and the provider is named Email.
        assertEquals("{\"first_name\":\"Ada1\",\"email\":\"ada@example.com\",\"provider\":\"Email\"}",
                TestSupport.server.users().get(posted));
    }

    @Test
    public void invalidEmailOrNameShowsTheValidationErrorAndCancelGoesBack() {
        // Both bad inputs produce the same toast: a malformed email and a name that contains a
        // space.
        String error = activity.getString(R.string.email_validation_error);
        click(R.id.email_sign_in);
        submit("not-an-email", "Ada1");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Resetting stops the second assertion from passing on the first toast.
        ShadowToast.reset();
        submit("ada@example.com", "Ada 1");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Cancel shows the switcher's first child again, and back then closes the screen.
        click(R.id.cancel_button);
        assertEquals(0, ((android.widget.ViewSwitcher) activity.findViewById(R.id.view_switcher)).getDisplayedChild());
        click(R.id.back_button);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void googleButtonStartsItsFlowAndAnEmptyResultHidesTheDialog() {
        click(R.id.google_sign_in);
        // A dialog is shown as soon as the Google flow starts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The started activity is Play services' sign-in hub, so the flow goes through Google's
        // own screen.
        Intent flow = shadow.getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                flow.getComponent().getClassName());

        // A cancelled result with no data intent hides the dialog and signs no one in.
        shadow.receiveResult(flow, Activity.RESULT_CANCELED, null);
        assertFalse(dialog.isShowing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void facebookCancelShowsTheServerError() {
        click(R.id.facebook_sign_in);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Intent flow = shadow.getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", flow.getComponent().getClassName());

        // A cancelled Facebook login is reported with the generic server-error toast, not with a
        // message of its own.
        shadow.receiveResult(flow, Activity.RESULT_CANCELED, null);
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.SERVER_ERROR), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookSuccessSignsInWithTheTokenAndEntersOnceTheDatabaseLoads() {
        // Emptying paths and descriptions leaves the database unloaded, as TestSupport.launch does
        // before it waits for isLoaded. MainActivity must then wait for loadDatabase.
        TelveroDatabase.get().setPaths(new ArrayList<>());
        TelveroDatabase.get().setGameDescriptions(new ArrayList<>());
        // The app id must match the app's resource. An expiry of Long.MAX_VALUE keeps the token
        // from ever counting as expired.
        AccessToken token = new AccessToken("fb-token", activity.getString(R.string.facebook_app_id), "42",
                Collections.singleton("email"), null, null, new Date(Long.MAX_VALUE), null, null);
        // Set as LoginManager does before onSuccess: FacebookUtil's Graph /me request reads the current token.
        AccessToken.setCurrentAccessToken(token);
        // Compared at the end: this flow adds no entry to the server's user list.
        int posted = TestSupport.server.users().size();
        // The SDK's executor and domain are static, so both are saved and restored in finally for
        // later tests.
        Executor executor = FacebookSdk.getExecutor();
        String domain = FacebookSdk.getFacebookDomain();
        // The Graph /me request fails, as with no network: its host does not exist, and it is sent at once.
        FacebookSdk.setFacebookDomain("invalid");
        FacebookSdk.setExecutor(Runnable::run);
        try {
            // onSuccess is called as the Facebook callback directly, skipping LoginManager and
            // FacebookActivity.
            activity.onSuccess(new LoginResult(token, token.getPermissions(), Collections.emptySet()));
        } finally {
            FacebookSdk.setExecutor(executor);
            FacebookSdk.setFacebookDomain(domain);
        }
        // The Firebase credential sign-in completes off the main thread.
        TestSupport.waitUntil(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Even with the user signed in and the looper idle, MainActivity is not started while the
        // database is not loaded.
        assertNull(shadow.peekNextStartedActivity());

        // Loading the sample database is what lets the waiting sign-in go on to MainActivity.
        ActionCreator.get().loadDatabase("sample");
        assertEnteredMain();
        assertEquals(posted, TestSupport.server.users().size());
    }
}
