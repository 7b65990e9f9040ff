package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telvero.museloopgeneric.utils.ContextUtils;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.utils.Misc;

import java.util.List;

/**
 * Surface view that shows a camera preview sized to the largest supported size that fits the game
 * area, or to 80% of that area when none fits.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private Camera.Size mWantedPreviewSize;
    private Point mDefaultPreviewSize;

    public CameraPreview(Context context, @NonNull Camera camera) {
        super(context);
        mCamera = camera;

        // Both sizes are computed once here; later changes to the game area are not picked up.
        List<Camera.Size> supportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
        mDefaultPreviewSize = getDefaultPreviewSize(getContext());
        mWantedPreviewSize = getBestPreviewSize(getContext(), supportedPreviewSizes);
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);
    }
    public void startPreview() {
        mCamera.startPreview();
    }

    public float getAspectRatio() {
        // Falls back to 16:9 when no supported size fit, for example 1280x720 gives 1.777.
        return mWantedPreviewSize != null ? (float) mWantedPreviewSize.width / mWantedPreviewSize.height : 16.0f / 9.0f;
    }

    public Point getPreviewSize() {
        Point size = new Point();
        if (mWantedPreviewSize != null) {
            size.x = mWantedPreviewSize.width;
            size.y = mWantedPreviewSize.height;
        } else {
            size.x = mDefaultPreviewSize.x;
            size.y = mDefaultPreviewSize.y;
        }

        return size;
    }

    /**
     * Fixes the surface size to the chosen preview size before attaching it, so the surface buffer
     * and camera preview match.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            int wantedWidth = mDefaultPreviewSize.x;
            int wantedHeight = mDefaultPreviewSize.y;
            if (mWantedPreviewSize != null) {
                wantedWidth = mWantedPreviewSize.width;
                wantedHeight = mWantedPreviewSize.height;
            }
            mHolder.setFixedSize(wantedWidth, wantedHeight);
            mCamera.setPreviewDisplay(holder);
        } catch (Throwable t) {
            Logger.logException(TAG, "Error setting camera preview", t);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty. Take care of releasing the Camera preview in your activity.
    }

    /**
     * Preview must be stopped before parameters change; the three steps are tried separately so a
     * failure in one still lets the others run.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (mHolder.getSurface() != null) {
            // If your preview can change or rotate, take care of those events here.
            // Make sure to stop the preview before resizing or reformatting it.

            try {
                if (mCamera != null) {
                    mCamera.stopPreview();
                }
            } catch (Exception e) {
                // ignore: tried to stop a non-existent preview
            }

            // set preview size and make any resize, rotate or
            // reformatting changes here
            try {
                if (mCamera != null) {
                    Camera.Parameters params = mCamera.getParameters();
                    // Only sizes the camera supports are set, or setParameters fails: without a
                    // fitting preview size the camera keeps its own, and the picture size follows
                    // the preview size only where it is a supported picture size too.
                    if (mWantedPreviewSize != null) {
                        params.setPreviewSize(mWantedPreviewSize.width, mWantedPreviewSize.height);
                        if (params.getSupportedPictureSizes().contains(mWantedPreviewSize)) {
                            params.setPictureSize(mWantedPreviewSize.width, mWantedPreviewSize.height);
                        }
                    }

                    requestLayout();
                    mCamera.setParameters(params);
                }
            } catch (Throwable t) {
                Logger.logException(TAG, "CameraPreview::surfaceChanged error", t);
            }

            // start preview with new settings
            try {
                if (mCamera != null) {
                    mCamera.setPreviewDisplay(mHolder);
                    mCamera.startPreview();
                }
            } catch (Throwable t) {
                Logger.logException(TAG, "Camera might be released. ", t);
            }
        }
    }


    /**
     * Uses 80% of each game-area side, e.g. 1000x600 becomes 800x480.
     */
    private Point getDefaultPreviewSize(Context context) {
        Point gameArea = ContextUtils.calculateGameArea(context);

        gameArea.x = (int) (gameArea.x * 0.8);
        gameArea.y = (int) (gameArea.y * 0.8);

        return gameArea;
    }

    /**
     * Returns the largest-area size that fits inside the game area, or null when the list is null
     * or no size fits.
     */
    private Camera.Size getBestPreviewSize(Context context, List<Camera.Size> sizeList) {

        Camera.Size outSize = null;
        if (sizeList == null) {
            return outSize;
        }
        Point gameArea = ContextUtils.calculateGameArea(context);

        int areaHeight = gameArea.y;
        int areaWidth = gameArea.x;
        for (int i = 0; i < sizeList.size(); i++) {
            Camera.Size nextSize = sizeList.get(i);
            if (Misc.isContained(areaWidth, areaHeight, nextSize.width, nextSize.height)) {
                if (outSize != null) {
                    if (Misc.isBiggerArea(nextSize.width, nextSize.height, outSize.width, outSize.height)) {
                        outSize = nextSize;
                    }
                } else {
                    outSize = nextSize;
                }
            }
        }
        return outSize;
    }

    /**
     * Also releases the camera, so after this the view cannot restart the preview; startPreview
     * would then throw.
     */
    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void takePicture(Camera.PictureCallback pictureCallback) {
        if (mCamera != null) {
            mCamera.takePicture(null, null, pictureCallback);
        }

    }
}
