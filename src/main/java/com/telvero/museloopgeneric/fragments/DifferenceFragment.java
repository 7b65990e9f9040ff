/*
 * Runs the spot-the-difference game on a LayersView that stacks image layers loaded in the
 * background. Taps on a layer, or misses, are sent to the game logic as moves. Replies arrive
 * through `onDifferenceDataEvent` and either zoom in for a hint or remove the found layer. Dialogs
 * are not shown directly: they are posted as delayed messages that DifferencesHandler turns into
 * popups, and codes it does not handle go to the base handler. The load task, the dialogs and the
 * layers view are fields shared across these steps, and release cancels or releases them.
 */
package com.telvero.museloopgeneric.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.logic.DifferenceLogic;
import com.telvero.museloopgeneric.models.games.DifferencesGame;
import com.telvero.museloopgeneric.utils.LoadBitmapsTask;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.utils.Misc;
import com.telvero.museloopgeneric.views.DifferencesLayerChooseLogic;
import com.telvero.museloopgeneric.views.LayersView;
import com.telvero.museloopgeneric.views.OnLayerSelectedListener;
import com.telvero.museloopgeneric.views.dialogs.TelveroChoiceDialog;
import com.squareup.otto.Subscribe;

import java.util.LinkedList;
import java.util.List;

public class DifferenceFragment extends GameImplFragment implements OnLayerSelectedListener {

    /**
     * Message codes for DifferencesHandler. Any other code falls through to the base class
     * handler.
     */
    public final static int SHOW_DIALOG = 2;
    public final static int SHOW_SMALL_DIALOG = 3;
    public final static int SHOW_END_DIALOG = 4;

    private static final String TAG = DifferenceFragment.class.getSimpleName();

    @BindView(R.id.differences_layout)
    RelativeLayout mLayout;
    private DifferencesGame mDifferenceGame;
    private GameActivityInterface mGameInterface;
    private LayersView mDifferencesGameLayout;
    private AlertDialog mPopupDialog;
    private DifferencesLoadTask mLoadTask;
    private TelveroChoiceDialog mWarningDialog;

    /**
     * Supplies this fragment's handler, which adds the three dialog messages to the base message
     * handling.
     */
    @Override
    protected GameImplFragment.GameImplHandler getHandler() {
        return new DifferencesHandler();
    }

    /**
     * Create a new instance of Difference fragment
     */
    public static DifferenceFragment newInstance(String pathId, String galleryId, String stationId) {
        DifferenceFragment fragment = new DifferenceFragment();

        Bundle bundle = new Bundle();
        bundle.putString("path_id", pathId);
        bundle.putString("gallery_id", galleryId);
        bundle.putString("station_id", stationId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Variables initialization */
        mDifferenceGame = (DifferencesGame)mGame;
    }

    /**
     * The end of the game is checked first, then the end of a stage, then a hint. A reply with
     * none of these flags is treated as a wrong answer.
     */
    @Subscribe
    public void onDifferenceDataEvent(DifferenceLogic.DifferenceData data) {
        if (data.gameEnd) {
            endGame(data.layer);
        } else if (data.stageEnd) {
            nextStage(data.layer, data.popup, data.count);
        } else if (data.hint) {
            hint(data.hintLayer, data.scale);
        } else {
            wrongAnswer();
        }
    }

    /**
     * Zooms the layers view onto the hinted layer at the scale given by the logic.
     */
    private void hint(int layer, float scale) {
        mDifferencesGameLayout.zoomToLayer(layer, scale);
    }

    private void wrongAnswer() {
        /* No feedback is shown for a wrong answer. */
    }

    /**
     * `layer` is 1-based and must lie between 1 and the game's count. With a count of 5, layer 5
     * reads popup index 4, while layer 0 or 6 is logged and ignored. The found layer is removed
     * and the zoom reset before the dialog is queued. If the layer has no popup, a random phrase
     * is used instead.
     */
    private void nextStage(int layer, String popup, int count) {
        Log.i(TAG, String.format("found layer %d", layer));
        if (layer < 1 || layer > mDifferenceGame.getCount()) {
            Logger.log(TAG, "sanitiy check failed with layer " + layer);
            return;
        }

        mDifferencesGameLayout.removeDrawable(layer);
        mDifferencesGameLayout.resetZoom();

        String dialogPopup = mDifferenceGame.getPopup(layer - 1);
        if (dialogPopup == null) {
            dialogPopup = mStringHandler.getRandom(R.array.nice_diff);
        }

        int dialogType;
        if (dialogPopup != null) {
            dialogType = SHOW_DIALOG;
        } else {
            dialogType = SHOW_SMALL_DIALOG;
        }

        showDialog(dialogType, dialogPopup, count, mDifferenceGame.getCount(),150);
    }

    /**
     * Same as the five-argument form with the usual 150 ms delay.
     */
    private void showDialog(int type, @NonNull String popup, int levelNum, int levelCount) {
        showDialog(type, popup, levelNum, levelCount, 150);
    }

    /**
     * Packs the popup text and the level number and count into the message bundle, which
     * DifferencesHandler reads back under the same keys.
     */
    private void showDialog(int type, @NonNull String popup, @NonNull int levelNum, @NonNull int levelCount, int delay) {
        Message msg = mGameHandler.obtainMessage(type);
        Bundle bundle = new Bundle();
        bundle.putString(GameImplFragment.POPUP_STRING, popup);
        bundle.putInt(GameImplFragment.LEVEL_COUNT, levelCount);
        bundle.putInt(GameImplFragment.LEVEL_NUM, levelNum);
        msg.setData(bundle);
        mGameHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * The end dialog message carries only the popup text, with no level numbers.
     */
    private void showEndDialog(@NonNull String popup, int delay) {
        Message msg = mGameHandler.obtainMessage(DifferenceFragment.SHOW_END_DIALOG);
        Bundle bundle = new Bundle();
        bundle.putString(GameImplFragment.POPUP_STRING, popup);
        msg.setData(bundle);
        mGameHandler.sendMessageDelayed(msg, delay);
    }

    private void endGame(int layer) {
        // The end popup is the one of the difference found last, which may be any layer.
        String popup = mDifferenceGame.getPopup(layer - 1);
        if (popup != null) {
            showEndDialog(popup, 150);
        } else {
            // END_GAME is handled by the base handler.
            mGameHandler.sendMessageDelayed(mGameHandler.obtainMessage(GameImplFragment.END_GAME), 150);
        }
    }

    /**
     * Both attach overloads store the activity when it implements GameActivityInterface, so the
     * interface is set on older and newer platform versions alike. onSelected and onWrongSelection
     * use it to update the move counter.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof GameActivityInterface)
            mGameInterface = (GameActivityInterface)activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof GameActivityInterface)
            mGameInterface = (GameActivityInterface)context;
    }

    /**
     * Builds a two-button dialog with a random clue, continue and skip buttons, and the game's
     * colour. Skip sends custom move 1 to the logic with a new Object as its payload.
     */
    private TelveroChoiceDialog createAlertDialog() {
        TelveroChoiceDialog dialog = new TelveroChoiceDialog(getActivity(), new TelveroChoiceDialog.Content(mStringHandler.getRandom(R.array.clue_diff),
                mStringHandler.getString(R.string.continueA), mStringHandler.getString(R.string.skip),
                mGameDescription.getGameColor()));

        dialog.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionsCreator.gameCustomMove(mGame, 1, new Object());
            }
        });

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* Variables initialization */
        View view = inflater.inflate(R.layout.fragment_differences, container, false);
        // The progress bar stays up until the layer images have loaded, and input stays off until
        // then as well.
        showProgressBar();
        ButterKnife.bind(this, view);
        createLayout();
        toggleUISwitch(false);

        /* Fetch the layer images from their URIs and load them as Bitmaps. */
        LinkedList<LoadBitmapsTask.ImageElement> layers = mDifferenceGame.getLayersUrls();
        // Copies the list into an array so it can be passed to the task's varargs execute.
        LoadBitmapsTask.ImageElement[] layersArray = layers.toArray(new LoadBitmapsTask.ImageElement[layers.size()]);
        mLoadTask = new DifferencesLoadTask(getActivity());
        mLoadTask.execute(layersArray);

        return view;
    }

    /**
     * The layers view fills and is centred in the bound layout, and its layer-picking rules come
     * from the game. Keeping it in a field lets hints, stage changes, UI toggling and the load
     * task reach it.
     */
    private void createLayout() {
        final LayersView layersView = new LayersView(getActivity(), new DifferencesLayerChooseLogic(mDifferenceGame));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layersView.setLayoutParams(params);
        layersView.setOnSelectedListener(this);

        mLayout.addView(layersView);

        mDifferencesGameLayout = layersView;
    }

    @Override
    public void onSelected(Drawable drawable, int id) {
        mActionsCreator.gameMakeMove(mDifferenceGame, id);
        mGameInterface.setMoves(mLogicStore.getMoves(mDifferenceGame));
    }

    @Override
    public void onWrongSelection() {
        mActionsCreator.gameMakeMove(mDifferenceGame, -1);
        mGameInterface.setMoves(mLogicStore.getMoves(mDifferenceGame));
    }

    @Override
    protected void release() {
        super.release();

        // Cancels the bitmap load so it cannot reach this fragment after release.
        mLoadTask.cancel(true);
        mLoadTask = null;

        AlertDialog[] dialogs = {mPopupDialog, mWarningDialog};
        Misc.releaseDialog(dialogs);
    }

    @Override
    protected void toggleUISwitch(boolean enable) {
        mDifferencesGameLayout.toggleUI(enable);
    }

    /**
     * Loads the layer bitmaps and hands them to the layers view during the background step, then
     * decides after loading whether the game can start.
     */
    public class DifferencesLoadTask extends LoadBitmapsTask {

        DifferencesLoadTask(Context context) {
            super(context);
        }

        @Override
        protected List<Bitmap> doInBackground(ImageElement... urls) {
            List<Bitmap> bitmaps = super.doInBackground(urls);
            mDifferencesGameLayout.addLayers(bitmaps);
            return bitmaps;
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            // A null result changes nothing. An empty list means no layers loaded, so the fragment
            // exits with an error. Otherwise the progress bar is hidden and the instructions are
            // shown.
            if (bitmaps == null) {
                /* No result: nothing to do here. */
            } else if (bitmaps.size() == 0) {
                exitWithError();
            } else {
                dismissProgressBar();
                previewInstructions();
            }
        }
    }

    private class DifferencesHandler extends GameImplFragment.GameImplHandler {

        @Override
        public void handleMessage(Message msg) {
            // The first two cases differ only in how large a dialog they create. The end case also
            // sets a dismiss listener so that closing the dialog finishes the game.
            switch (msg.what) {
                case DifferenceFragment.SHOW_DIALOG:
                    Bundle bundle = msg.getData();
                    String popupDialog = bundle.getString(GameImplFragment.POPUP_STRING);
                    int levelNum = bundle.getInt(GameImplFragment.LEVEL_NUM);
                    int levelCount = bundle.getInt(GameImplFragment.LEVEL_COUNT);
                    mPopupDialog = createDialog(popupDialog, levelNum, levelCount);
                    mPopupDialog.show();
                    break;
                case DifferenceFragment.SHOW_SMALL_DIALOG:
                    bundle = msg.getData();
                    String popup = bundle.getString(GameImplFragment.POPUP_STRING);
                    levelNum = bundle.getInt(GameImplFragment.LEVEL_NUM);
                    levelCount = bundle.getInt(GameImplFragment.LEVEL_COUNT);
                    mPopupDialog = createSmallDialog(popup, levelNum, levelCount);
                    mPopupDialog.show();
                    break;
                case DifferenceFragment.SHOW_END_DIALOG:
                    popupDialog = msg.getData().getString(GameImplFragment.POPUP_STRING);
                    mPopupDialog = createDialog(popupDialog);
                    mPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // After the end dialog closes, END_GAME is sent again 150 ms later to
                            // finish the game.
                            sendMessageDelayed(obtainMessage(GameImplFragment.END_GAME), 150);
                        }
                    });
                    mPopupDialog.show();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
