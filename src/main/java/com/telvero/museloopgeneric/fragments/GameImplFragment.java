package com.telvero.museloopgeneric.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.actions.ActionCreator;
import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.dispatchers.TelveroDispatcher;
import com.telvero.museloopgeneric.models.Gallery;
import com.telvero.museloopgeneric.models.GameDescription;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.models.Path;
import com.telvero.museloopgeneric.models.Station;
import com.telvero.museloopgeneric.models.games.Game;
import com.telvero.museloopgeneric.stores.GameLogicStore;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.telvero.museloopgeneric.utils.Analytics;
import com.telvero.museloopgeneric.utils.Misc;
import com.telvero.museloopgeneric.views.SlidingView;
import com.telvero.museloopgeneric.views.dialogs.DefaultScoreDialog;
import com.telvero.museloopgeneric.views.dialogs.InformationDialog;
import com.telvero.museloopgeneric.views.dialogs.TelveroDialog;
import com.telvero.museloopgeneric.views.dialogs.TelveroTextDialog;
import com.telvero.museloopgeneric.views.dialogs.NewScoreDialog;
import com.squareup.otto.Bus;

/**
 * Base fragment for a single game at one station. Subclasses supply the layout and game-specific
 * handling. The activity receives lifecycle callbacks through GameActivityInterface, and game
 * logic runs through the dispatcher and GameLogicStore.
 */
public class GameImplFragment extends Fragment implements SlidingView.OnInstructionDismiss,
        GameFragmentInterface, DefaultScoreDialog.ScoreDialogListener {

    private static final String TAG = GameImplFragment.class.getSimpleName();


    private Path mPath;
    private Gallery mGallery;
    private Station mStation;
    private String mPathId;
    private String mGalleryId;
    private String mStationId;
    private AlertDialog mPopupDialog;
    private boolean mFirstRun = true;
    Analytics mAnalytics;
    Handler mHandler = new Handler(Looper.getMainLooper());

    public static final String POPUP_STRING = "popup";
    public static final String LEVEL_NUM = "level_num";
    public static final String LEVEL_COUNT = "level_count";

    protected Game mGame;
    protected GameDescription mGameDescription;
    protected ProgressDialog mProgressBarDialog;
    protected TelveroDispatcher mDispatcher;
    protected GameLogicStore mLogicStore;
    protected ActionCreator mActionsCreator;
    GameImplHandler mGameHandler;
    GameActivityInterface mActivityInterface = null;

    LanguageStore mStringHandler;

    public
    @Override
    TelveroDialog getScoreDialog() {
        String gameId = mGame.getID();
        // The stored count does not yet include the game that just finished, so one is added. For
        // example, 2 recorded tries are shown as 3.
        int tries = (int) (UserStateManager.get().scoreManager.tries(gameId) + 1); //add last one game
        int potentialScore = GameScore.calcPotentialScore(gameId);
        NewScoreDialog dialog = new NewScoreDialog(getActivity(), getScore());
        dialog.setDialogColor(mGameDescription.getGameColor());
        dialog.setDetails(tries, potentialScore);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(this);
        return dialog;
    }

    public @Override
    void onRetry() {
        onRestartGame();
    }

    public @Override
    void onContinue() {
        onContinueNextGame();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments none of the model fields are set, and the later uses of mGame and
        // mGameDescription would fail. So the fragment must be created with path, gallery and
        // station ids, as newInstance does.
        if (getArguments() != null) {
            mPathId = getArguments().getString("path_id");
            mGalleryId = getArguments().getString("gallery_id");
            mStationId = getArguments().getString("station_id");

            mPath = TelveroDatabase.get().getPath(mPathId);
            mGallery = mPath.getGallery(mGalleryId);
            mStation = mGallery.getStation(mStationId);

            mGame = mStation.getGame();
            mGameDescription = TelveroDatabase.get().getGameDescription(mGame.getType());
        }

        // This runs before any message is posted, so that subclasses can swap in their own handler
        // through getHandler.
        mGameHandler = getHandler();
        mDispatcher = TelveroDispatcher.get(new Bus());
        mLogicStore = GameLogicStore.get();
        mActionsCreator = ActionCreator.get();

        // This assumes the fragment is already attached to an activity when onCreate runs.
        mAnalytics = new Analytics(getActivity().getApplicationContext());
    }
    /**
     * This is a factory hook. A subclass returns a GameImplHandler subclass to handle extra
     * message codes.
     */
    protected GameImplHandler getHandler(){
        return new GameImplHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume and is undone in onPause. Events therefore reach
        // this fragment and the logic store only while the fragment is in the foreground.
        register();
        // The game logic is created only once per fragment instance, so returning from the
        // background does not restart the game. onFirstRun is called before gameCreateLogic.
        if (mFirstRun) {
            onFirstRun();
            mFirstRun = false;
            mActionsCreator.gameCreateLogic(mGame, getCreateGameParam());
        }
    }

    /**
     * Override to add custom create game data
     *
     * @return the data to pass to game logic creator
     */
    protected Object getCreateGameParam() {
        return new Object();
    }

    /**
     * The logic store is registered together with the fragment, so it only receives actions while
     * this fragment is resumed.
     */
    private void register() {
        mDispatcher.register(this);
        mDispatcher.register(mLogicStore);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregister();
    }

    private void unregister() {
        mDispatcher.unregister(this);
        mDispatcher.unregister(mLogicStore);
    }

    protected void onFirstRun() {
        onStartGame();
    }

    protected void showProgressBar(){
        mProgressBarDialog = Misc.showProgressBarDialog(getActivity());
    }

    /**
     * This is safe to call before showProgressBar. In that case there is nothing to dismiss.
     */
    protected void dismissProgressBar(){
        if (mProgressBarDialog != null) {
            mProgressBarDialog.dismiss();
        }
    }

    protected GameScore getScore() {
        return mLogicStore.getScore(mGame);
    }

    // Callback functions for classes
    public void onStartGame() {
        // The activity interface is optional. If the host activity does not implement it, these
        // callbacks do nothing.
        if (mActivityInterface != null) {
            mActivityInterface.onStartGame();
        }
    }

    public void onContinueNextGame() {
        if (mActivityInterface != null) {
            mActivityInterface.onContinueNextGame();
        }
    }

    public void onEndGame() {
        // The score is read even when no activity interface is attached.
        GameScore score = getScore();
        if (mActivityInterface != null) {
            mActivityInterface.onEndGame(score);
        }
    }

    public void onBonus(@NonNull GameScore updatedScore) {
        if (mActivityInterface != null) {
            mActivityInterface.onBonus(updatedScore);
        }
    }

    public void onExit() {
        if (mActivityInterface != null) {
            mActivityInterface.onExit();
        }
    }

    public void onRestartGame() {
        if (mActivityInterface != null) {
            mActivityInterface.onRestartGame();
        }
    }

    /**
     * Unlike the other callbacks, this one has no null check. It requires the host activity to
     * implement GameActivityInterface.
     */
    void previewInstructions() {
        mActivityInterface.previewInstructions(this);
    }

    /**
     * Both onAttach overloads are kept so that attaching works on platform versions that call only
     * the Activity variant as well as those that call the Context variant.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof GameActivityInterface){
            mActivityInterface = (GameActivityInterface) activity;
        }
        mStringHandler = LanguageStore.get(activity);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        if(context instanceof GameActivityInterface) {
            mActivityInterface = (GameActivityInterface) context;
        }
        mStringHandler = LanguageStore.get(context);
    }

    /**
     * Controls which dialog is used to show popups according to game type.
     * This dialog is used when in game there is a need to show popup information.
     *
     * @param msg the informative message
     * @return an AlertDialog with the message loaded
     */
    protected AlertDialog createDialog(String msg) {
        InformationDialog dialog = new InformationDialog(getActivity());
        dialog.setBackgroundColor(mGameDescription.getGameColor());
        dialog.setText(msg);
        return dialog;
    }

    /**
     * Controls which dialog is used to show popups according to game type.
     * This dialog is used when in game there is a need to show popup information.
     *
     * @param msg the informative message
     * @return an AlertDialog with the message loaded
     */
    protected AlertDialog createDialog(String msg, int levelNum, int levelCount ) {
        InformationDialog dialog = new InformationDialog(getActivity());
        dialog.setBackgroundColor(mGameDescription.getGameColor());
        dialog.setText(msg);
        dialog.setLevel(levelNum, levelCount);
        return dialog;
    }


    /**
     * Controls which dialog is used to show popups according to game type.
     * This dialog is used when in game there is a need to show popup information.
     *
     * @param text the informative message
     * @return an AlertDialog with the message loaded
     */
    protected AlertDialog createSmallDialog(String text) {
        TelveroTextDialog dialog = new TelveroTextDialog(getActivity());
        dialog.setText(text);

        dialog.setColor(mGameDescription.getGameColor());

        return dialog;
    }


    /**
     * Controls which dialog is used to show popups according to game type.
     * This dialog is used when in game there is a need to show popup information.
     *
     * @param text      the informative message
     * @param levelNum  the level number
     * @param levelMax  the number of levels
     * @return an AlertDialog with the message loaded
     */
    protected AlertDialog createSmallDialog(String text, int levelNum, int levelMax) {
        TelveroTextDialog dialog = new TelveroTextDialog(getActivity());
        dialog.setText(text);

        dialog.setLevel(levelNum, levelMax);

        dialog.setColor(mGameDescription.getGameColor());
        return dialog;
    }


    /**
     * Deliver to UI handler late action.
     *
     * @param r     Runnable to run delayed
     * @param delay Delay in milliseconds
     */
    protected void runDelayedUi(Runnable r, int delay) {
        // The runnable is posted to the main looper, so it runs on the UI thread even if this is
        // called from a background thread.
        mHandler.postDelayed(r, delay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Release all resources and handlers. Override if need.
     */
    protected void release() {
        Misc.releaseDialog(mProgressBarDialog);
        // Runnables still waiting (runDelayedUi, exitWithError) would act on a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        // Once this is cleared, any code that still calls mGameHandler after onDestroy would hit a
        // null reference.
        mGameHandler = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called on every failure to load game bitmaps.
     * Utilizes the UI thread to delay exit from activity.
     */
    void exitWithError() {
        // If the fragment is already detached, the error is not logged and the fragment does not
        // exit.
        Context context = getActivity();
        if (context != null) {
            mAnalytics.logEvent(Analytics.EVENT_GAME_ERROR,
                    new Pair<>(Analytics.PARAM_ITEM_ID, mGame.getID()),
                    new Pair<>(Analytics.PARAM_ITEM_CATEGORY, mGame.getType()));

            Toast.makeText(context, LanguageStore.get(context).getString(R.string.loading_error), Toast.LENGTH_LONG).show();

            // The 2500 ms delay gives the long toast time to be seen before the activity exits.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivityInterface.onExit();
                }
            }, 2500);
        }
    }

    /**
     * The instructions overlay has been dismissed, so game input is turned back on.
     */
    @Override
    public void onDismiss() {
        toggleUISwitch(true);
    }

    /**
     * By default this does nothing. Subclasses enable or disable their game UI here.
     */
    protected void toggleUISwitch(boolean enable){
    }

    /**
     * This runs on the main looper, so its messages may touch views. Subclasses extend the switch
     * with their own message codes.
     */
    protected class GameImplHandler extends Handler {

        GameImplHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case END_GAME:
                    onEndGame();
                    break;
            }
        }
    }

    /**
     * Message code for ending the game. Subclass codes must not reuse this value.
     */
    public static final int END_GAME = 0x01;
}
