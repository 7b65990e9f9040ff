/*
 * Toolbar showing the score bar, maximum points label, avatar, leaderboard button and prize icon.
 * Otto handlers keep it current: preference and museum data changes recompute whether the
 * threshold marker and prize icon show, and score events update the bar and then recheck the prize
 * icon. Onboarding and prize-icon tooltips are built with SimpleTooltip. A shared flag set through
 * toggleClickListeners makes both button handlers do nothing while clicks are off. init must
 * inflate and bind the layout before any setter or handler touches the bound views.
 */
package com.telvero.museloopgeneric.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.activities.GiftActivity;
import com.telvero.museloopgeneric.activities.LeaderboardActivity;
import com.telvero.museloopgeneric.core.interfaces.ClickToggler;
import com.telvero.museloopgeneric.core.interfaces.OnFinishedListener;
import com.telvero.museloopgeneric.firebase.MuseumSharedDataManager;
import com.telvero.museloopgeneric.firebase.MuseumStateManager;
import com.telvero.museloopgeneric.firebase.ScoreManager;
import com.telvero.museloopgeneric.firebase.UserPreferencesManager;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.telvero.museloopgeneric.utils.Analytics;
import com.telvero.museloopgeneric.utils.SupportUtils;
import com.telvero.museloopgeneric.views.external.tooltip.SequenceBuilder;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

public class ScoreToolbar extends Toolbar implements ClickToggler {
    @BindView(R.id.score_progress_bar_wrapper)
    ScoreProgressBarWrapper mScoreProgressBar;
    @BindView(R.id.leaderboard_button)
    ImageView mLeaderboardButton;
    @BindView(R.id.profile_pic)
    TelveroRoundedImage mProfilePic;
    @BindView(R.id.max_points_text)
    TelveroTextView mMaxTotalPoints;
    @BindView(R.id.prize_button)
    ImageView mPrizeButton;
    @BindColor(R.color.score_toolbar)
    int backgroundColor;

    private Analytics mAnalytics;

    private static final String TAG = ScoreToolbar.class.getSimpleName();

    /**
     * When true, both click handlers return without acting; showIconTooltip keeps it set for the
     * tooltip's lifetime.
     */
    private boolean mDisableClickListeners = false;

    public ScoreToolbar(Context context) {
        super(context);
        init(context);
    }

    public ScoreToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScoreToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_toolbar_scoreboard, this);

        // In the layout editor nothing is bound and no analytics or avatar load happens, so every
        // bound field stays null there.
        if (!isInEditMode()) {
            mAnalytics = new Analytics(context);

            LanguageStore store = LanguageStore.get(context);
            // Binding has to come after the inflate, and setBackgroundColor below relies on
            // backgroundColor, which this binding fills.
            ButterKnife.bind(this);
            setNavigationIcon(SupportUtils.inflateDrawable(context, store.getLayoutDirection(), R.drawable.back));
            setBackgroundColor(backgroundColor);

            // Load avatar
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // No avatar is loaded when nobody is signed in; a signed-in user without a photo URL
            // gets the default user drawable.
            if (user != null) {
                Uri uri = user.getPhotoUrl();
                if (uri != null)
                    Picasso.with(context).load(user.getPhotoUrl().toString()).into(mProfilePic);
                else
                    Picasso.with(context).load(R.drawable.user_filled).into(mProfilePic);
            }
        }
    }

    public void setProgress(int progress) {
        mScoreProgressBar.setProgress(progress);
    }

    /**
     * Event scores arrive as long; the cast keeps the low 32 bits, so values past the int range
     * wrap.
     */
    public void setProgress(long progress) {
        mScoreProgressBar.setProgress((int) progress);
    }

    /**
     * Updates both the bar's scale, which the wrapper also uses to place the threshold marker, and
     * the label showing the total.
     */
    public void setMaxProgress(int maxProgress) {
        mScoreProgressBar.setMax(maxProgress);
        mMaxTotalPoints.setText(String.valueOf(maxProgress));
    }

    @Subscribe
    public void onUserPropertiesChanged(UserPreferencesManager.UserPreferenceChangeEvent event) {
        changeVisibilityAccordingToPrefs();
    }

    @Subscribe
    public void onMuseumPropertiesChanged(MuseumSharedDataManager.MuseumSharedDatabaseChangeEvent event) {
        changeVisibilityAccordingToPrefs();
    }

    /**
     * Both visibilities depend on shared preference and museum state, so either kind of change
     * reruns both checks.
     */
    private void changeVisibilityAccordingToPrefs() {
        toggleThresholdIfNeeded();
        togglePrizeIconIfNeeded();
    }

    private void toggleThresholdIfNeeded(){
        UserPreferencesManager userManager = UserStateManager.get().userPreferenceManager;
        MuseumSharedDataManager museumSharedDataManager = MuseumStateManager.get().sharedDataManager;

        // The marker shows only while the user has not won a prize and the museum still has gifts;
        // toShowThreshold applies the same test for onboarding.
        boolean showThreshold = !userManager.wonPrize() && museumSharedDataManager.areThereGiftsAvailable();
        mScoreProgressBar.showThreshold(showThreshold);
    }

    @Subscribe
    public void onScoreChangedEvent(ScoreManager.TotalScoreEvent event) {
        setProgress(event.getScore());
        // The prize icon is rechecked after every score change so it can appear as soon as the
        // user becomes eligible.
        togglePrizeIconIfNeeded();
    }

    private void togglePrizeIconIfNeeded() {
        UserStateManager manager = UserStateManager.get();
        boolean showIcon = manager.giftEligible();
        // GONE rather than INVISIBLE, so the hidden icon takes no toolbar space.
        mPrizeButton.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }

    // Shows a tooltip for the gift icon, toggling the click listeners around it.
    public void showIconTooltip(@Nullable OnFinishedListener listener) {
        // The buttons stay inert from here until the tooltip is dismissed. On dismissal, clicks
        // are re-enabled before the caller's listener receives null.
        toggleClickListeners(false);
        new SimpleTooltip.Builder(getContext())
                .anchorView(mPrizeButton)
                .arrowColor(Color.WHITE)
                .animationDuration(600L)
                .animationPadding(25.0f)
                .dismissOnInsideTouch(true)
                .dismissOnOutsideTouch(true)
                .gravity(Gravity.BOTTOM)
                .animated(true)
                .transparentOverlay(Boolean.FALSE)
                .contentView(R.layout.custom_tooltip_view_icon)
                .onDismissListener(new SimpleTooltip.OnDismissListener() {
                    @Override
                    public void onDismiss(SimpleTooltip tooltip) {
                        toggleClickListeners(true); // Re-enable
                        if (listener != null) {
                            listener.onFinished(null);
                        }
                    }
                })
                .build().show();
    }

    @Override
    public void toggleClickListeners(boolean enable) {
        // The flag is stored inverted: passing false sets it, and then startLeaderboard and
        // enterPrizeScreen ignore taps.
        mDisableClickListeners = !enable;
    }

    @OnClick(R.id.leaderboard_button)
    void startLeaderboard() {
        if (!mDisableClickListeners) {
            Context context = getContext();
            // Only an Activity context can start the screen here; with any other context the tap
            // does nothing, and no analytics event is logged.
            if (context instanceof Activity) {

                mAnalytics.logEvent(Analytics.EVENT_LEADERBOARD);

                Activity activity = (Activity) context;
                Intent intent = LeaderboardActivity.leaderboardIntent(context);
                activity.startActivity(intent);
            }
        }
    }

    @OnClick(R.id.prize_button)
    void enterPrizeScreen() {
        if (!mDisableClickListeners) {
            Context context = getContext();
            // Same guard as startLeaderboard: the gift-icon event is logged only when the screen
            // is actually started.
            if (context instanceof Activity) {

                mAnalytics.logEvent(Analytics.EVENT_GIFT_ICON_PRESSED);

                Intent intent = GiftActivity.createActivity(context);
                Activity activity = (Activity) context;
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Chains tooltips for the score bar, then the leaderboard button, then the threshold marker
     * when it is shown, with a delay of 300 passed to the sequence. The caller's listener, if
     * given, receives whatever the sequence finishes with. Unlike showIconTooltip, click listeners
     * stay enabled throughout.
     */
    public void onboard(@Nullable OnFinishedListener listener) {
        SimpleTooltip.Builder scorebar = new SimpleTooltip.Builder(getContext())
                .anchorView(mScoreProgressBar)
                .arrowColor(Color.WHITE)
                .animationDuration(600L)
                .animationPadding(25.0f)
                .dismissOnInsideTouch(true)
                .dismissOnOutsideTouch(true)
                .gravity(Gravity.BOTTOM)
                .animated(true)
                .transparentOverlay(Boolean.FALSE)
                .contentView(R.layout.custom_tooltip_view_scorebar);

        SimpleTooltip.Builder leaderboardButton = new SimpleTooltip.Builder(getContext())
                .anchorView(mLeaderboardButton)
                .arrowColor(Color.WHITE)
                .animationDuration(600L)
                .animationPadding(25.0f)
                .dismissOnInsideTouch(true)
                .dismissOnOutsideTouch(true)
                .gravity(Gravity.BOTTOM)
                .animated(true)
                .transparentOverlay(Boolean.FALSE)
                .contentView(R.layout.custom_tooltip_view_leaderboardbutton);

        SequenceBuilder builder = new SequenceBuilder();
        builder.addTooltip(scorebar);
        builder.addTooltip(leaderboardButton);

        // Add the threshold tooltip only when the threshold marker is shown.
        if (toShowThreshold()){
            builder.addTooltip(mScoreProgressBar.buildOnboardingTooltip());
        }
        builder.setDelay(300);
        builder.setOnFinishedListener(new OnFinishedListener() {
            @Override
            public void onFinished(Object object) {
                if (listener != null){
                    listener.onFinished(object);
                }
            }
        });
        // Nothing shows until startSequence; the builders above only configure each step.
        builder.startSequence();
    }

    /**
     * Same test as toggleThresholdIfNeeded, evaluated fresh so the onboarding sequence matches the
     * current state.
     */
    private boolean toShowThreshold(){
        UserPreferencesManager userManager = UserStateManager.get().userPreferenceManager;
        MuseumSharedDataManager museumSharedDataManager = MuseumStateManager.get().sharedDataManager;

        return !userManager.wonPrize() && museumSharedDataManager.areThereGiftsAvailable();
    }
}
