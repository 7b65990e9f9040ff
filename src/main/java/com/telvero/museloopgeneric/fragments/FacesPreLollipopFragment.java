/*
 * Runs the faces game on the old Camera API: once camera and storage permissions are granted, each
 * resume builds a camera preview with an overlay ImageView stacked on top, and loads the game's
 * mask image in a task that crops and scales it to the preview's size. Pressing the camera button
 * captures a picture, and the picture callback decodes and flips it on a HandlerThread, then
 * queues an ImageSaver with the overlay bitmap and a new temporary file. Retry deletes that file
 * and restarts the preview. Share sends the file through a chooser, and its activity result
 * animates the score into the share dialog before moving to the next game. The background thread
 * is started in onResume and joined in onPause. The mPicTaken flag stops a resume after a capture
 * from rebuilding the preview.
 */
package com.telvero.museloopgeneric.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.logic.FacesLogic;
import com.telvero.museloopgeneric.core.logic.ImageSaver;
import com.telvero.museloopgeneric.models.games.FacesGame;
import com.telvero.museloopgeneric.utils.Analytics;
import com.telvero.museloopgeneric.utils.ContextUtils;
import com.telvero.museloopgeneric.utils.LoadBitmapsTask;
import com.telvero.museloopgeneric.utils.MediaUtils;
import com.telvero.museloopgeneric.utils.Misc;
import com.telvero.museloopgeneric.views.CameraPreview;
import com.telvero.museloopgeneric.views.FacesMenuButtons;
import com.telvero.museloopgeneric.views.dialogs.FacesShareDialog;
import com.telvero.museloopgeneric.views.dialogs.TelveroAlertDialog;
import com.telvero.museloopgeneric.views.dialogs.TelveroDialog;

import java.io.File;
import java.util.List;

public class FacesPreLollipopFragment extends GameImplFragment implements FacesMenuButtons.FaceMenuClickListener, FacesShareDialog.FacesDialogListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_FACES_PERMISSION = 2;
    /**
     * Both bound views are set by FacesPreLollipopFragment_ViewBinding when onCreateView binds,
     * and set to null again by its unbind.
     */
    @BindView(R.id.faces_menu)
    FacesMenuButtons mFacesMenu;
    /**
     * Container that createPreviewLayer empties and refills; the preview is added before the
     * overlay, so the overlay draws on top.
     */
    @BindView(R.id.camera_preview)
    FrameLayout flPreviewLayout;
    /**
     * The image to compare to the picture
     */
    ImageView mOverlay;
    /**
     * the camera preview
     */
    CameraPreview mCameraPreview;
    /**
     * The same object as mGame, cast once in onCreate; it supplies the mask that the overlay task
     * loads.
     */
    private FacesGame mFacesGame;
    /**
     * The background thread used to take the picture
     */
    private HandlerThread mBackgroundThread;
    /**
     * Posts to mBackgroundThread's looper; a new one is made on each onResume and it is set to
     * null once the thread is joined in onPause.
     */
    private Handler mBackgroundHandler;
    /**
     * The overlay loading task
     */
    private AsyncTask<LoadBitmapsTask.ImageElement, Object, List<Bitmap>> mTask;
    /**
     * The taken picture
     */
    private File mTemporaryFile;
    private String TAG = FacesPreLollipopFragment.class.getSimpleName();
    /**
     * True from the camera press until onRetry; while it is true, startLogic does nothing, so
     * returning from the share chooser keeps the taken picture and the overlay.
     */
    private boolean mPicTaken = false;
    @SuppressWarnings("deprecation")
    private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, final Camera camera) {
            mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = MediaUtils.dataToBitmap(data);
                        bitmap = MediaUtils.flip(bitmap, Surface.ROTATION_180);
                        // A new file for each capture, kept in mTemporaryFile so that onShare
                        // sends it and onRetry deletes it.
                        mTemporaryFile = ContextUtils.createImageFile();
                        // The overlay must already hold the BitmapDrawable set by the overlay
                        // task; otherwise this line throws and the catch below runs.
                        Bitmap overlayBitmap = ((BitmapDrawable) mOverlay.getDrawable()).getBitmap();
                        // The save is queued as a separate message on the same thread, so it runs
                        // after this one returns.
                        mBackgroundHandler.post(new ImageSaver(getActivity(), bitmap, overlayBitmap, mTemporaryFile));
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        // As with a failed capture: the user is told and the camera comes back,
                        // so no missing or stale picture is shared.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showError();
                                onRetry();
                                mFacesMenu.closeMenu();
                            }
                        });
                    }
                }
            });
        }
    };
    /**
     * The share dialog to show after the picture has been taken
     */
    private FacesShareDialog mFacesShareDialog;
    /**
     * Request code for the share chooser, checked in onActivityResult.
     */
    private static final int SHARE_CODE = 1;
    /**
     * Bundle keys are read back by the parent fragment.
     */
    public static FacesPreLollipopFragment newInstance(String pathID, String galleryID, String stationID) {
        FacesPreLollipopFragment instance = new FacesPreLollipopFragment();
        Bundle args = new Bundle();
        args.putString("path_id", pathID);
        args.putString("gallery_id", galleryID);
        args.putString("station_id", stationID);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mGame must already be a FacesGame here; any other type throws ClassCastException.
        mFacesGame = (FacesGame) mGame;
    }

    /**
     * A null camera ends the game with an error and leaves the layout untouched. Otherwise a new
     * overlay and preview are made on every call, and removeAllViews drops the pair from an
     * earlier resume so that layers don't pile up.
     */
    private void createPreviewLayer() {
        Camera camera = MediaUtils.getCameraInstance();
        if (camera == null) {
            exitWithError();
        } else {
            mOverlay = new ImageView(getActivity());
            mCameraPreview = new CameraPreview(getActivity(), camera);
            flPreviewLayout.removeAllViews();
            flPreviewLayout.addView(mCameraPreview);
            flPreviewLayout.addView(mOverlay);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The progress bar stays until the overlay has loaded; onPostExecute dismisses it 200 ms
        // later.
        showProgressBar();
        View view = inflater.inflate(R.layout.fragment_faces_pre_lollipop, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // The thread starts before the camera logic, so mBackgroundHandler exists before any
        // picture can be taken.
        startBackgroundThread();
        startCameraLogic();
        super.onResume();
    }

    private void startCameraLogic() {
        // Both permissions must be granted. If either was denied before and the system asks for a
        // rationale, the dialog explains before asking again; otherwise the request is made
        // directly.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startLogic();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRequestDialog();
            } else {
                requestFacesPermissions();
            }
        }
    }

    /**
     * createPreviewLayer must run before the task, because onPreExecute reads the preview size; a
     * preview left null cancels the task.
     */
    private void startLogic() {
        if (!mPicTaken) {
            createPreviewLayer();
            mTask = new LoadFaceImageAndCropTask(getActivity());
            mTask.execute(new LoadBitmapsTask.ImageElement(mFacesGame.getMask()));
        }
    }

    private void startPreview() {
        // Any failure while starting the preview ends the game with an error instead of
        // propagating.
        try {
            if (mCameraPreview != null)
                mCameraPreview.startPreview();
        } catch (Throwable ex) {
            exitWithError();
        }
    }

    public void stopPreview() {
        // The preview exists only after startLogic has got a camera, hence the null check.
        if (mCameraPreview != null) {
            mCameraPreview.stopPreview();
        }
    }

    private void showError() {
        Toast.makeText(getActivity(), mStringHandler.getString(R.string.game_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        // The thread is joined before the preview stops, so a save already queued finishes first.
        stopBackgroundThread();
        stopPreview();
        super.onPause();
    }

    /**
     * Captures a still picture
     */
    @SuppressWarnings("deprecation")
    public void takePicture(Camera.PictureCallback callback) throws PrelollipopCameraException {
        // Does nothing when there is no preview. Any Throwable from the capture shows a toast,
        // runs onRetry, which clears mPicTaken and restarts the preview, and closes the menu.
        if (mCameraPreview != null) {
            try {
                mCameraPreview.takePicture(callback);
            } catch (Throwable ex) {
                String errorMessage = mStringHandler.getString(R.string.INIT_LICENSE_ERROR_UNKNOWN_ERROR);
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                onRetry();
                mFacesMenu.closeMenu();
            }
        }
    }

    /**
     * Starts a background thread and its Handler
     */
    private void startBackgroundThread() {
        // A new thread on each call; the previous one was already ended by onPause's join.
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * Stops the background thread and its Handler
     */
    private void stopBackgroundThread() {
        // quitSafely (API 18) still runs the messages already queued, such as a pending save, and
        // join waits for them; quit would drop them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBackgroundThread.quitSafely();
        } else {
            mBackgroundThread.quit();
        }
        try {
            mBackgroundThread.join();
            // Cleared only after join returns; if the join is interrupted, the fields keep the old
            // thread.
            mBackgroundThread = null;
            mBackgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after the camera button is pressed
     */
    @Override
    public void onCamera() {
        // The game logic and analytics are told of the click before the capture starts.
        sendLogicMessage(FacesLogic.ACTION_CLICK);
        mAnalytics.logEvent(Analytics.EVENT_FACES_CAMERA_CLICK, new Pair<>(Analytics.PARAM_ITEM_ID, mGame.getID()));
        // Set before the capture, so that a failed capture's onRetry clears it again.
        mPicTaken = true;
        try {
            takePicture(mPictureCallback);
        } catch (PrelollipopCameraException e) {
            showError();
        }
    }

    /**
     * Called after the “Retry” button is pressed
     */
    @Override
    public void onRetry() {
        sendLogicMessage(FacesLogic.ACTION_RETRY);
        mAnalytics.logEvent(Analytics.EVENT_FACES_RETRY, new Pair<>(Analytics.PARAM_ITEM_ID, mGame.getID()));
        // Deleting the last capture and clearing the field makes onShare do nothing until a new
        // picture is saved.
        if (mTemporaryFile != null && mTemporaryFile.exists()) {
            mTemporaryFile.delete();
        }
        mTemporaryFile = null;
        if (Build.MODEL.contains("SM-N915G")) {
            stopPreview();
        }
        startPreview();
        // Cleared last, so the next resume runs startLogic again.
        mPicTaken = false;
    }

    /**
     * Ends the game
     */
    @Override
    public void onCheck() {
        onEndGame();
    }

    /**
     * Called on activity result when the user sends the picture via some app
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's request code is checked, not resultCode, so returning from the
        // chooser by any path awards the score.
        if (requestCode == SHARE_CODE) {
            // The button is disabled while the score animates; when the animation ends, the bonus
            // is given and sendContinueEvent moves on. mFacesShareDialog was set by
            // getScoreDialog.
            mFacesShareDialog.disableButton();
            mFacesShareDialog.setScore(getScore(), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onBonus(getScore());
                    sendContinueEvent();
                }
            });
        }
    }

    void sendContinueEvent() {
        // Waits 1500 ms on the main handler so that the score can be seen before the next game.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onContinueNextGame();
            }
        }, 1500);
    }

    /**
     * request necessary camera permissions
     */
    private void requestFacesPermissions() {
        // Below API 23 no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, REQUEST_FACES_PERMISSION);
        }
    }

    /**
     * Handles the result of the permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (REQUEST_FACES_PERMISSION == requestCode) {
            // One denied result is enough to exit; an empty grantResults array passes the loop and
            // exits nothing.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    onExit();
                    return;
                }
            }
            // The onResume that follows the request starts the camera; starting it here as well
            // would open a second camera and never release the first.
        }
    }

    /**
     * Show the required permissions message
     */
    TelveroAlertDialog mRequestPermissionDialog;

    private void showPermissionRequestDialog() {
        String title = mStringHandler.getString(R.string.faces_permission_dialog_title);
        String content = mStringHandler.getString(R.string.faces_permission_dialog_content);
        // Tinted with the game color; outside touches don't close it, so the user leaves it
        // through its button, which asks for the permissions again.
        mRequestPermissionDialog = new TelveroAlertDialog(getActivity(), title, content, mGameDescription.getGameColor());
        mRequestPermissionDialog.setCanceledOnTouchOutside(false);
        mRequestPermissionDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestFacesPermissions();
            }
        });
        mRequestPermissionDialog.show();
    }

    @Override
    protected void toggleUISwitch(boolean uiSwitch) {
        // The menu's picture listener is attached only while the UI is switched on; with null,
        // presses reach no handler.
        if (uiSwitch) {
            mFacesMenu.setOnTakePictureClickListener(this);
        } else {
            mFacesMenu.setOnTakePictureClickListener(null);
        }
    }

    private void sendLogicMessage(int action) {
        // Each menu action is reported to the game logic as a move on mGame.
        mActionsCreator.gameMakeMove(mGame, action);
    }

    /**
     * Task for downloading the overlay image from the server
     */
    public class LoadFaceImageAndCropTask extends LoadBitmapsTask {
        /**
         * Set on the UI thread in onPreExecute and read in doInBackground.
         */
        float mPreviewAspectRatio;
        int mPreviewWidth;
        int mPreviewHeight;

        LoadFaceImageAndCropTask(Context context) {
            super(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // No preview size means there is nothing to fit to: the task is cancelled and the game
            // exits with an error.
            Point previewSize = mCameraPreview != null ? mCameraPreview.getPreviewSize() : null;
            if (previewSize == null) {
                cancel(true);
                exitWithError();
            } else {
                mPreviewAspectRatio = mCameraPreview.getAspectRatio();
                mPreviewWidth = previewSize.x;
                mPreviewHeight = previewSize.y;
            }
        }

        @Override
        protected List<Bitmap> doInBackground(ImageElement... urls) {
            // Only the first bitmap is used; the list is cleared and reused to hold the result.
            List<Bitmap> list = super.doInBackground(urls);
            if (list != null && list.size() > 0) {
                Bitmap image = list.get(0);
                list.clear();

                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();

                float imageAspectRatio = (float) imageWidth / imageHeight;

                // The float ratios must match exactly. Then the image is kept when its width
                // already equals the preview's, or else scaled, so a 1920x1080 image on a 1280x720
                // preview becomes 1280x720.
                if (mPreviewAspectRatio == imageAspectRatio) {
                    if (imageWidth == mPreviewWidth) {
                        list.add(image);
                    } else {
                        Bitmap bitmap = Bitmap.createScaledBitmap(image, mPreviewWidth, mPreviewHeight, false);
                        // createScaledBitmap can return its source, so the source is recycled only
                        // when a new bitmap was made.
                        if (bitmap != image)
                            image.recycle();
                        list.add(bitmap);
                    }
                } else {
                    // Center-crop to the preview ratio. Example: a 1000x1000 image and a 4:3
                    // preview give cropWidth 1000 and cropHeight 750, starting 125 pixels from
                    // the top.
                    int cropWidth = imageWidth;
                    int cropHeight = imageHeight;
                    // A wider image loses width at its sides; a taller one loses height at its top
                    // and bottom.
                    if (imageAspectRatio > mPreviewAspectRatio) {
                        cropWidth = (int) (mPreviewAspectRatio * cropHeight);
                    } else {
                        cropHeight = (int) (cropWidth / mPreviewAspectRatio);
                    }
                    // Halving the trimmed amount centers the crop in the image.
                    Bitmap croppedImage = Bitmap.createBitmap(image, (imageWidth - cropWidth) / 2, (imageHeight - cropHeight) / 2, cropWidth, cropHeight);
                    // As above, the source is recycled only if createBitmap made a new bitmap.
                    if (image != croppedImage)
                        image.recycle();
                    // After the crop the ratio matches the preview, so it is scaled unless its
                    // width already equals the preview's.
                    if (mPreviewWidth != cropWidth) {
                        Bitmap scaledImage = Bitmap.createScaledBitmap(croppedImage, mPreviewWidth, mPreviewHeight, false);
                        if (scaledImage != croppedImage)
                            croppedImage.recycle();
                        list.add(scaledImage);
                    } else {
                        list.add(croppedImage);
                    }
                }
            } else {
                // An empty or failed load returns null, which makes onPostExecute exit with an
                // error.
                list = null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            if (bitmaps != null && bitmaps.size() > 0) {
                // The preview starts only once the overlay is ready; then the progress bar is
                // dismissed after 200 ms and the instructions are shown.
                startPreview();
                mOverlay.setImageBitmap(bitmaps.get(0));

                runDelayedUi(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                    }
                }, 200);

                previewInstructions();
            } else {
                exitWithError();
            }
        }
    }

    /**
     * Camera Exception class
     */
    public class PrelollipopCameraException extends Exception {
        PrelollipopCameraException(String message) {
            super(message);
        }
    }

    @Override
    protected void release() {
        // Drops the task reference and releases both dialogs.
        super.release();
        mTask = null;
        Misc.releaseDialog(mRequestPermissionDialog);
        Misc.releaseDialog(mFacesShareDialog);
    }

    /**
     * Called after the user touches "share" button
     */
    @Override
    public void onShare() {
        sendLogicMessage(FacesLogic.ACTION_SHARE);
        mAnalytics.logEvent(Analytics.EVENT_FACES_SHARE, new Pair<>(Analytics.PARAM_ITEM_ID, mGame.getID()));
        // With no saved picture nothing is sent. The file URI gets a read grant, and SHARE_CODE
        // routes the chooser's result to onActivityResult.
        if (mTemporaryFile != null) {
            Uri uri = Uri.parse("file://" + mTemporaryFile.getAbsolutePath());
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/jpeg");
            String msg = getString(R.string.share_title);
            Intent chooser = Intent.createChooser(shareIntent, msg);
            startActivityForResult(chooser, SHARE_CODE);
        }
    }

    @Override
    public TelveroDialog getScoreDialog() {
        // A new dialog on each call, stored so that onActivityResult can update it; this fragment
        // receives its share and continue clicks.
        mFacesShareDialog = new FacesShareDialog(getActivity(), getScore());
        mFacesShareDialog.setListener(this);
        mFacesShareDialog.setDialogColor(mGameDescription.getGameColor());
        return mFacesShareDialog;
    }

    /**
     * Called after the user touches “continue” button
     */
    @Override
    public void onContinue() {
        // Continuing skips the share scoring and goes straight to the next game.
        sendLogicMessage(FacesLogic.ACTION_CONTINUE);
        mAnalytics.logEvent(Analytics.EVENT_FACES_CONTINUE, new Pair<>(Analytics.PARAM_ITEM_ID, mGame.getID()));
        onContinueNextGame();
    }

}
