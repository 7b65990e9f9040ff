/*
 * Downloads a set of images with Picasso on a background thread and returns them all at one size.
 * onPreExecute stores the game area's size and aspect ratio on the UI thread before the background
 * work starts. doInBackground fetches the first image only to learn its dimensions, then asks
 * ContextUtils for a target size. It reloads every image, the first included, at that size in each
 * element's bitmap config. The context reference is dropped on every exit from doInBackground.
 */
package com.telvero.museloopgeneric.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

public class LoadBitmapsTask extends AsyncTask<LoadBitmapsTask.ImageElement,Object,List<Bitmap>> {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private int mGameAreaWidth;
    private int mGameAreaHeight;
    private float mGameAreaAspectRatio;

    public LoadBitmapsTask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Point gameArea = ContextUtils.calculateGameArea(mContext);
        mGameAreaWidth = gameArea.x;
        mGameAreaHeight = gameArea.y;
        // The float cast comes before the division, so 1080/1920 gives 0.5625 rather than integer
        // 0.
        mGameAreaAspectRatio = (float)mGameAreaWidth/mGameAreaHeight;
    }

    @Override
    protected List<Bitmap> doInBackground(ImageElement... params) {
        // Null means no input. An empty list, by contrast, means loading failed.
        if(params == null || params.length == 0){
            Logger.log(TAG, "No urls to load");
            return null;
        }
        LinkedList<Bitmap> bitmaps = new LinkedList<>();
        try {


            // get the first image and compute the target size from its dimensions
            ImageElement elementBaseImage = params[0];
            Picasso picasso = Picasso.with(mContext);
            // Picasso's get blocks until the download finishes, which is allowed here because
            // doInBackground runs off the main thread.
            Bitmap overlaidBitmap = picasso.load(elementBaseImage.getUrl()).get();
            Point size = ContextUtils.calcSizeForAspectRatio(mContext,
                    overlaidBitmap.getWidth(),
                    overlaidBitmap.getHeight());


            // load every image, including the first, at the same size

            for (ImageElement overlaidElement : params) {
                // Cancellation is checked only between images, so a download already in progress
                // still runs to completion.
                if (isCancelled()) {
                    return null;
                }

                Bitmap output = Picasso.with(mContext)
                        .load(overlaidElement.getUrl())
                        .resize(size.x, size.y)
                        .config(overlaidElement.getConfig())
                        .get();

                bitmaps.addLast(output);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logException(TAG, "DifferenceLoadTask", e);
            bitmaps = new LinkedList<>();
        } finally {
            // Runs on every path out, including the cancelled return, so the task holds no context
            // afterwards.
            mContext = null;
        }
        return bitmaps;
    }




    /**
     * One image request: a URL plus the bitmap config to decode into. The one-argument constructor
     * uses ARGB_8888.
     */
    public static class ImageElement {
        private final String mUrl;
        private final Bitmap.Config mConfig;

        public ImageElement(String url) {
            this(url, Bitmap.Config.ARGB_8888);
        }

        public ImageElement(String url, Bitmap.Config config) {
            mUrl = url;
            mConfig = config;
        }

        public String getUrl() {
            return mUrl;
        }

        public Bitmap.Config getConfig() {
            return mConfig;
        }
    }
}
