/*
 * Contract for a camera component. init ties it to a context, a preview texture view, a background
 * handler and the window manager, and may throw CameraAccessException. takePicture hands the
 * captured frame back as a Bitmap through ImageReadyCallback, and the other methods start and stop
 * the camera and size the output and the preview transform.
 */
package com.telvero.museloopgeneric.core.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.view.WindowManager;

import com.telvero.museloopgeneric.views.AutoFitTextureView;

/**
 * Interface for camera handling
 */
public interface CameraLogic {
    /**
     * Setup and init camera
     * 
     * @throws CameraAccessException
     */
    void init(Context activity, AutoFitTextureView textureView, Handler backgroundHandler,
              WindowManager windowManager) throws CameraAccessException;

    /**
     * Call background thread and ask for photo
     */
    void takePicture(ImageReadyCallback callback);

    void startCamera();
    
    void stopCamera();
    
    void setupCameraOutput(int width, int height);
    
    void configureTransform(int viewWidth, int viewHeight);

    interface ImageReadyCallback {
        void OnReady(Bitmap image);
    }

}
