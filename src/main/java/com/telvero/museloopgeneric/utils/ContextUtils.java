/*
 * Static helpers tied to an Android Context. They unwrap a Context to its Activity, convert dp and
 * sp to pixels, and size the game area and aspect-ratio boxes from the real display size minus the
 * action bar. Other helpers create and announce a picture file, extract a zip archive into a
 * directory, and read and write strings in the app's common shared preferences. The sizing helpers
 * all build on getDisplaySize, and the file helpers work on plain path strings that are joined by
 * concatenation.
 */
package com.telvero.museloopgeneric.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.TelveroConstants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ContextUtils {
    private static String TAG = ContextUtils.class.getSimpleName();

    /**
     * Walks down the ContextWrapper chain through getBaseContext until it finds an Activity; it
     * returns null for a null input or a chain that ends in a non-Activity context, such as the
     * application context.
     */
    @Nullable
    public static Activity getActivity(@Nullable Context cont){
       if(cont == null) {
           return null;
       } else if(cont instanceof Activity){
           return (Activity)cont;
       } else if(cont instanceof ContextWrapper){
           return getActivity(((ContextWrapper) cont).getBaseContext());
       } else {
          return null;
       }
    }

    public static int convertDpToPx(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * The pixel value is cut to a whole number before being returned as a float, so 14sp at a
     * 2.625 scale gives 36.0, not 36.75.
     */
    public static float convertSpToPx(Context context, int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Height is the full real display height minus the action bar, and width is the full display
     * width. For example, 1080x1920 with a 168 px bar gives 1080x1752.
     */
    public static Point calculateGameArea(Context context){
        int[] attrs = new int[] { R.attr.actionBarSize };
        TypedArray ta = context.obtainStyledAttributes(attrs);
        // Used when the theme does not define the app's actionBarSize attribute.
        int defaultActionBarSize = ContextUtils.convertDpToPx(context, 48);
        float actionBarHeight = ta.getDimension(0, defaultActionBarSize);
        ta.recycle();

        Point screenSize = getDisplaySize(context);
        return new Point(screenSize.x, (int)(screenSize.y - actionBarHeight));
    }

    /**
     * Returns 0 when there is no theme or the attribute is not defined; the TypedArray is recycled
     * in finally even if reading it throws.
     */
    public static int getThemeAttributeDimensionSize(Context context, int attr) {
        TypedArray typedArray = null;
        final int result;
        try {
            Resources.Theme theme = context.getTheme();
            if (theme == null) {
                return 0;
            }
            typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
            result = typedArray.getDimensionPixelSize(0, 0);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return result;
    }

    /**
     * Scales width and height by the largest factor that still fits the available area. For
     * example, a 4x3 ratio on a 1080x1920 screen with a 168 px action bar gives factors 1752/3=584
     * and 1080/4=270; the smaller, 270, yields 1080x810.
     */
    public static Point calcSizeForAspectRatio(Context context, int width, int height){
        int actionBarSize = ContextUtils.getThemeAttributeDimensionSize(context, android.R.attr.actionBarSize);
        Point screenSize = getDisplaySize(context);
        float availableHeight = screenSize.y - actionBarSize;
        float availableWidth = screenSize.x;
        // Both sides are floats, so the division is not cut to whole numbers; a zero width or
        // height would give an infinite factor.
        float ratio = Math.min(availableHeight / height, availableWidth / width);

        return new Point((int)(width*ratio), (int)(height*ratio));
    }

    /**
     * Returns only a File path in the public Pictures "Telvero" folder and does not create the
     * file; the mkdir result is not checked, so the folder may still be missing.
     */
    public static File createImageFile() throws IOException {
        String imageFileName = createImageName();
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"Telvero");
        if (!storageDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            storageDir.mkdir();
        }

        return new File(storageDir, imageFileName);
    }

    public static String createImageName() throws IOException {
        // The timestamp resolves only to seconds, so two names made within the same second are
        // identical.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return "Telvero_" + timeStamp + ".jpg";
    }

    /**
     * Asks the media scanner to index the file so it shows up in gallery apps.
     */
    public static void galleryAddPic(Context context, File imageFile) {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri contentUri = Uri.fromFile(imageFile);

        mediaScanIntent.setData(contentUri);

        context.sendBroadcast(mediaScanIntent);

    }

    /**
     * path is joined to zipname and to each entry name by plain concatenation, so it must end with
     * a separator. Returns true after every entry is read, and false if any IOException occurs,
     * which may leave some files already extracted.
     */
    public static boolean unpackZip(String path, String zipname)
    {
        // The streams are closed on an I/O error too.
        try (InputStream fileInput = new FileInputStream(path + zipname);
             ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInput))) {
            ZipEntry zipEntry = null;
            // The canonical base directory is the reference for the containment check below.
            String baseDir = new File(path).getCanonicalPath();

            // Entries are copied in 1 KB chunks through this one reused buffer.
            byte[] buffer = new byte[1024];
            int count;
            while ((zipEntry = zipInputStream.getNextEntry()) != null)
            {
                String filename = zipEntry.getName();

                // Skip entries that would land outside the target directory
                String entryPath = new File(path + filename).getCanonicalPath();
                // Adding the separator keeps a sibling such as "/data/outX" from passing for the
                // base "/data/out".
                if (!entryPath.startsWith(baseDir + File.separator)) {
                    continue;
                }

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (zipEntry.isDirectory())
                {
                    new File(path + filename).mkdirs();
                    continue;
                }

                // A file whose parent folder has no earlier directory entry fails to open here;
                // the resulting FileNotFoundException ends the whole extraction with false.
                try (FileOutputStream fout = new FileOutputStream(path + filename)) {
                    while ((count = zipInputStream.read(buffer)) != -1)
                    {
                        fout.write(buffer, 0, count);
                    }
                }
                zipInputStream.closeEntry();
            }

            // Reached only after the last entry, when getNextEntry returns null.
            return true;
        } catch(IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * getRealSize includes areas taken by system decorations such as the status and navigation
     * bars, so the result is the full physical screen in pixels.
     */
    public static Point getDisplaySize(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }

    /**
     * apply writes to disk in the background, but a loadPref right after sees the new value in
     * memory.
     */
    public static void savePref(Context context, String pref, String value) {
        SharedPreferences prefs = context.getSharedPreferences(TelveroConstants.COMMON_SHARED_PREFS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pref, value);
        editor.apply();
    }

    public static String loadPref(Context context, String pref) {
        SharedPreferences prefs = context.getSharedPreferences(TelveroConstants.COMMON_SHARED_PREFS,
                Context.MODE_PRIVATE);
        // Returns null when the key has never been saved.
        return prefs.getString(pref, null);
    }
}
