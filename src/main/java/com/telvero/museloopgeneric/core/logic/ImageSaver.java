package com.telvero.museloopgeneric.core.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;

import com.telvero.museloopgeneric.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 *
 * This will be used in saving the rendered image
 * 
 */
public class ImageSaver implements Runnable {

	/**
	 * The base image
	 */
	private final Bitmap mImage;
    private final Bitmap mOverlay;
	/**
	 * The file we save the image into.
	 */
	private final File mFile;

	private final Context mContext;

    private final static String TAG = ImageSaver.class.getSimpleName();

	public ImageSaver(Context context, Bitmap image, Bitmap overlay, File file) {
		mImage = image;
		mOverlay = overlay;
		mFile = file;
		mContext = context;
	}

	@Override
	public void run() {
        try {
            // A mutable copy: the canvas below draws on it, and Canvas refuses immutable bitmaps.
            Bitmap dest = mImage.copy(Bitmap.Config.ARGB_8888, true);

            //Sets overlay size to equivalent size with bitmap
            Bitmap overlayConverted = Bitmap.createScaledBitmap(mOverlay, mImage.getWidth(), mImage.getHeight(), false);

            Canvas canvas = new Canvas(dest);
            canvas.drawBitmap(overlayConverted, 0, 0, new Paint());

            // JPEG at quality 50; the file holds the base image with the overlay drawn over it.
            // The stream is closed even when writing fails.
            try (OutputStream os = new FileOutputStream(mFile)) {
                dest.compress(Bitmap.CompressFormat.JPEG, 50, os);
            }

            // Registers the new file with the media scanner so it shows in galleries.
            MediaScannerConnection.scanFile(mContext, new String[]{mFile.getPath()}, new String[]{"image/jpeg"}, null);

            dest.recycle();
        } catch (Exception e) {
            Logger.logException(TAG, "Unable to combine and save images. ", e);
        }
	}
}
