/*
 * Shared base for the app's screens. In onCreate it wires up third-party SDKs, window transitions
 * and the singleton stores, and it saves and restores the app-wide state holders through the
 * instance bundle. Subclasses call super.onCreate first and then setContentView, which this class
 * overrides to call setupLayout, so layout setup sees initialized dependencies. The activity and
 * its stores are registered on the event bus in onResume and unregistered in onPause. The screen
 * is kept fullscreen, and items in mDestroyableItems get destroy called in onDestroy.
 */
package com.telvero.museloopgeneric.activities;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.telvero.museloopgeneric.core.TelveroConstants;
import com.telvero.museloopgeneric.actions.ActionCreator;
import com.telvero.museloopgeneric.core.interfaces.Destroyable;
import com.telvero.museloopgeneric.dispatchers.TelveroDispatcher;
import com.telvero.museloopgeneric.firebase.MuseumStateManager;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.stores.MuseumDbStore;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.telvero.museloopgeneric.utils.Analytics;
import com.telvero.museloopgeneric.utils.ThirdPartyUtils;
import com.squareup.otto.Bus;

import java.util.HashSet;
import java.util.Set;

public class TelveroBaseActivity extends AppCompatActivity {

    public static final String INTENT_PARAM_GAME_OVER = "game_over";
    /**
     * An instance field, so each log tag names the concrete subclass.
     */
    final String TAG = getClass().getSimpleName();
    TelveroDispatcher dispatcher;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    ActionCreator actionsCreator;
    TelveroDatabase telveroDatabase;
    MuseumDbStore museumDbStore;
    LanguageStore mLanguageStore;
    FirebaseAnalytics mFirebaseAnalytics;
    FirebaseAuth mFirebaseAuth;
    FirebaseUser mFirebaseUser;
    Set<Destroyable> mDestroyableItems = new HashSet<Destroyable>();
    UserStateManager mUserStateManager;
    MuseumStateManager mMuseumStateManager;
    Museum mMuseum;
    Analytics mAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initThirdPartyUtils();
        setActivityAnimations();
        initDependencies(savedInstanceState);
    }

    void setText(@NonNull TextView textView, @StringRes int key, Object... formatArgs) {
        mLanguageStore.setText(textView, key, formatArgs);
    }

    protected SharedPreferences getTelveroPreferences() {
        return getSharedPreferences(TelveroConstants.COMMON_SHARED_PREFS, MODE_PRIVATE);
    }

    private void initThirdPartyUtils() {
        ThirdPartyUtils.initFabric(this);
        ThirdPartyUtils.initFacebook(this);
        ThirdPartyUtils.initApp42(this);
        AppEventsLogger.activateApp(getApplication());
    }

    protected void setActivityAnimations() {
        // API 21 and above request activity transitions; older versions go to the empty hook.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setActivityAnimationApi21();
        } else {
            setActivityAnimationApi19();
        }
    }

    @TargetApi(21)
    protected void setActivityAnimationApi21() {
        Window window = getWindow();
        // inside your activity (if you did not enable transitions in your theme)
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        // The entering transition waits for the exiting one to finish instead of overlapping it.
        window.setAllowEnterTransitionOverlap(false);
    }

    protected void setActivityAnimationApi19() {

    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Runs right after the layout is inflated, so a subclass can bind views in setupLayout.
        setupLayout();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each state holder writes into the bundle that restore reads back when the activity is
        // recreated, in the same order.
        super.onSaveInstanceState(outState);
        mUserStateManager.save(outState);
        mMuseumStateManager.save(outState);
        telveroDatabase.save(outState);
        mMuseum.save(outState);
    }

    protected void initDependencies(Bundle savedInstanceState) {
        // Restore runs before the singletons are fetched below, and it already reads Museum.get()
        // to feed that museum's languages to the language store.
        restore(savedInstanceState);
        dispatcher = TelveroDispatcher.get(new Bus());
        actionsCreator = ActionCreator.get();
        museumDbStore = MuseumDbStore.get();
        mLanguageStore = LanguageStore.get(this);
        telveroDatabase = TelveroDatabase.get();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
        mFirebaseAuth = FirebaseAuth.getInstance();
        // Captured once at creation; later sign-in changes are not reflected in this field.
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        mAnalytics = new Analytics(getApplicationContext());
        mUserStateManager = UserStateManager.get();
        mMuseum = Museum.get();
        mMuseumStateManager = MuseumStateManager.get();
    }

    private void restore(Bundle savedInstanceState) {
        // The bundle is passed as it is, so it is null on first launch.
        UserStateManager.restore(savedInstanceState);
        MuseumStateManager.restore(savedInstanceState);
        TelveroDatabase.restore(savedInstanceState);
        Museum.restore(savedInstanceState);
        LanguageStore.get(this).setSupportedMuseumLanguages(Museum.get().getLanguages());
    }

    protected void setupLayout() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fullscreen flags are reapplied here and on every focus change, because the system
        // can clear them when the bars are shown.
        hideStatusbar();
        register();
    }

    protected void register() {
        // Any failure is logged and swallowed, and the registrations after the failing one are
        // skipped for that call.
        try {
            dispatcher.register(this);
            dispatcher.register(museumDbStore);
            dispatcher.register(mLanguageStore);
            mUserStateManager.register();
            mMuseumStateManager.register();
        } catch (Throwable t) {
            t.printStackTrace();
            Log.d(TAG, "onresume fired twice somewhat");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        hideStatusbar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregister();
    }

    protected void unregister() {
        // Same handling as register: a failure is logged, and the later unregistrations are
        // skipped.
        try {
            dispatcher.unregister(this);
            dispatcher.unregister(museumDbStore);
            dispatcher.unregister(mLanguageStore);
            mUserStateManager.unregister();
            mMuseumStateManager.unregister();
        } catch (Throwable t) {
            t.printStackTrace();
            Log.d(TAG, "onPause fired twice somewhat");
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the result is set to cancelled and the activity
        // finishes, so a caller using startActivityForResult sees a cancel.
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Hides the navigation and statusbar, makes fullscreen experience.
     */
    private void hideStatusbar() {
        View decorView = getWindow().getDecorView();
        int uiOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, IMMERSIVE_STICKY makes bars revealed by a swipe hide again; older
            // versions only hide them.
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(uiOptions);
        // Only the platform action bar from getActionBar is touched, and only when it exists.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every registered Destroyable gets destroy after the platform's own teardown.
        for (Destroyable destroyableItem : mDestroyableItems) {
            destroyableItem.destroy();
        }
    }

}
