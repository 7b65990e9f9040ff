/*
 * Bitmap and camera helpers. They decode camera output into bitmaps, choose a camera, and mirror
 * bitmaps or drawable resources. They also measure resources without decoding pixels and load a
 * list of remote images at one shared size. Finally, they cut a bitmap into shuffled grid pieces
 * and estimate where the drawn pixels of an overlay lie.
 */
package com.telvero.museloopgeneric.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.Image;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.telvero.museloopgeneric.core.logic.Piece;
import com.squareup.picasso.Picasso;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class MediaUtils {
    private static final String TAG = MediaUtils.class.getSimpleName();
    /**
     * Accepted type values for flip. Any other value makes the bitmap overload return null.
     */
    public static final int FLIP_VERTICAL = 1;
    public static final int FLIP_HORIZONTAL = 2;

    @TargetApi(19)
    public static Bitmap imageToBitmap(Image image) {
        // Only plane 0 is read and passed to BitmapFactory, so this suits images whose first plane
        // holds a whole compressed picture, as with JPEG capture. Copying remaining() bytes moves
        // the buffer's position to its limit.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();

        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);

        return dataToBitmap(bytes);
    }

    public static Bitmap dataToBitmap(byte[] data){
        // The decoded bitmap is copied into a mutable RGB_565 bitmap. That copy drops alpha and
        // uses 2 bytes per pixel instead of 4.
        return BitmapFactory.decodeByteArray(data, 0, data.length,  new BitmapFactory.Options()).copy(Bitmap.Config.RGB_565, true);
    }

    @Nullable
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            int cameras = Camera.getNumberOfCameras();

            int selected = 0;

            for (int i = 0; i < cameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();

                Camera.getCameraInfo(i, info);

                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    selected = i;
                }

            }

            c = Camera.open(selected); // attempt to get a Camera instance
        } catch (Exception e) {
            Logger.logException(TAG, "error starting camera", e);
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Returns a new mirrored bitmap with filtering on and leaves src unchanged. For example,
     * FLIP_HORIZONTAL moves the pixel at x=0 to the right edge.
     */
    public static Bitmap flip(Bitmap src, int type) {
        // create new matrix for transformation
        Matrix matrix = new Matrix();

        // if vertical
        if (type == FLIP_VERTICAL) {
            // y = y * -1
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if (type == FLIP_HORIZONTAL) {
            // x = x * -1
            matrix.preScale(-1.0f, 1.0f);
            // unknown type
        } else {
            return null;
        }

        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Conveniency method to flip a drawable resource
     *
     * @param res          resources
     * @param dw           resource id
     * @param type         flip orientation
     * @return a new bitmap drawable
     */
    static BitmapDrawable flip(Resources res, @DrawableRes int dw, int type) {
        // The resource is decoded in full before mirroring, so each call allocates two bitmaps.
        Bitmap source = BitmapFactory.decodeResource(res, dw);
        Bitmap flip = flip(source, type);

        return new BitmapDrawable(res, flip);

    }

    static BitmapDrawable decodeResource(Resources res, @DrawableRes int dw) {
        Bitmap source = BitmapFactory.decodeResource(res, dw);

        return new BitmapDrawable(res, source);
    }

    /**
     * calculate x,y extend of a bitmap resource without decoding its pixels
     *
     * @param res      resources
     * @param resource resource id
     * @return width and height of the resource
     */
    public static Point calculateResourceSize(Resources res, @DrawableRes int resource) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, the call allocates no pixels and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeResource(res, resource, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        return new Point(imageWidth, imageHeight);
    }

    /**
     * load all images resized to the size derived from the first (base) image. If no base is specified, nothing will be loaded.
     */
    public static List<Bitmap> loadImagesOnBase(Context context, List<LoadBitmapsTask.ImageElement> elements) {
        LinkedList<Bitmap> bitmaps = new LinkedList<>();
        if (elements == null || elements.size() < 1) {
            Logger.log(TAG, "No elements to load");
        } else {
            try {
                // get base image and compute the target size from it
                LoadBitmapsTask.ImageElement baseElement = elements.get(0);
                Picasso picasso = Picasso.with(context);
                // The base image is downloaded at its natural size only to read its dimensions.
                // The loop then loads it again at the target size.
                Bitmap baseImage = picasso.load(baseElement.getUrl()).get();
                Point size = ContextUtils.calcSizeForAspectRatio(context,
                        baseImage.getWidth(),
                        baseImage.getHeight());

                for (LoadBitmapsTask.ImageElement element : elements) {
                    Bitmap output = Picasso.with(context)
                            .load(element.getUrl())
                            .resize(size.x, size.y)
                            .config(element.getConfig())
                            .get();

                    bitmaps.addLast(output);
                }

            } catch (Throwable e) {
                e.printStackTrace();
                Logger.logException(TAG, "loadImagesOnBase", e);
                // Clearing on failure means callers never receive a partial set.
                bitmaps.clear();
            }
        }

        return bitmaps;

    }

    /**
     * Piece sizes use integer division, and rows and cols must be above zero. Example: a 1001x750
     * bitmap with 3 rows and 4 cols gives 250x250 pieces, and the rightmost pixel column is left
     * out. Each piece keeps its row-major index from 0 before the list is shuffled.
     */
    public static ArrayList<Piece> cutBitmapToPieces(Bitmap overlaidBitmapScaled,
                                                     int format_rows,
                                                     int format_cols) {
        int piece_height = overlaidBitmapScaled.getHeight() / format_rows;
        int piece_width = overlaidBitmapScaled.getWidth() / format_cols;

        int yCoord = 0;
        int counter = 0;

        ArrayList<Piece> imagePieces = new ArrayList<>(format_rows * format_cols);
        // The counter records each piece's row-major position before shuffling.
        for (int row = 0; row < format_rows; row++) {
            // xCoord restarts at the left edge for each row, while yCoord keeps advancing by one
            // piece height per row.
            int xCoord = 0;
            for (int col = 0; col < format_cols; col++) {
                Bitmap croppedBitmap = Bitmap.createBitmap(overlaidBitmapScaled, xCoord, yCoord, piece_width, piece_height);

                imagePieces.add(new Piece(croppedBitmap, counter));

                counter++;
                xCoord += piece_width;
            }
            yCoord += piece_height;
        }

        // shuffle pieces

        Collections.shuffle(imagePieces, new Random(System.currentTimeMillis()));
        return imagePieces;
    }

    @WorkerThread
    public static Point detectOverlayCenter(@NonNull Bitmap overlayImage) {
        int imageWidth = overlayImage.getWidth();
        int imageHeight = overlayImage.getHeight();
        // The full pixel copy takes 4 bytes per pixel, about 4 MB for a 1000x1000 overlay.
        int[] pixels = new int[imageWidth * imageHeight];
        int numPixels = imageWidth * imageHeight;
        overlayImage.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        List<Point> pointList = new ArrayList<>();
        Random r = new Random(System.currentTimeMillis());

        int position;

        // With nothing drawn no sample would ever be found: the image's center stands for it.
        boolean drawn = false;
        for (int pixel : pixels) {
            drawn |= pixel != 0;
        }
        if (!drawn) {
            return new Point(imageWidth / 2, imageHeight / 2);
        }

        // sample random non-transparent pixels and average the first three found
        while (true) {
            position = r.nextInt(numPixels);
            if (pixels[position] != 0) {
                // Converts the flat index back to coordinates: with width 100, index 250 is
                // (50,2).
                pointList.add(new Point(position % imageWidth, position / imageWidth));
                if (pointList.size() >= 3) {
                    return getAveragePoint(pointList);
                }
            }
        }
    }


    /**
     * The list must be non-empty, since its size is the divisor. Integer division truncates, so x
     * values 1 and 2 average to 1.
     */
    static Point getAveragePoint(List<Point> listOfPoints) {
        int totalX = 0;
        int totalY = 0;
        for (Point point : listOfPoints) {
            totalX += point.x;
            totalY += point.y;
        }
        return new Point(totalX / listOfPoints.size(), totalY / listOfPoints.size());
    }

    public static Uri resourceUri(Context context, @DrawableRes int resourceId) {
        Resources resources = context.getResources();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resourceId))
                .appendPath(resources.getResourceTypeName(resourceId))
                .appendPath(resources.getResourceEntryName(resourceId))
                .build();
    }
}
