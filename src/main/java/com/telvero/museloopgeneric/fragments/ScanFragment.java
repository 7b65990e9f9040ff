/*
 * Runs the scan game in stages. Tracker data is either cached, so startAR runs at once, or
 * downloaded, unzipped and then handed to startAR. A failed download, unzip or session start hides
 * the loading dialog and exits with an error. startAR creates the VuforiaSession and an OpenGL ES
 * 2 GLSurfaceView drawn by ImageTargetRenderer, and vuforiaReady replaces the loading dialog with
 * the instructions. A tracked target makes one game move, and on ScanGameEnded the optional popup
 * is shown before the game ends.
 */
package com.telvero.museloopgeneric.fragments;

import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvero.museloopgeneric.core.logic.ScanLogic;
import com.telvero.museloopgeneric.core.vuforia.ImageTargetRenderer;
import com.telvero.museloopgeneric.core.vuforia.VuforiaSession;
import com.telvero.museloopgeneric.core.vuforia.utils.LoadingDialogHandler;
import com.telvero.museloopgeneric.models.LanguageString;
import com.telvero.museloopgeneric.models.games.ScanGame;
import com.telvero.museloopgeneric.utils.Misc;
import com.telvero.museloopgeneric.utils.UnzipTask;
import com.squareup.otto.Subscribe;

/**
 * Scan game: gets the tracker data, runs the AR camera on a GL view, and ends the game once the
 * artwork is seen.
 */
public class ScanFragment extends GameImplFragment implements ScanGame.TrackerDataDownloadCallback {

    private ScanGame mScanGame;
    private FrameLayout mLayout;
    private LoadingDialogHandler mLoadingHandler;
    VuforiaSession mSession;
    ImageTargetRenderer mRenderer;
    GLSurfaceView mGlView;
    private AlertDialog mPopupDialog;
    /**
     * Written only on the GL thread, so success() makes its move once.
     */
    private boolean mFound;

    public static ScanFragment newInstance(String pathId, String galleryId, String stationId) {
        ScanFragment fragment = new ScanFragment();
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
        // The cast throws ClassCastException if this fragment is given a game that is not a
        // ScanGame.
        mScanGame = (ScanGame) mGame;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare FrameLayout is used instead of an inflated layout because the GL view is added to
        // it only when AR starts, which may come after a download.
        mLayout = new FrameLayout(getActivity());
        mActivityInterface.setCustomTitle(mScanGame.getQuestion().toString());
        mLoadingHandler = new LoadingDialogHandler(getActivity());
        mLoadingHandler.sendEmptyMessage(LoadingDialogHandler.SHOW_LOADING_DIALOG);
        // False means the xml and dat are cached already; otherwise a callback follows.
        if (!mScanGame.loadTrackerData(getActivity(), this)) {
            startAR();
        }
        return mLayout;
    }

    @Override
    public void onDownloadComplete() {
        // The archive path comes from getTrackerData; success goes on to startAR, and failure
        // takes the same exit as a failed download.
        new UnzipTask() {
            @Override
            protected void onPostExecute(Boolean isSuccess) {
                if (isSuccess) {
                    startAR();
                } else {
                    onDownloadFailed();
                }
            }
        }.execute(mScanGame.getTrackerData(mLayout.getContext()).getPath());
    }

    @Override
    public void onDownloadFailed() {
        mLoadingHandler.sendEmptyMessage(LoadingDialogHandler.HIDE_LOADING_DIALOG);
        exitWithError();
    }

    private void startAR() {
        // The download and unzip can finish after the fragment has left its activity, and then
        // there is no context to build the GL view with, so AR is not started.
        if (getActivity() == null) {
            return;
        }
        mSession = new VuforiaSession();
        // VuforiaSession.startAR returns false when the data set does not load or the camera does
        // not start, and either case hides the dialog and exits like a failed download.
        if (!mSession.startAR(mScanGame.getTrackerXml(getActivity()).getPath())) {
            onDownloadFailed();
            return;
        }
        mRenderer = new ImageTargetRenderer(this, mSession);
        mGlView = new GLSurfaceView(getActivity());
        // GLSurfaceView needs the ES 2 context version chosen before setRenderer, and it accepts
        // setRenderer only once.
        mGlView.setEGLContextClientVersion(2);
        mGlView.setRenderer(mRenderer);
        mLayout.addView(mGlView);
    }

    /**
     * Called on the UI thread once the GL surface is set up.
     */
    public void vuforiaReady() {
        mLoadingHandler.sendEmptyMessage(LoadingDialogHandler.HIDE_LOADING_DIALOG);
        previewInstructions();
    }

    /**
     * Frames render, and so targets are reported, only after the instructions are dismissed.
     */
    @Override
    protected void toggleUISwitch(boolean enable) {
        mRenderer.setIsActive(enable);
    }

    /**
     * Called on the GL thread on every frame that tracks a target.
     */
    public void success() {
        if (mFound) {
            return;
        }
        mFound = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mActionsCreator.gameMakeMove(mScanGame, null);
            }
        });
    }

    @Subscribe
    public void onScanGameEnded(ScanLogic.ScanGameEnded event) {
        LanguageString popup = mScanGame.getPopup();
        if (popup != null) {
            mPopupDialog = createDialog(popup.toString());
            // The game ends only when the popup goes away, and touches outside it do not dismiss
            // it.
            mPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onEndGame();
                }
            });
            mPopupDialog.setCanceledOnTouchOutside(false);
            mPopupDialog.show();
        } else {
            onEndGame();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mSession stays null until startAR runs, for instance while tracker data is still
        // downloading, so pause and resume leave the camera alone then.
        if (mSession != null) {
            mSession.resumeAR();
            mGlView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSession != null) {
            mSession.pauseAR();
            mGlView.onPause();
        }
    }

    @Override
    protected void release() {
        super.release();
        // The loading dialog and the popup are released even if AR never started; only stopping
        // the session depends on whether one exists.
        Misc.releaseDialog(mLoadingHandler.mLoadingDialogContainer);
        if (mSession != null) {
            mSession.stopAR();
        }
        Misc.releaseDialog(mPopupDialog);
    }
}
