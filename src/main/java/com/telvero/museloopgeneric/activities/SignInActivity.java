/*
 * Presents a sign-in screen with Google, Facebook and an email-plus-name path, each of which ends
 * in a Firebase sign-in and a user record posted through TelveroAPI. Google and Facebook return
 * their results through onActivityResult. That method feeds the Facebook callback manager and
 * handles the Google result itself, and both paths then exchange the provider token for a Firebase
 * credential. A signed-in user reaches mAuthListener, which opens MainActivity at once if the
 * museum database is loaded, or otherwise sets mWaitingForDatabase so onDatabaseLoaded enters
 * later. The single mDialog field holds the progress dialog shown when an attempt starts; it is
 * dismissed on failure paths, in onDatabaseLoaded, and released in onDestroy.
 */
package com.telvero.museloopgeneric.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.network.TelveroAPI;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.stores.MuseumDbStore;
import com.telvero.museloopgeneric.user.DatabaseUser;
import com.telvero.museloopgeneric.utils.FacebookUtil;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.utils.Misc;
import com.telvero.museloopgeneric.views.ShadyIconButton;
import com.telvero.museloopgeneric.views.ShadyIconEditText;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because enableAutoManage reports Google API connection
 * failures to this activity, and FacebookCallback so LoginManager delivers Facebook outcomes to
 * onSuccess, onCancel and onError.
 */
public class SignInActivity extends TelveroBaseActivity
        implements GoogleApiClient.OnConnectionFailedListener, FacebookCallback<LoginResult> {

    /**
     * Request code for the Google sign-in activity; only results carrying it are parsed as a
     * Google sign-in result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Built in initDependencies, added in onStart and removed in onStop, so auth changes are
     * handled only while the activity is started.
     */
    FirebaseAuth.AuthStateListener mAuthListener;

    /**
     * The bound view fields are package-private because SignInActivity_ViewBinding assigns them
     * directly; they stay null until setupLayout binds them.
     */
    @BindView(R.id.email_sign_in)
    ShadyIconButton mEmailButton;
    @BindView(R.id.google_sign_in)
    ShadyIconButton mGoogleButton;
    @BindView(R.id.facebook_sign_in)
    ShadyIconButton mFacebookButton;
    @BindView(R.id.email)
    ShadyIconEditText mEmailEditText;
    @BindView(R.id.name)
    ShadyIconEditText mNameEditText;
    @BindView(R.id.background_image)
    KenBurnsView mBackgroundImage;
    @BindView(R.id.view_switcher)
    ViewSwitcher mSwitcher;

    /**
     * Inclusive length range for the name field, from 4 to 32 characters.
     */
    private static final int MINIMUM_NAME_THRESHOLD = 4;
    private static final int MAXIMUM_NAME_THRESHOLD = 32;

    private GoogleApiClient mGoogleApiClient;
    private CallbackManager mCallbackManager;
    /**
     * Set when Firebase reports a signed-in user before the museum database has loaded;
     * onDatabaseLoaded checks it before entering.
     */
    private boolean mWaitingForDatabase = false;
    /**
     * Holds the latest dialog from showProgressBar; each call replaces the reference, so
     * hideProgressBar dismisses only the most recent one.
     */
    private ProgressDialog mDialog;

    public static Intent getIntent(Context context) {
        return new Intent(context, SignInActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);
    }

    @Override
    protected void onStart() {
        super.onStart();

        mFirebaseAuth.addAuthStateListener(mAuthListener);
    }

    @OnClick(R.id.back_button)
    public void onBackButtonPressed(View v) {
        onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mAuthListener != null) {
            mFirebaseAuth.removeAuthStateListener(mAuthListener);
        }
    }

    @Override
    protected void setupLayout() {
        // Must run before any bound field is used, since it fills them through
        // SignInActivity_ViewBinding.
        ButterKnife.bind(this);

        // The background pans and zooms in 5000 ms transitions, eased in and out.
        this.mBackgroundImage.setTransitionGenerator(
                new RandomTransitionGenerator(5000, new AccelerateDecelerateInterpolator()));

        mNameEditText.setValidator(new ShadyIconEditText.Validator() {
            @Override
            public boolean validate(String s) {
                // Worked example: "abc" fails on length (3 < 4); "user_42" passes the length check
                // but fails on '_', because every character must be a letter or digit; "user42"
                // passes. Non-ASCII letters also pass, because Character.isLetterOrDigit accepts
                // any Unicode letter.
                boolean ret = s.length() >= MINIMUM_NAME_THRESHOLD && s.length() <= MAXIMUM_NAME_THRESHOLD;
                for (int i = 0; i < s.length(); i++) {
                    ret &= Character.isLetterOrDigit(s.charAt(i));
                }
                return ret;
            }
        });

        mEmailEditText.setValidator(new ShadyIconEditText.Validator() {
            @Override
            public boolean validate(String s) {
                // Uses the platform email pattern; the whole string must match, so surrounding
                // spaces fail.
                return Patterns.EMAIL_ADDRESS.matcher(s).matches();
            }
        });

        this.loadMuseumImages();
    }

    private void loadMuseumImages() {
        // Platform and integration builds show the museum's own background image
        if ("examplegallery".contains("platform") || "examplegallery".contains("integration")) {
            // Picasso fits the image to the Ken Burns view's measured size.
            Picasso.with(this).load(Museum.get().getBackgroundImage()).fit().into(mBackgroundImage);
        } else {
            Picasso.with(this).load(R.drawable.main_background).fit().into(mBackgroundImage);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Button titles are set again after a state restore instead of being left to the restored
        // view state.
        mEmailButton.setTitle(R.string.sign_in_email);
        mGoogleButton.setTitle(R.string.google_login);
        mFacebookButton.setTitle(R.string.facebook_login);
    }

    @Override
    protected void initDependencies(Bundle savedInstanceState) {
        super.initDependencies(savedInstanceState);

        // Firebase calls this on registration as well as on each change, so a user who is already
        // signed in moves on without pressing any button.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {

                    // Ties later analytics events to the Firebase uid.
                    mFirebaseAnalytics.setUserId(user.getUid());

                    Logger.log(TAG, "onAuthStateChanged:signed_in:" + user.getUid());

                    // If the database is not loaded yet, entry is deferred to onDatabaseLoaded
                    // through mWaitingForDatabase, and the progress dialog stays up meanwhile.
                    if (!telveroDatabase.isLoaded()) {
                        mWaitingForDatabase = true;
                    } else {
                        enter();
                    }
                } else {
                    Logger.log(TAG, "onAuthStateChanged:signed_out");
                }
            }
        };

        // firebaseAuthWithGoogle exchanges the ID token requested here; without requestIdToken,
        // getIdToken on the account would return null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_web_client_id))
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and routes connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Facebook results reach this manager through onActivityResult, and it then calls
        // onSuccess, onCancel or onError on this activity.
        mCallbackManager = CallbackManager.Factory.create();
        // Callback registration
        LoginManager.getInstance().registerCallback(mCallbackManager, this);
    }

    @Subscribe
    public void onLocaleChange(LanguageStore.LocaleChangeEvent event) {
        // Recreating rebuilds the layout so strings appear in the new locale.
        recreate();
    }

    /**
     * Finishing after starting MainActivity removes sign-in from the back stack, so Back does not
     * return here.
     */
    public void enter() {
        Intent intent = MainActivity.getIntent(this, true);
        startActivity(intent);
        finish();
    }

    private void showSnackbar(String error) {
        // Anchors the snackbar to the activity's root content view.
        Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /* click listeners */
    @OnClick(R.id.google_sign_in)
    public void googleSignIn() {
        // The dialog is dismissed on failure in onActivityResult or firebaseAuthWithGoogle, in
        // onDatabaseLoaded, or when the activity is destroyed.
        showProgressBar();

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result comes back to onActivityResult tagged with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @OnClick(R.id.facebook_sign_in)
    public void facebookSignIn() {
        showProgressBar();

        // The outcome arrives through onActivityResult and mCallbackManager at onSuccess, onCancel
        // or onError.
        LoginManager.getInstance().logInWithReadPermissions(this, FacebookUtil.getFacebookReadPermissions());
    }

    @OnClick(R.id.email_sign_in)
    public void emailSignIn() {
        // Advances the switcher to its next child; cancelEmailSignIn steps back.
        mSwitcher.showNext();
    }

    @OnClick(R.id.cancel_button)
    public void cancelEmailSignIn() {
        mSwitcher.showPrevious();
    }

    @OnClick(R.id.email_sign_in_submit)
    void onEmailSubmit() {

        // Both fields must pass the validators set in setupLayout, and one toast covers a failure
        // in either.
        if (!mEmailEditText.validate() || !mNameEditText.validate()) {
            showValidationError();
            return;
        }

        showProgressBar();

        String email = mEmailEditText.getText();
        String name = mNameEditText.getText();

        loginWithEmail(email, name);
    }

    private void showValidationError() {
        Toast.makeText(this, mLanguageStore.getString(R.string.email_validation_error), Toast.LENGTH_LONG).show();
    }

    private void loginWithEmail(@NonNull final String email, @NonNull final String name) {
        // The email path signs in anonymously; the email and name are saved locally and posted to
        // the API rather than used as Firebase credentials.
        mFirebaseAuth.signInAnonymously()
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Logger.log(TAG, "loginWithEmail " + task.isSuccessful());

                        // On failure the dialog closes and the switcher steps back to the provider
                        // buttons' child.
                        if (!task.isSuccessful()) {
                            Logger.logException(TAG, "loginWithEmail", task.getException());
                            hideProgressBar();
                            cancelEmailSignIn();
                        } else {
                            // On success the auth listener fires as well, so entry follows the
                            // same route as the other providers.
                            mAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, new Pair<>(FirebaseAnalytics.Param.SIGN_UP_METHOD, "Email"));

                            mUserStateManager.publicUserDataManager.saveEmail(email);
                            mUserStateManager.publicUserDataManager.saveName(name);
                        }
                    }
                });
        // Runs right after the sign-in request is issued, without waiting for its result, so the
        // record is posted whether or not the anonymous sign-in succeeds.
        postEmailAccountToDatabase(name, email);
    }

    private void postEmailAccountToDatabase(@NonNull String name, @NonNull String email) {
        TelveroAPI.get().postUser(new DatabaseUser(name, email));
    }

    private void showProgressBar() {
        String title = mLanguageStore.getString(R.string.progress_bar_sign_in_title);
        String message = mLanguageStore.getString(R.string.progress_bar_dialog_sign_in_msg);

        // The final true makes the dialog indeterminate.
        mDialog = ProgressDialog.show(this, title, message, true);
    }

    private void hideProgressBar() {
        // Does nothing if no dialog has been shown yet.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the activity result back to the Facebook SDK
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...)
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // A null or unsuccessful result takes the failure branch, which only closes the dialog
            // and logs.
            if (result != null && result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                mAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, new Pair<>(FirebaseAnalytics.Param.SIGN_UP_METHOD, "Google"));

                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
                // The account is posted to the API at once, whether or not the Firebase exchange
                // that follows succeeds.
                postGoogleAccountToDatabase(account);
            } else {
                // Google Sign In failed, update UI appropriately
                hideProgressBar();
                Logger.log(TAG, "Google Sign In failed.");
            }
        }
    }

    private void postGoogleAccountToDatabase(GoogleSignInAccount account) {
        if (account != null) {
            TelveroAPI.get().postUser(new DatabaseUser(account));
        }
    }

    private void firebaseAuthWithGoogle(@NonNull GoogleSignInAccount acct) {
        Logger.log(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // The second argument is the access token, which is not needed when an ID token is
        // supplied.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        // Sign in to Firebase with Google credentials
        mFirebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Logger.log(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        // If sign in succeeds, the auth state listener will fire an event.
                        if (!task.isSuccessful()) {
                            Logger.logException(TAG, "signInWithCredential", task.getException());

                            hideProgressBar();
                        }
                    }
                });
    }

    private void firebaseAuthWithFacebook(AccessToken token) {
        Logger.log(TAG, "handleFacebookAccessToken:" + token);

        // Only the token string goes to Firebase; the Facebook profile is posted separately in
        // onSuccess.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mFirebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Logger.log(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        // If sign in fails, display a message to the user. If sign in succeeds
                        // the auth state listener will be notified and logic to handle the
                        // signed in user can be handled in the listener.
                        if (!task.isSuccessful()) {
                            Logger.logException(TAG, "signInWithCredential", task.getException());
                            hideProgressBar();
                            // Unlike the Google path, a failed Facebook exchange also shows a
                            // snackbar.
                            showSnackbar(mLanguageStore.getString(R.string.correct_auth_error));
                        }
                    }
                });
    }

    @Subscribe
    public void onDatabaseLoaded(MuseumDbStore.DatabaseLoaded event) {
        // Ignores the event unless a signed-in user is waiting on the database.
        if (mWaitingForDatabase) {
            hideProgressBar();
            enter();
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Logger.log(TAG, "facebook:onSuccess");
        // Logged as soon as Facebook login succeeds, before the Firebase exchange has run.
        mAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, new Pair<>(FirebaseAnalytics.Param.SIGN_UP_METHOD, "Facebook"));

        // The profile fetch and the Firebase exchange below run independently, and neither waits
        // for the other.
        FacebookUtil.fetchFacebookData(new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A failed request (no network, say) gives no object and nothing to post.
                if (object == null) {
                    return;
                }
                Gson gson = new Gson();
                // Gson maps the Graph JSON onto DatabaseUser by field name, and the provider is
                // then set explicitly.
                DatabaseUser user = gson.fromJson(object.toString(), DatabaseUser.class);
                user.setProvider("Facebook");
                TelveroAPI.get().postUser(user);
            }
        });

        firebaseAuthWithFacebook(loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {
        hideProgressBar();
        // A cancel shows the same server error text as a real error.
        showError();
        Logger.log(TAG, "facebook:onCancel");
    }

    private void showError() {
        String error = mLanguageStore.getString(R.string.SERVER_ERROR);
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(FacebookException error) {
        hideProgressBar();
        showError();
        Logger.log(TAG, "facebook:onError");
    }

    @Override
    protected void onDestroy() {
        // Hands the dialog to Misc.releaseDialog before the window goes away, and nulls the field
        // so later hideProgressBar calls do nothing.
        Misc.releaseDialog(mDialog);
        mDialog = null;
        super.onDestroy();
    }
}
