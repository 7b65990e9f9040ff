/*
 * Runs an I Spy game on top of GameImplFragment. The view is built in onCreateView, layer bitmaps
 * load in a background task, and once they arrive the instructions are previewed. Taps on the
 * LayersView go to the action creator as moves, and the logic store answers with ISpyData events
 * on the bus. Each event becomes a delayed Message for ISpyHandler, which shows level or end
 * dialogs and finally hands END_GAME to the base handler.
 */
package com.telvero.museloopgeneric.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.logic.ISpyLogic;
import com.telvero.museloopgeneric.models.games.ISpyGame;
import com.telvero.museloopgeneric.utils.LoadBitmapsTask;
import com.telvero.museloopgeneric.utils.Misc;
import com.telvero.museloopgeneric.views.ISpyLayerChooseLogic;
import com.telvero.museloopgeneric.views.LayersView;
import com.telvero.museloopgeneric.views.OnLayerSelectedListener;
import com.squareup.otto.Subscribe;

import java.util.LinkedList;
import java.util.List;

public class ISpyFragment extends GameImplFragment implements OnLayerSelectedListener {

    private static final String TAG = ISpyFragment.class.getSimpleName();

    /**
     * Message codes start at 0x02 so they never clash with GameImplFragment.END_GAME (0x01), which
     * ISpyHandler passes through to the base handler.
     */
    public static final int SHOW_DIALOG = 0x02;
    public static final int SHOW_SMALL_DIALOG = 0x03;
    public static final int SHOW_END_DIALOG = 0x04;
    @BindView(R.id.ispy_layout)
    RelativeLayout mLayout;

    private ISpyGame mIspyGame;
    private LayersView mIspyGameLayout;
    private AlertDialog mPopupDialog;
    private ISpyLoadTask mLoadTask;


    /**
     * The base onCreate stores this result in mGameHandler, so every delayed message sent from
     * this class lands in ISpyHandler on the main looper.
     */
    @Override
    protected GameImplHandler getHandler() {
        return new ISpyHandler();
    }

    public ISpyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment
     *
     * @param pathId    the id for the Path
     * @param galleryId the id for the Gallery
     * @param stationId the id for the Station
     * @return A new instance of fragment ISpyFragment.
     */
    public static ISpyFragment newInstance(String pathId, String galleryId, String stationId) {
        ISpyFragment fragment = new ISpyFragment();
        Bundle args = new Bundle();
        // These keys must match the ones GameImplFragment.onCreate reads to look up the path,
        // gallery, station and game.
        args.putString("path_id", pathId);
        args.putString("gallery_id", galleryId);
        args.putString("station_id", stationId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which is where mGame is resolved from the arguments;
        // without arguments mGame stays null and so does this field.
        mIspyGame = (ISpyGame) mGame;
    }


    /**
     * Delivered through the dispatcher bus, which only routes events while the fragment is
     * registered, between onResume and onPause.
     */
    @Subscribe
    public void onIspyDataEvent(ISpyLogic.ISpyData data) {

        // The flags are checked in order, so an event marking both game end and stage end only
        // triggers the end-game path.
        if (data.gameEnded) {
            //show end game
            endGame();
        } else if (data.stageEnded) {
            //nextStage to next round
            nextStage(data.round);

        } else if (data.hint) {
            //warning
            warning(data.hintLayer,data.scale);

        }

    }

    private void warning(int round,float scale) {
        mIspyGameLayout.zoomToLayer(round,scale);

    }

    private void endGame() {
        // The end popup belongs to the last round, index count - 1; with 4 rounds it reads
        // getPopup(3).
        int finalRound = mIspyGame.getCount();
        String popup = mIspyGame.getPopup(finalRound - 1);

        // With a popup, END_GAME is only sent after that dialog is dismissed, which adds a second
        // 150 ms delay; without one, END_GAME fires after 150 ms.
        if (popup != null) {
            showEndDialog(popup, 150);
        } else {
            mGameHandler.sendMessageDelayed(mGameHandler.obtainMessage(GameImplFragment.END_GAME), 150);
        }
    }

    private void showEndDialog(@NonNull String popup, int delay) {
        Message msg = mGameHandler.obtainMessage(SHOW_END_DIALOG);
        Bundle bundle = new Bundle();
        bundle.putString(GameImplFragment.POPUP_STRING, popup);
        msg.setData(bundle);
        mGameHandler.sendMessageDelayed(msg, delay);
    }

    private void nextStage(int round) {
        String popup = mIspyGame.getPopup(round);

        // The found layer is removed and any zoom from a hint is undone before the next round
        // starts.
        mIspyGameLayout.removeDrawable(round);
        mIspyGameLayout.resetZoom();

        String dialogPopup = (popup != null)
                ? popup
                : mStringHandler.getRandom(R.array.nice);

        // A stored popup gets the full dialog, otherwise a random string from R.array.nice goes
        // into the small one; levelNum is the next round, so finishing round 0 of 3 shows level 1
        // of 3.
        showDialog((popup != null) ? SHOW_DIALOG : SHOW_SMALL_DIALOG, dialogPopup, round + 1, mIspyGame.getCount(), 150);
    }

    private void showDialog(int type, @NonNull String popup, int levelNum, int levelCount, int delay) {
        Message msg = mGameHandler.obtainMessage(type);
        Bundle bundle = new Bundle();
        bundle.putString(GameImplFragment.POPUP_STRING, popup);
        bundle.putInt(GameImplFragment.LEVEL_COUNT, levelCount);
        bundle.putInt(GameImplFragment.LEVEL_NUM, levelNum);
        msg.setData(bundle);
        mGameHandler.sendMessageDelayed(msg, delay);
    }

    private void changeQuestionAnimation(int round) {
        String question = mIspyGame.getQuestion(round);
        changeQuestionAnimation(question);
    }

    private void changeQuestionAnimation(String question) {
        if (question != null) {
            mActivityInterface.setCustomTitle(question);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_ispy, container, false);

        // The progress dialog stays up until ISpyLoadTask finishes, and it is dismissed there only
        // when at least one bitmap loaded.
        showProgressBar();
        ButterKnife.bind(this, v);

        changeQuestionAnimation(0);
        // createLayout has to run before toggleUISwitch, which calls into mIspyGameLayout; input
        // stays disabled until the base onDismiss re-enables it after the instructions close.
        createLayout();

        toggleUISwitch(false);
        // The layer list is copied into an array because the task takes its inputs as varargs.
        LinkedList<LoadBitmapsTask.ImageElement> layers = mIspyGame.getLayersUrls();
        LoadBitmapsTask.ImageElement[] layersArray = layers.toArray(new LoadBitmapsTask.ImageElement[layers.size()]);
        mLoadTask = new ISpyLoadTask(getActivity());
        mLoadTask.execute(layersArray);

        return v;
    }

    private void createLayout() {
        mIspyGameLayout = new LayersView(getActivity(), new ISpyLayerChooseLogic(mIspyGame));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIspyGameLayout.setLayoutParams(params);
        mIspyGameLayout.setOnSelectedListener(this);

        mLayout.addView(mIspyGameLayout);
    }


    @Override
    protected void release() {
        // The superclass clears pending runnables on its own handler and drops mGameHandler; the
        // load task is then cancelled with interruption and the last popup dialog is released.
        super.release();
        mLoadTask.cancel(true);
        mLoadTask = null;
        Misc.releaseDialog(mPopupDialog);
    }

    @Override
    protected void toggleUISwitch(boolean enable) {
        mIspyGameLayout.toggleUI(enable);

    }

    /**
     * A correct tap sends the chosen layer id as the move; after the move, the store's move count
     * is pushed to the activity.
     */
    @Override
    public void onSelected(Drawable drawable, int id) {
        //notify subscribers of tap
        mActionsCreator.gameMakeMove(mIspyGame, id);
        mActivityInterface.setMoves(mLogicStore.getMoves(mIspyGame));
    }

    @Override
    public void onWrongSelection() {
        // A tap on no layer is sent as move id -1, and the move count is refreshed the same way.
        mActionsCreator.gameMakeMove(mIspyGame, -1);
        mActivityInterface.setMoves(mLogicStore.getMoves(mIspyGame));
    }

    public class ISpyLoadTask extends LoadBitmapsTask {

        ISpyLoadTask(Context context) {
            super(context);
        }

        /**
         * This runs off the main thread, so the layers are handed to mIspyGameLayout here, before
         * onPostExecute runs.
         */
        @Override
        protected List<Bitmap> doInBackground(ImageElement... urls) {
            List<Bitmap> bitmaps = super.doInBackground(urls);
            mIspyGameLayout.addLayers(bitmaps);

            return bitmaps;
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {

            // A null result does nothing, an empty list ends the game through exitWithError, and
            // any loaded bitmap removes the progress dialog and previews the instructions.
            if (bitmaps != null) {
                if (bitmaps.size() == 0) {
                    exitWithError();
                } else {
                    dismissProgressBar();
                    previewInstructions();
                }
            }
        }
    }

    class ISpyHandler extends GameImplHandler {

        ISpyHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG: {
                    Bundle bundle = msg.getData();
                    String popup = bundle.getString(GameImplFragment.POPUP_STRING);
                    // levelNum is final so the dismiss listener can set the question for that
                    // round once the player closes the dialog.
                    final int levelNum = bundle.getInt(GameImplFragment.LEVEL_NUM);
                    int levelCount = bundle.getInt(GameImplFragment.LEVEL_COUNT);
                    mPopupDialog = createDialog(popup, levelNum, levelCount);
                    mPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            changeQuestionAnimation(levelNum);
                        }

                    });
                    mPopupDialog.show();
                    break;
                }
                case SHOW_SMALL_DIALOG: {
                    Bundle bundle = msg.getData();
                    String popup = bundle.getString(GameImplFragment.POPUP_STRING);
                    final int levelNum = bundle.getInt(GameImplFragment.LEVEL_NUM);
                    int levelCount = bundle.getInt(GameImplFragment.LEVEL_COUNT);
                    mPopupDialog = createSmallDialog(popup, levelNum, levelCount);
                    mPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            changeQuestionAnimation(levelNum);
                        }
                    });
                    mPopupDialog.show();
                    break;
                }
                case SHOW_END_DIALOG: {
                    String popup = msg.getData().getString(GameImplFragment.POPUP_STRING);
                    mPopupDialog = createDialog(popup);
                    mPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialogInterface) {
                            // This is posted on the same handler, so END_GAME reaches the default
                            // branch and the base onEndGame.
                            sendMessageDelayed(obtainMessage(GameImplFragment.END_GAME), 150);
                        }
                    });
                    mPopupDialog.show();
                    break;
                }
                // Everything else, END_GAME included, goes to GameImplHandler.
                default:
                    super.handleMessage(msg);
            }

        }
    }
}
