/*
 * Base screen that shows a horizontal RecyclerView of items under a score toolbar, with subclasses
 * supplying the adapter. Each start builds a fresh adapter and layout manager and registers the
 * toolbar and adapter as click togglers, so one toggleClickListeners call locks or unlocks them
 * together with this activity's back navigation. Scroll position is saved into the instance-state
 * bundle and reapplied on resume, after onStart has made the layout manager. A one-time onboarding
 * on the toolbar keeps clicks disabled until it reports that it is finished.
 */
package com.telvero.museloopgeneric.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.TelveroConstants;
import com.telvero.museloopgeneric.core.adapters.GenericRecyclerAdapter;
import com.telvero.museloopgeneric.core.interfaces.ClickToggler;
import com.telvero.museloopgeneric.core.interfaces.OnFinishedListener;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.utils.Misc;
import com.telvero.museloopgeneric.views.TelveroRelativeLayout;
import com.telvero.museloopgeneric.views.ScoreToolbar;
import com.telvero.museloopgeneric.views.dialogs.TelveroDialog;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseListActivity extends TelveroBaseActivity implements ClickToggler {
    /**
     * Bundle key under which the layout manager's scroll state is saved and read back.
     */
    private static final String LIST_STATE_KEY = "list_state";
    @BindView(R.id.score_toolbar)
    ScoreToolbar mToolbar;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.recycleview)
    RecyclerView mItemsRecyclerView;
    @BindView(R.id.base_layout)
    TelveroRelativeLayout mBaseLayout;

    protected GenericRecyclerAdapter mAdapter;
    /**
     * True while clicks are disabled; the toolbar's back listener and subclass click handlers
     * check it before acting.
     */
    protected boolean mDisabledClickListeners = false;
    private TelveroDialog mExitDialog;
    /**
     * Last saved or restored scroll state; it is not cleared after use, so every later resume
     * applies it again.
     */
    private Parcelable mListState;
    private LinearLayoutManager mLayoutManager;
    /**
     * Every member gets toggleClickListeners called with the same flag whenever clicks are
     * enabled or disabled.
     */
    Set<ClickToggler> mClickTogglers = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baselist);
    }

    @Override
    protected void onResume() {
        super.onResume();
        restoreRecyclerViewPosition();
    }

    /**
     * Does nothing until some state has been saved or restored, as on a first launch.
     */
    private void restoreRecyclerViewPosition() {
        if (mListState != null) {
            mLayoutManager.onRestoreInstanceState(mListState);
        }
    }

    void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // The state is kept in the field as well as the bundle, so the next onResume can restore
        // it even when the activity is not recreated.
        mListState = mLayoutManager.onSaveInstanceState();
        state.putParcelable(LIST_STATE_KEY, mListState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mListState = savedInstanceState.getParcelable(LIST_STATE_KEY);
        }
    }

    /**
     * Each start builds a new adapter from createAdapter and a new layout manager, which drops any
     * earlier scroll position; that is why onResume, not onStart, reapplies it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The adapter of the last start is replaced here, so it leaves the set too.
        mClickTogglers.remove(mAdapter);
        mAdapter = createAdapter();
        mItemsRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mItemsRecyclerView.setLayoutManager(mLayoutManager);
        // The set keeps adding the same toolbar across restarts without duplicates.
        mClickTogglers.add(mToolbar);
        mClickTogglers.add(mAdapter);
        onboard();
    }

    /**
     * Runs once while the preference lasts: the flag is written right after the toolbar onboarding
     * starts, not when it ends, so leaving midway does not repeat it, and clicks stay off until
     * the listener fires.
     */
    private void onboard() {
        SharedPreferences prefs = getTelveroPreferences();
        boolean didOnboard = prefs.getBoolean(TelveroConstants.PREFS_KEY_ONBOARDING, false);
        if (!didOnboard) {
            toggleClickListeners(false);
            mToolbar.onboard(new OnFinishedListener() {
                @Override
                public void onFinished(Object object) {
                    toggleClickListeners(true);
                }
            });
            prefs.edit().putBoolean(TelveroConstants.PREFS_KEY_ONBOARDING, true).apply();
        }
    }

    /**
     * Stores the inverse first, then forwards the same value to each toggler in the set; e.g.
     * false sets mDisabledClickListeners to true and disables the toolbar and the current adapter.
     */
    @Override
    public void toggleClickListeners(boolean enable) {
        mDisabledClickListeners = !enable;
        for (ClickToggler clickToggler : mClickTogglers) {
            clickToggler.toggleClickListeners(enable);
        }
    }

    /**
     * Binds the annotated views, then, when the toolbar exists, makes it the action bar with a
     * back handler that does nothing while clicks are disabled.
     */
    @Override
    protected void setupLayout() {
        ButterKnife.bind(this);
        if (null != mToolbar) {
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mDisabledClickListeners) {
                        onBackButtonPressed(v);
                    }
                }
            });
            // The toolbar's progress ceiling is the database's maximum score, set here once per
            // layout setup.
            mToolbar.setMaxProgress(telveroDatabase.calculateMaxScore());
        }
    }

    public void onBackButtonPressed(View view) {
        onBackPressed();
    }

    /**
     * Yes logs the choice, dismisses the dialog and ends the whole process with System.exit(0); No
     * only logs and dismisses.
     */
    public void showExitDialog() {
        final LanguageStore languageStore = LanguageStore.get(this);
        mExitDialog = new TelveroDialog(this);
        mExitDialog.setMessage(languageStore.getString(R.string.exit_message));
        mExitDialog.setButton(DialogInterface.BUTTON_POSITIVE, languageStore.getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAnalytics.logEvent("exit_dialog", new Pair<>("selected_option", "true"));
                dialog.dismiss();
                System.exit(0);
            }
        });
        mExitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, languageStore.getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAnalytics.logEvent("exit_dialog", new Pair<>("selected_option", "false"));
                dialog.dismiss();
            }
        });
        mExitDialog.show();
    }

    /**
     * The toolbar is registered on the dispatcher next to whatever the base class registers, and
     * unregister below removes it the same way.
     */
    @Override
    protected void register() {
        super.register();
        dispatcher.register(mToolbar);
    }

    @Override
    protected void unregister() {
        super.unregister();
        dispatcher.unregister(mToolbar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Subclasses that own more dialogs override this and call super, as GalleriesListActivity
     * does.
     */
    protected void release() {
        Misc.releaseDialog(mExitDialog);
        mExitDialog = null;
    }

    /**
     * Called on every onStart; the adapter it returns is also added as a click toggler.
     */
    protected abstract GenericRecyclerAdapter createAdapter();
}
