/*
 * Hosts one station's game. The path, gallery and station IDs from the launching intent resolve
 * the Gallery, Station and Game, plus a Leaderboard for the game's museum. setupLayout then
 * colours the toolbar with the game's colour and installs the Fragment the station supplies. The
 * fragment drives play through GameActivityInterface callbacks: onStartGame and onEndGame record
 * the try with UserStateManager, log analytics and submit the running total to the leaderboard,
 * while setMoves, setCustomTitle and the instruction overlay update the screen around it. The
 * activity ends through onContinueNextGame, onRestartGame or back navigation, each setting a
 * result code for the caller; an achievement event heard over the bus overrides the first two.
 */
package com.telvero.museloopgeneric.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.Constants;
import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.core.Leaderboard;
import com.telvero.museloopgeneric.fragments.GameActivityInterface;
import com.telvero.museloopgeneric.fragments.GameFragmentInterface;
import com.telvero.museloopgeneric.models.Gallery;
import com.telvero.museloopgeneric.models.GameDescription;
import com.telvero.museloopgeneric.models.Station;
import com.telvero.museloopgeneric.models.games.Game;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.user.UserSession;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.telvero.museloopgeneric.utils.Analytics;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.utils.Misc;
import com.telvero.museloopgeneric.utils.SupportUtils;
import com.telvero.museloopgeneric.views.TelveroRelativeLayout;
import com.telvero.museloopgeneric.views.SlidingView;
import com.telvero.museloopgeneric.views.dialogs.TelveroDialog;
import com.telvero.museloopgeneric.views.dialogs.NewScoreDialog;
import com.squareup.otto.Subscribe;

import java.util.Calendar;

public class GameActivity extends TelveroBaseActivity implements View.OnClickListener, GameActivityInterface {
    static final private String TAG = GameActivity.class.getSimpleName();
    static private final String ACTIVE_FRAGMENT = "active_fragment";
    /**
     * Result codes for the caller; GOTO_NEXT and RETRY carry the station ID as an extra, while the
     * achievement result is set with no data intent.
     */
    static public final int RESULT_GOTO_NEXT = 50001;
    static public final int RESULT_RETRY = 50002;
    static public final int RESULT_ACHIEVEMENT_ATTAINED = 50003;

    @BindView(R.id.my_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.moves)
    TextView mMoves;
    @BindView(R.id.main_toolbar_title)
    TextView mTitle;
    @BindView(R.id.game_wrapper_layout)
    TelveroRelativeLayout mWrapperLayout;

    /**
     * Dialog obtained from the fragment at the end of a try, kept so release can dispose of it
     * when the activity is destroyed.
     */
    private TelveroDialog mGenericScoreDialog;
    private Game mGame;
    private String mGalleryId;
    /**
     * Taken in onCreate and never reset, so the elapsed time logged at game end counts from the
     * activity's creation, instruction time included, not from onStartGame.
     */
    private Calendar mStartTime;
    private Leaderboard mLeaderboard;
    private Station mStation;
    private String mStationId;
    private Gallery mGallery;
    private NewScoreDialog mScoreDialog;
    private String mPathId;
    /**
     * Set by the bus event onAchievementAttained and read when the activity finishes; nothing here
     * sets it back to false.
     */
    private boolean mAchievementAttained = false;
    /**
     * The instruction overlay currently inside mWrapperLayout, or null before the first preview.
     */
    SlidingView mSliding;
    /**
     * The installed fragment seen through its interface; it is set only in setAppropriateFragment,
     * so showScoreDialog relies on setupLayout having run.
     */
    private GameFragmentInterface mGameFragmentInterface;

    /**
     * initDependencies reads these three extras back; a missing one leaves its ID null when the
     * gallery and station are looked up.
     */
    public static Intent getGameActivityIntent(Context context, String pathID, String galleryID, String stationID){
        Intent i = new Intent(context, GameActivity.class);
        i.putExtra(Constants.EXTRA_STATION_ID, stationID);
        i.putExtra(Constants.EXTRA_GALLERY_ID, galleryID);
        i.putExtra(Constants.EXTRA_PATH_ID, pathID);
        return i;
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStartTime = Calendar.getInstance();
        setContentView(R.layout.game_wrapper);
    }

    /**
     * Logs two events with the same item parameters: a fixed "start_game" and one whose name
     * Analytics builds from the session's started-game count, read after onStartGame has called
     * mUserStateManager.startGame().
     */
    private void logStartGame(){
        UserSession session = mUserStateManager.userSession;

        mAnalytics.logEvent("start_game", new Pair<>("item_id", mGame.getID()), new Pair<>("item_category", mGame.getType()));
        mAnalytics.logEvent(Analytics.eventStartGame(session.startedGamesCount()), new Pair<>("item_id", mGame.getID()), new Pair<>("item_category", mGame.getType()));
    }

    @Override
    protected void setupLayout() {
        ButterKnife.bind(this);
        GameDescription gameDescription = telveroDatabase.getGameDescription(mGame.getType());
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(SupportUtils.inflateDrawable(this,
                    mLanguageStore.getLayoutDirection(), R.drawable.back_arrow));
            mToolbar.setNavigationOnClickListener(this);
            mToolbar.setNavigationContentDescription(mLanguageStore.getString(R.string.menu_description));
            mToolbar.setBackgroundColor(gameDescription.getGameColor());
        }

        // Shows zero moves before the fragment reports any; for faces and scan games setMoves
        // leaves the label untouched.
        setMoves(0);
        setAppropriateFragment();
    }

    /**
     * Removes any earlier overlay before sliding in a new one, so repeated previews do not stack
     * views in the wrapper layout.
     */
    private void slideInstructions(SlidingView.OnInstructionDismiss listener){
        GameDescription gameDescription = telveroDatabase.getGameDescription(mGame.getType());
        if (mSliding != null){
            mWrapperLayout.removeView(mSliding);
        }
        mSliding = SlidingView.slide(mWrapperLayout,gameDescription.getName().toString(), gameDescription.getInstructions().toString(), gameDescription.getIcon(), gameDescription.getGameColor(),listener );
    }

    /**
     * The cast assumes the station's fragment implements GameFragmentInterface; one that does not
     * fails here with ClassCastException.
     */
    private void setAppropriateFragment() {
        Fragment fragment = mStation.getGameFragment(mPathId, mGalleryId);
        mGameFragmentInterface = (GameFragmentInterface) fragment;
        changeFragment(fragment);
    }

    private void changeFragment(Fragment fragment) {
        // Replacing under a fixed tag keeps a single game fragment in R.id.game_content.
        getFragmentManager().beginTransaction()
                .replace(R.id.game_content, fragment, ACTIVE_FRAGMENT).commit();
    }

    @Override
    protected void initDependencies(Bundle savedInstanceState) {
        super.initDependencies(savedInstanceState);

        // Lookup chain: path and gallery IDs select the gallery, the station ID selects the
        // station in it, and the station's game supplies the museum ID that keys the leaderboard.
        mStationId = getIntent().getStringExtra(Constants.EXTRA_STATION_ID);
        mGalleryId = getIntent().getStringExtra(Constants.EXTRA_GALLERY_ID);
        mPathId = getIntent().getStringExtra(Constants.EXTRA_PATH_ID);

        mGallery = telveroDatabase.getGallery(mPathId, mGalleryId);
        mStation = mGallery.getStation(mStationId);
        mGame = mStation.getGame();
        mLeaderboard = new Leaderboard(mGame.getMuseumID());
    }

    @Override
    public void onClick(View v) {
        // Registered only as the toolbar's navigation listener, so the back arrow exits the same
        // way as the system back button.
        onExit();
    }

    @Override
    public void onStartGame() {
        mUserStateManager.startGame();
        logStartGame();
    }

    @Override
    public void onEndGame(GameScore gameScore) {
        // The dialog is built before endGame stores this try, as getScoreDialog expects; built
        // after, it would show one try more and the points of the next try.
        showScoreDialog(gameScore);
        mUserStateManager.endGame(gameScore);
        // Submitted after endGame, which replaces this game's earlier score, so a replay counts once.
        mLeaderboard.submitScore(UserStateManager.get().scoreManager.totalScore());
        logGameEnded(gameScore);
    }

    @Subscribe
    public void onAchievementAttained(UserStateManager.AchievementAttainedEvent e){
        mAchievementAttained = true;
    }

    /**
     * The fragment builds the dialog; this keeps a reference for release and shows it.
     */
    private void showScoreDialog(GameScore gameScore){
        mGenericScoreDialog = mGameFragmentInterface.getScoreDialog();
        mGenericScoreDialog.show();
    }

    private void logGameEnded(GameScore gameScore) {
        // Both events carry the same elapsed time since mStartTime and the same total points; the
        // second event's name comes from the finished-game count.
        long diff = Misc.calcTimeDifference(mStartTime);
        mAnalytics.logEvent("game_ended", new Pair<>("item_id", mGame.getID()),
                                          new Pair<>("item_category", mGame.getType()),
                                          new Pair<>("elapsed_time", diff),
                                          new Pair<>("score", gameScore.getTotalPoints()));

        mAnalytics.logEvent(Analytics.eventFinishGame(mUserStateManager.userSession.finishedGamesCount()),
                                          new Pair<>("item_id", mGame.getID()),
                                          new Pair<>("item_category", mGame.getType()),
                                          new Pair<>("elapsed_time", diff),
                                          new Pair<>("score", gameScore.getTotalPoints()));
    }

    @Override
    public void onContinueNextGame() {
        calculateNextStep();
    }

    /**
     * An attained achievement takes precedence over moving on: the caller gets
     * RESULT_ACHIEVEMENT_ATTAINED without the station extra, otherwise RESULT_GOTO_NEXT with it.
     */
    public void calculateNextStep(){
        if (mAchievementAttained){
            setResult(RESULT_ACHIEVEMENT_ATTAINED);
        } else {
            setResult(RESULT_GOTO_NEXT, new Intent().putExtra(Constants.EXTRA_STATION_ID, mStationId));
        }
        finish();
    }

    @Override
    public void onRestartGame() {
        // Same precedence as calculateNextStep, with RESULT_RETRY in place of RESULT_GOTO_NEXT.
        if (mAchievementAttained){
            setResult(RESULT_ACHIEVEMENT_ATTAINED);
        } else {
            setResult(RESULT_RETRY, new Intent().putExtra(Constants.EXTRA_STATION_ID, mStationId));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back, the toolbar arrow and onExit all end here: the exit is logged and
        // RESULT_CANCELED returned with the station ID.
        logExitGame();
        setResult(RESULT_CANCELED, new Intent().putExtra(Constants.EXTRA_STATION_ID, mStationId));
        finish();
    }

    private void logExitGame() {
        mAnalytics.logEvent("exit_game", new Pair<>("item_id", mGame.getID()), new Pair<>("item_category", mGame.getType()));
    }

    @Override
    public void onExit() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    private void release() {
        Misc.releaseDialog(mScoreDialog);
        Misc.releaseDialog(mGenericScoreDialog);
        mScoreDialog = null;
    }

    @Override
    public void setMoves(final int moves) {
        // Faces and scan games show no move count, so their label is never written.
        if (! (mGame.getType().equals(Game.TYPE_FACES) ||
                mGame.getType().equals(Game.TYPE_SCAN))){
            LanguageStore languageStore = LanguageStore.get(this);
            mMoves.setText(languageStore.getString(R.string.moves, moves));
        }
    }

    @Override
    public void pauseBackButton() {
        // With the listener cleared the toolbar arrow does nothing until resumeBackButton; the
        // system back button still reaches onBackPressed.
        mToolbar.setNavigationOnClickListener(null);
    }

    @Override
    public void resumeBackButton() {
        mToolbar.setNavigationOnClickListener(this);
    }

    @Override
    public void onBonus(GameScore gameScore) {
        //this doesn't log the endgame, only updates the score and stars
        mUserStateManager.endGameWithoutLogging(gameScore);
        // Submits the total after the bonus has been stored, in the same order as onEndGame.
        mLeaderboard.submitScore(UserStateManager.get().scoreManager.totalScore());
    }

    @Override
    public void previewInstructions(SlidingView.OnInstructionDismiss listener) {
        // Any Throwable from building or sliding the overlay is logged, so the fragment's request
        // returns without instructions instead of propagating the error.
        try {
            slideInstructions(listener);
        } catch (Throwable e){
            Logger.logException(TAG, "previewInstructions", e);
        }
    }

    @Override
    public void setCustomTitle(String title) {
        mTitle.setText(title);
        mTitle.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
    }
}
