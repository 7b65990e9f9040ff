/*
 * Shows a sliding-piece puzzle built from the game's artwork. onCreateView starts a
 * CreatePuzzleTask, which downloads the art off the main thread, scales it, cuts it into rows ×
 * columns pieces and wraps them in a PuzzlePieceAdapter; onPostExecute stores that adapter in
 * mAdapter and lays out the board. Each drop on the board is reported through onActionDrop as a
 * move, and a PuzzleSuccessEvent delivered by Otto freezes the board, waits WIN_DELAY, then shows
 * the popup or ends the game. onCreate must run before the task, because the task reads
 * mPuzzleGame, and release tears down the dialog, the adapter and the task.
 */
package com.telvero.museloopgeneric.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.core.adapters.PuzzlePieceAdapter;
import com.telvero.museloopgeneric.core.logic.Piece;
import com.telvero.museloopgeneric.core.logic.PuzzleLogic;
import com.telvero.museloopgeneric.models.LanguageString;
import com.telvero.museloopgeneric.models.games.PuzzleGame;
import com.telvero.museloopgeneric.utils.ContextUtils;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.utils.MediaUtils;
import com.telvero.museloopgeneric.utils.Misc;
import com.telvero.museloopgeneric.views.DynamicGridView;
import com.telvero.museloopgeneric.views.PuzzleBoard;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class PuzzleFragment extends GameImplFragment implements DynamicGridView.OnDropListener {

    private static final String TAG = "PuzzleFragment";
    /**
     * Delay in milliseconds, passed to postDelayed, between the success event and the popup or end
     * of game.
     */
    public static final int WIN_DELAY = 1500;

    private static final String ARG_IMAGE = "puzzle_image";
    private PuzzleGame mPuzzleGame;
    private PuzzlePieceAdapter mAdapter;
    private AlertDialog mEndGameDialog;

    @BindView(R.id.game_board)
    PuzzleBoard mGameBoard;

    /**
     * Packs the three ids into the argument bundle under fixed string keys, so they are kept when
     * the framework recreates the fragment.
     */
    public static PuzzleFragment newInstance(String pathId, String galleryId, String stationId) {
        PuzzleFragment fragment = new PuzzleFragment();
        Bundle args = new Bundle();
        args.putString("path_id", pathId);
        args.putString("gallery_id", galleryId);
        args.putString("station_id", stationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless mGame already holds a PuzzleGame once
        // super.onCreate returns.
        mPuzzleGame = (PuzzleGame) mGame;
    }

    /**
     * Runs when Otto posts a PuzzleSuccessEvent. The board stops taking drags and the back button
     * is paused at once, so nothing can change the finished layout during the WIN_DELAY wait. The
     * end of the game is reached in one of two ways: when the popup is dismissed, or directly if
     * the game has no popup.
     */
    @Subscribe
    public void logicSuccess(PuzzleLogic.PuzzleSuccessEvent event) {
        mAdapter.removeBorders();
        toggleUISwitch(false);
        mActivityInterface.pauseBackButton();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LanguageString popup = mPuzzleGame.getPopup();
                if(popup != null) {
                    mEndGameDialog = createDialog(popup.toString());
                    mEndGameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            onEndGame();
                        }
                    });
                    // Touching outside the dialog does not close it, so the player must close it
                    // explicitly before onEndGame runs.
                    mEndGameDialog.setCanceledOnTouchOutside(false);
                    mEndGameDialog.show();
                } else {
                    onEndGame();
                }
            }
        }, WIN_DELAY);
    }

    @Override
    protected GameScore getScore() {
        return mLogicStore.getScore(mPuzzleGame);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_puzzle, container, false);
        // The progress bar stays visible until onPostExecute dismisses it, or until the fragment
        // exits on an error.
        showProgressBar();
        // Binding must come before toggleUISwitch, which uses mGameBoard; without it, mGameBoard
        // is still null and the call throws.
        ButterKnife.bind(this, rootView);
        toggleUISwitch(false);
        mTask = new CreatePuzzleTask();
        // The Object argument is a placeholder that doInBackground ignores; the task reads its
        // input from mPuzzleGame.
        mTask.execute(new Object());
        return rootView;
    }

    /**
     * Kept so release can cancel a download or cut that is still running.
     */
    private PuzzleFragment.CreatePuzzleTask mTask;

    /**
     * Not static, so it reads the fragment's mPuzzleGame and getActivity() and writes mAdapter
     * when it finishes.
     */
    class CreatePuzzleTask extends AsyncTask<Object, Object, PuzzlePieceAdapter> {

        private final String TAG = getClass().getSimpleName();

        @Override
        protected PuzzlePieceAdapter doInBackground(Object... params) {
            PuzzlePieceAdapter adapter = null;
            Context context = getActivity();
            try {
                Bitmap bitmap = Picasso.with(context).load(mPuzzleGame.getArt()).get();
                // Skips cutting the image when release cancelled the task during the download.
                if(isCancelled()) {
                    return null;
                }
                adapter = createLogic(context, bitmap, mPuzzleGame);
            } catch (IOException e) {
                e.printStackTrace();
                Logger.logException(TAG, "create logic failure", e);
            }
            // Checked again because cancellation can arrive while createLogic is running; an
            // adapter built by then is cleared instead of handed back.
            if(isCancelled()) {
                if(adapter != null) {
                    adapter.clear();
                }
                return null;
            }
            return adapter;
        }

        @Override
        protected void onPostExecute(PuzzlePieceAdapter adapter) {
            if (adapter == null) {
                showErrorAndExit();
            } else {
                mAdapter = adapter;
                setupBoard(adapter);
                dismissProgressBar();
                previewInstructions();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every piece is assumed to share the size of piece 0, which fixes the column width and the
     * board's cell grid. An adapter with no pieces is treated as a failure, the same as a failed
     * download.
     */
    private void setupBoard(PuzzlePieceAdapter adapter) {
        if(adapter != null) {
            int count = adapter.getCount();
            if(count > 0) {
                final Piece.PieceDimensions pieceDimensions = adapter.getItem(0).getPieceDimension();
                int baseColumns = mPuzzleGame.getColumnsCount();
                int baseRows = mPuzzleGame.getRowsCount();
                mGameBoard.setNumColumns(baseColumns);
                mGameBoard.setColumnWidth(pieceDimensions.getWidth());
                mGameBoard.fixLocation(baseRows, baseColumns, pieceDimensions.getHeight(), pieceDimensions.getWidth());
                mGameBoard.setAdapter(adapter);
                mGameBoard.setOnDropListener(this);
            } else {
                showErrorAndExit();
            }
        }
    }

    private void showErrorAndExit() {
        String messageText = mStringHandler.getString(R.string.game_error);
        Toast.makeText(getActivity(), messageText, Toast.LENGTH_LONG).show();
        // Exiting one second later gives the toast time to appear before the screen goes away.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivityInterface.onExit();
            }
        }, 1000);
    }

    @Override
    public void onActionDrop() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mActionsCreator.gameMakeMove(mPuzzleGame, mAdapter);
                if(mActivityInterface != null) {
                    try {
                        mActivityInterface.setMoves(mLogicStore.getMoves(mGame));
                    } catch (Throwable t) {
                        Log.e(TAG, "could not update the move counter", t);
                    }
                }
            }
        });
    }

    /**
     * Closes the end-game dialog, clears and drops the adapter, and cancels the loader with
     * interruption so a blocked download can stop.
     */
    @Override
    protected void release() {
        super.release();
        Misc.releaseDialog(mEndGameDialog);
        if(mAdapter != null) {
            mAdapter.clear();
        }
        mAdapter = null;
        mTask.cancel(true);
        mTask = null;
    }

    @Override
    protected void toggleUISwitch(boolean enabled) {
        if(enabled) {
            mGameBoard.startEditMode();
        } else {
            mGameBoard.stopEditMode();
        }
    }

    /**
     * Scales the bitmap to the size that ContextUtils returns for its aspect ratio before cutting
     * it, so piece sizes follow the scaled image rather than the source. Example: a 3×4 game
     * yields 12 pieces, which the adapter arranges in 4 columns.
     */
    private PuzzlePieceAdapter createLogic(Context context, Bitmap bitmap, PuzzleGame puzzleGame) {
        Point newSize = ContextUtils.calcSizeForAspectRatio(context, bitmap.getWidth(), bitmap.getHeight());
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newSize.x, newSize.y, true);
        ArrayList<Piece> pieces = MediaUtils.cutBitmapToPieces(newBitmap, puzzleGame.getRowsCount(), puzzleGame.getColumnsCount());
        return new PuzzlePieceAdapter(context, pieces, puzzleGame.getColumnsCount());
    }
}
