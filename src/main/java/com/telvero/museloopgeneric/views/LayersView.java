/*
 * Shows a stack of bitmap layers as one image and reports which layer the user taps or
 * long-presses, or plays a fading cross icon where nothing was hit. addLayers builds one LayerInfo
 * per bitmap, using the detected overlay center and the list index as id, and posts a
 * LayerDrawable with matching layer ids to the image view. Touches go through the GestureDetector
 * to LayersGestureListener.handleClick, which maps them back into unscaled image coordinates
 * before asking the LayerChooseIndicator. zoomToLayer flashes a rectangle over the area that will
 * fill the view, then scales the image about the layer center; mScale carries the current scale
 * between zoom calls. addLayers must run before zoomToLayer, removeDrawable or any selection can
 * find a layer.
 */
package com.telvero.museloopgeneric.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class LayersView extends FrameLayout {
    private static final String TAG = LayersLayout.class.getSimpleName();

    @BindView(R.id.image) ImageView mImageView;
    /**
     * Entries are in insertion order, and each id equals the entry's index in the LayerDrawable,
     * so findLayerInfoById, findDrawableById and removeDrawable all resolve the same layer from
     * one id.
     */
    ArrayList<LayerInfo> mLayers = new ArrayList<>();

    GestureDetector mDetector;
    OnLayerSelectedListener mListener;

    @BindView(R.id.flashing_rect) FlashingRectangle mFlashingRect;

    /**
     * Pixel size of the delete_96 icon, measured once in init and halved to center the
     * wrong-selection icon on the touch point.
     */
    private Point mIncorrectResponsiveUiSize;
    /**
     * While false, onTouchEvent still consumes touches but does not pass them to the gesture
     * detector; toggleUI sets it.
     */
    private boolean mUIFlag = true;
    /**
     * zoomToLayer divides the requested scale by this to size the highlight; e.g. from 2 to 4 the
     * rectangle shows 1/2 of the view. The new scale is stored only once the flash ends.
     */
    private float mScale = 1f; // scale relative to initial scale

    /**
     * center is in unscaled image coordinates, and layer becomes a transparent drawable once
     * removeDrawable blanks it.
     */
    private class LayerInfo {
        public Drawable layer;
        public Point center;
        public int id;
    }

    public LayersView(@NonNull Context context, @NonNull ChooseIndicatorLogic logic) {
        super(context);
        init(context, logic);
    }

    public void setOnSelectedListener(@Nullable OnLayerSelectedListener listener) {
        mListener = listener;
    }

    private void init(@NonNull Context context, @NonNull ChooseIndicatorLogic logic) {
        // The layout must be inflated before ButterKnife.bind so both bound views exist; forcing
        // LTR makes the start margin set in animateIncorrectResponsiveUi a left margin, matching
        // touch x values.
        inflate(context, R.layout.layers_layout, this);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        mIncorrectResponsiveUiSize = MediaUtils.calculateResourceSize(context.getResources(), R.drawable.delete_96);
        mDetector = new GestureDetector(context, new LayersGestureListener(logic));
        ButterKnife.bind(this);
    }

    @Nullable
    private LayerInfo findLayerInfoById(int layerId) {
        LayerInfo layerInfo = null;
        for (LayerInfo l : mLayers) {
            if (l.id == layerId) {
                layerInfo = l;
                break;
            }
        }
        return layerInfo;
    }

    /**
     * Returns the targetX-by-targetY rectangle (view size divided by zoom) that would fill the
     * view after zooming, centered on the point where possible and otherwise pushed inside the
     * view. With w 1000, h 800 and zoom 2 it is 500 by 400: point (300, 300) gives (50, 100, 550,
     * 500), and (900, 100) gives (500, 0, 1000, 400).
     */
    private Rect calculateZoomRect(int centerX, int centerY, int w, int h, float zoom) {
        int targetY = (int) (h / zoom);
        int targetX = (int) (w / zoom);
        // The centers from which a full-size rectangle stays inside the view; for 1000 by 800 at
        // zoom 2 this is (250, 200, 750, 600).
        Rect normalCenterPointsRect = calculateNormalRect(w / 2, h/ 2, w - targetX, h - targetY);
        Rect rect;
        if (normalCenterPointsRect.contains(centerX, centerY)) {
            rect = calculateNormalRect(centerX, centerY, targetX, targetY);
        }
        else {
            // Points within half a rectangle of a corner snap the rectangle into that corner.
            Rect topLeftBoundingRect = new Rect(0, 0, targetX / 2, targetY / 2);
            Rect topRightBoundingRect = new Rect(w - targetX / 2, 0, w, targetY / 2);
            Rect bottomLeftBoundingRect = new Rect(0, h - targetY / 2, targetX / 2, h);
            Rect bottomRightBoundingRect = new Rect(w - targetX / 2, h - targetY / 2, w, h);

            if (topLeftBoundingRect.contains(centerX, centerY)) {
                rect = new Rect(0, 0, targetX, targetY);
            }
            else if (topRightBoundingRect.contains(centerX, centerY)) {
                rect = new Rect(w - targetX, 0, w, targetY);
            }
            else if (bottomLeftBoundingRect.contains(centerX, centerY)) {
                rect = new Rect(0, h - targetY, targetX, h);
            }
            else if (bottomRightBoundingRect.contains(centerX, centerY)) {
                rect = new Rect(w - targetX, h - targetY, w, h);
            }
            else if (centerX < normalCenterPointsRect.left) {
                rect = new Rect(0, centerY - targetY / 2, targetX, targetY / 2 + centerY);
            }
            else if (centerX > normalCenterPointsRect.right) {
                rect = new Rect(normalCenterPointsRect.right - targetX / 2, centerY - targetY / 2,
                        normalCenterPointsRect.right + targetX / 2, targetY / 2 + centerY);
            }
            else if (centerY < normalCenterPointsRect.top) {
                rect = new Rect(centerX - targetX / 2, 0, targetX / 2 + centerX, targetY);
            }
            else { // centerY > normalCenterPointsRect.bottom
                rect = new Rect(centerX - targetX / 2, normalCenterPointsRect.bottom - targetY / 2,
                        targetX / 2 + centerX, normalCenterPointsRect.bottom + targetY / 2);
            }
        }

        return rect;
    }

    /**
     * Builds a rectangle centered on (w, h) that is targetX wide and targetY high, using integer
     * halves: center 500 and width 501 gives 250 to 750.
     */
    private Rect calculateNormalRect(int w, int h, int targetX, int targetY) {
        int top = h - targetY / 2;
        int left = w - targetX / 2;
        int bottom = h + targetY / 2;
        int right = w + targetX / 2;

        return new Rect(left, top, right, bottom);
    }

    /**
     * Throws AssertionError for an unknown id. The flash runs first, and the scale animation
     * starts only when it ends.
     */
    public void zoomToLayer(int layerId, final float scale) {
        final LayerInfo layerInfo = findLayerInfoById(layerId);
        if (layerInfo == null) {
            throw new AssertionError("something went wrong with logic. layer id = " + layerId);
        }
        Log.d(TAG, String.format("center x = %d, center y = %d layer id = %d", layerInfo.center.x, layerInfo.center.y, layerId));
        Log.d(TAG, String.format("pivotX = %f pivotY = %f", mImageView.getPivotX(), mImageView.getPivotY()));
        // Zoom relative to the current scale: at mScale 2 a request for 3 gives 1.5.
        float zoom = scale / mScale;
        // Layer centers are in image coordinates; mapping through the view matrix (taps take its
        // inverse) accounts for the current scale and pivot.
        float[] translatedLayerInfoCenter = {layerInfo.center.x, layerInfo.center.y};
        mImageView.getMatrix().mapPoints(translatedLayerInfoCenter);
        Rect targetRect = calculateZoomRect((int) translatedLayerInfoCenter[0], (int) translatedLayerInfoCenter[1],
                mImageView.getWidth(), mImageView.getHeight(), zoom);
        mFlashingRect.setRect(targetRect);
        mFlashingRect.start(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The pivot is taken from the unscaled layer center, so the layer stays in place
                // while the image scales around it.
                mImageView.setPivotX(layerInfo.center.x);
                mImageView.setPivotY(layerInfo.center.y);
                mImageView.animate().scaleX(scale).scaleY(scale).start();
                mScale = scale;
            }
        });
    }

    public void resetZoom() {
        // Only the scale returns to 1; the pivot left by zoomToLayer is kept.
        mImageView.animate().scaleX(1f).scaleY(1f).start();
        mScale = 1f;
    }

    @WorkerThread
    public void addLayers(@Nullable final List<Bitmap> bitmaps) {
        if (bitmaps != null && bitmaps.size() > 0) {
            int n = bitmaps.size();
            for (int i = 0; i < n; i++) {
                Bitmap bitmap = bitmaps.get(i);
                Point c = MediaUtils.detectOverlayCenter(bitmap);
                LayerInfo info = new LayerInfo();
                info.center = c;
                info.layer = new BitmapDrawable(getResources(), bitmap);
                info.id = i;
                Log.i(TAG, String.format("center x = %d, y = %d", c.x, c.y));
                mLayers.add(info);
            }

            List<Drawable> drawableList = new ArrayList<>();
            for (LayerInfo l : mLayers) {
                drawableList.add(l.layer);
            }

            final LayerDrawable layerDrawable = new LayerDrawable(drawableList.toArray(new Drawable[n]));

            // Set ID of each Drawable
            for (int i = 0; i < drawableList.size(); i++) {
                // Layer ids equal array indexes, matching LayerInfo.id, so findDrawableByLayerId
                // and setDrawableByLayerId can address layers by the id reported to listeners.
                layerDrawable.setId(i, i); //where i is an int value starting from 0
            }

            mImageView.post(new Runnable() {
                @Override
                public void run() {
                    // Sizes this whole view, not just the image, to the first bitmap, and needs
                    // layout params to be set when the runnable runs.
                    getLayoutParams().height = bitmaps.get(0).getHeight();
                    getLayoutParams().width = bitmaps.get(0).getWidth();
                    mImageView.setImageDrawable(layerDrawable);
                }
            });
        }
    }

    /**
     * Swaps the layer for a transparent ColorDrawable rather than removing it, so every other
     * layer keeps its index and id. Casts the current drawable, so it expects addLayers to have
     * installed the LayerDrawable.
     */
    public void removeDrawable(int id) {
        LayerInfo l = findLayerInfoById(id);
        if (l != null) {
            Drawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            LayerDrawable layerDrawable = (LayerDrawable) mImageView.getDrawable();
            layerDrawable.setDrawableByLayerId(id, colorDrawable);
            l.layer = colorDrawable;
        }
        mImageView.requestLayout();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDetector != null && mUIFlag) {
            mDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Returns null when no drawable is set or it is not a LayerDrawable.
     */
    private Drawable findDrawableById(int id) {
        Drawable result = null;
        Drawable drawable = mImageView.getDrawable();
        if (drawable != null) {
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                result = layerDrawable.findDrawableByLayerId(id);
            }
        }
        return result;
    }

    /**
     * x and y are raw view coordinates of the touch, not the inverse-mapped ones, so the icon
     * appears under the finger even when zoomed.
     */
    private void animateIncorrectResponsiveUi(int x, int y) {
        // create the wrong-selection indicator view
        final ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.delete_96);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // center view on user's touch
        marginLayoutParams.setMarginStart(x - mIncorrectResponsiveUiSize.x / 2);
        marginLayoutParams.topMargin = y - mIncorrectResponsiveUiSize.y / 2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(marginLayoutParams);
        view.setLayoutParams(layoutParams);

        // define animations
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1, 0f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 3);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 3);

        // join them together
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon is removed and onWrongSelection is reported only after the animation
                // ends, not at the moment of the tap.
                removeView(view);
                if (mListener != null) {
                    mListener.onWrongSelection();
                }
            }
        });

        // Adding at the last index draws the icon above the image and the flashing rectangle.
        addView(view, getChildCount());
        animatorSet.start();
    }

    /**
     * Undoes the image view's scale and pivot so touches compare with layer centers; with scale 2
     * about pivot (0, 0), touch (200, 100) maps to (100, 50).
     */
    private Point getTranslatedCoordinates(int x, int y) {
        Matrix inverse = new Matrix();
        mImageView.getMatrix().invert(inverse);
        float[] f = {x, y};
        inverse.mapPoints(f);
        return new Point((int)f[0], (int)f[1]);
    }

    public void toggleUI(boolean enable) {
        mUIFlag = enable;
    }

    /**
     * Sends long presses and single taps through the same hit test.
     */
    private class LayersGestureListener extends GestureDetector.SimpleOnGestureListener {

        LayerChooseIndicator mIndicator;

        LayersGestureListener(@NonNull ChooseIndicatorLogic logic) {
            mIndicator = new LayerChooseIndicator(logic);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d("DifferenceLayout", "onLongPress " + e.getX() + " " + e.getY());
            handleClick((int) e.getX(), (int) e.getY());
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("DifferenceLayout", "OnSingleTap " + e.getX() + " " + e.getY());
            handleClick((int) e.getX(), (int) e.getY());
            // Returns the default result; selection handling does not depend on it.
            return super.onSingleTapUp(e);
        }

        /**
         * Looks up the layer under the mapped point. A hit is reported with its drawable only if a
         * listener is set; a miss always plays the icon animation.
         */
        private void handleClick(int x, int y) {
            Point p = getTranslatedCoordinates(x, y);
            int translatedX = p.x;
            int translatedY = p.y;
            int layerId = mIndicator.getChosenLayer(mImageView, translatedX, translatedY);
            if (LayerChooseIndicator.UNKNOWN != layerId) {
                if (mListener != null) {
                    mListener.onSelected(findDrawableById(layerId), layerId);
                }
            } else {
                animateIncorrectResponsiveUi(x, y);
            }
        }
    }
}
