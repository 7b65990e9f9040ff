/*
 * Loads drawable resources mirrored for right-to-left layouts, and tests rectangle containment
 * with a margin.
 */
package com.telvero.museloopgeneric.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class SupportUtils {
    public static BitmapDrawable inflateDrawable(Context context, View rootLayout, @DrawableRes int drawable) {
        // Reads the direction from the view. In RTL the bitmap is mirrored horizontally; otherwise
        // it is decoded as-is. Either way, a new BitmapDrawable is decoded on every call.
        if (ViewCompat.getLayoutDirection(rootLayout) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            return MediaUtils.flip(context.getResources(),
                    drawable,
                    MediaUtils.FLIP_HORIZONTAL);
        } else {
            return MediaUtils.decodeResource(context.getResources(), drawable);
        }
    }

    public static BitmapDrawable inflateDrawable(Context context, int layoutDirection, @DrawableRes int drawable){
        // Same as the view-based overload, but takes a direction value the caller already has.
        if(layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL){
            return MediaUtils.flip(context.getResources(),
                    drawable,
                    MediaUtils.FLIP_HORIZONTAL);
        } else {
            return MediaUtils.decodeResource(context.getResources(), drawable);
        }
    }

    public static boolean rectContainsRectWithTolerance (@NonNull Rect parentRect, @NonNull Rect childRect, int tolerance){
        // The child is shrunk by tolerance on each side before the test, so it may overhang the
        // parent by up to tolerance. Example: parent (0,0,100,100), child (-5,0,105,100) and
        // tolerance 5 test (0,5,100,95), which is true. A negative tolerance makes the test
        // stricter.
        return parentRect.contains(childRect.left + tolerance, childRect.top + tolerance, childRect.right - tolerance, childRect.bottom - tolerance);
    }
}
