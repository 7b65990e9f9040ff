/*
 * Shows a stack of bitmaps as one layered image and classifies taps on it, delegating hit testing,
 * removal and reporting to a caller-supplied Behavior. setup must run first: it builds the
 * LayerDrawable with ids equal to the layer positions, sizes the layout to the first bitmap and
 * creates the gesture detector. Touches reach the detector only after setUI(true); a tap-up or
 * long press goes through handleClick to Behavior.getClickedDrawable. A hit is reported straight
 * to onTargetClicked, while a miss first plays a fading, growing marker at the touch point and
 * reports UNKNOWN when that animation ends.
 */
package com.telvero.museloopgeneric.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.utils.MediaUtils;

import java.util.List;

public class LayersLayout extends RelativeLayout
{
    private static final String TAG = LayersLayout.class.getSimpleName();

    /**
     * getClickedDrawable returns a layer id or LayerChooseIndicator.UNKNOWN, and onTargetClicked
     * receives either value.
     */
    public interface Behavior {
        void onTargetClicked(int targetIndex);
        int getClickedDrawable(LayerDrawable layerDrawable, int x, int y);
        void removeTarget(LayerDrawable layerDrawable, int layerIndex);
    }

    @BindView(R.id.image)   ImageView mImageView;

    Behavior mBehavior;
    @DrawableRes
    private final int mIncorrectResponsiveUiDrawable;
    private Point mIncorrectResponsiveUiSize;
    private GestureDetector mDetector;

    /**
     * Gates touch handling: until setUI(true), touches are consumed but ignored.
     */
    private boolean mUISwitch = false;

    public LayersLayout(Context context) {
        super(context);
        mIncorrectResponsiveUiDrawable = R.drawable.delete_96;
        init(context, null);
    }

    public LayersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIncorrectResponsiveUiDrawable = R.drawable.delete_96;
        init(context, attrs);
    }
    public LayersLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIncorrectResponsiveUiDrawable = R.drawable.delete_96;
        init(context, attrs);
    }
    @TargetApi(21)
    public LayersLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mIncorrectResponsiveUiDrawable = R.drawable.delete_96;

        init(context, attrs);
    }

    /**
     * Removes a target.
     */
    public void removeTarget(int targetIndex) {
        // Precondition: setup has run, so mBehavior is set and the image holds a LayerDrawable;
        // requestLayout then lets the image re-measure after the behavior changes the layers.
        LayerDrawable layerDrawable = (LayerDrawable)mImageView.getDrawable();
        mBehavior.removeTarget(layerDrawable, targetIndex);
        mImageView.requestLayout();
    }


    private void init(Context context, AttributeSet attrs)
    {
        inflate(context, R.layout.layers_layout, this);
        // Forcing left-to-right makes start margins equal left margins, so the miss marker placed
        // with setMarginStart lines up with the touch x coordinate.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        ButterKnife.bind(this);
        mIncorrectResponsiveUiSize = MediaUtils.calculateResourceSize(
                context.getResources(), mIncorrectResponsiveUiDrawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mDetector!= null && mUISwitch)
        {
            mDetector.onTouchEvent(event);
        }

        // Returning true claims every touch stream, even while the detector is off, so the parent
        // does not receive these touches and the detector sees the full down-to-up sequence it
        // needs.
        return true;
    }

    public void setup(List<Bitmap> bitmaps, Behavior behavior)
    {
        if (null == bitmaps || null == behavior)
        {
            Logger.log(TAG, "behavior or bitmaps is null");
            return;
        }

        this.mBehavior = behavior;
        // Layer i comes from bitmaps.get(i), and setId(i, i) below gives it id i, so the ids the
        // behavior reports equal list positions.
        Drawable[] drawables = new BitmapDrawable[bitmaps.size()];
        for (int i = 0; i < bitmaps.size(); i++) {
            drawables[i] = new BitmapDrawable(getResources(), bitmaps.get(i));
        }

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        for (int i = 0; i < drawables.length; i++) {
            layerDrawable.setId(i, i);
        }

        // An empty list passes the null check but throws IndexOutOfBoundsException here; this also
        // needs layout params already set, as when the view was inflated into a parent.
        getLayoutParams().height = bitmaps.get(0).getHeight();
        getLayoutParams().width = bitmaps.get(0).getWidth();

        mImageView.setImageDrawable(layerDrawable);
        // A fresh detector is made on each setup call; before the first one, mDetector is null and
        // touches are ignored.
        mDetector = new GestureDetector(getContext(), new ISpyClickListener());
    }

    private void animateIncorrectResponsiveUi(final int position, int x, int y) {
        final ImageView incorrectUiAnim = new ImageView(getContext());
        incorrectUiAnim.setImageResource(mIncorrectResponsiveUiDrawable);
        MarginLayoutParams layoutParams = new MarginLayoutParams(
                MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        // Centres the marker on the touch: if the marker measures 40 by 40, a tap at (200, 100)
        // gives a start margin of 180 and a top margin of 80.
        layoutParams.setMarginStart(x - mIncorrectResponsiveUiSize.x / 2);
        layoutParams.topMargin = y - mIncorrectResponsiveUiSize.y / 2;
        // Converting to RelativeLayout.LayoutParams keeps the margins while giving this
        // RelativeLayout the params type it lays out.
        incorrectUiAnim.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams));

        ObjectAnimator fade = ObjectAnimator.ofFloat(incorrectUiAnim, "alpha", 1f, 0f);
        // With one value given, scale animates from its current 1 up to 3 while alpha drops from 1
        // to 0, so the marker grows as it fades.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(incorrectUiAnim, "scaleX", 3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(incorrectUiAnim, "scaleY", 3f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(fade, scaleX, scaleY);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(incorrectUiAnim);
                if (mBehavior!= null) {
                    mBehavior.onTargetClicked(position);
                }
            }
        });

        // Adding at the last index draws the marker above the image.
        addView(incorrectUiAnim, getChildCount());
        animSet.start();
    }

    public void setUI(boolean uiSwitch)
    {
        this.mUISwitch = uiSwitch;
    }

    private class ISpyClickListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d("DifferenceLayout", "onLongPress " + e.getX() + " " + e.getY());
            // A long press and a tap-up both count as a tap; GestureDetector skips onSingleTapUp
            // after a long press, so one touch gives one report.
            internalOnClick(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("DifferenceLayout", "OnSingleTap " + e.getX() + " " + e.getY());
            internalOnClick(e);
            return super.onSingleTapUp(e);
        }
    }

    private void internalOnClick(MotionEvent e)
    {
        // Coordinates are truncated to whole pixels in this view's frame.
        int position = handleClick((int)e.getX(), (int)e.getY());
        internalHandleTargetClicked(position, (int)e.getX(), (int)e.getY());
    }

    private void internalHandleTargetClicked(int position, int x, int y)
    {
        // Any Throwable from the animation or the behavior is logged and dropped, so it does not
        // propagate into the gesture handling.
        try {
            if (LayerChooseIndicator.UNKNOWN == position)
            {
                animateIncorrectResponsiveUi(position, x,y);
            } else {
                if (mBehavior!= null) {
                    mBehavior.onTargetClicked(position);
                }
            }
        } catch(Throwable ex) {
            Logger.log(TAG, ex.getMessage());
        }
    }


    // Returns the layer the behavior reports at the given point, or UNKNOWN.
    public int handleClick(int x, int y) {
        // Also yields UNKNOWN once unbind has cleared mImageView.
        if (mImageView == null) {
            return LayerChooseIndicator.UNKNOWN;
        }
        int position = LayerChooseIndicator.UNKNOWN;
        // Exceptions, such as a null mBehavior before setup or a drawable that is not a
        // LayerDrawable, are logged and leave position as UNKNOWN.
        try {
            Log.i(TAG, "x = " + x + " y = " + y);
            LayerDrawable layerDrawable = (LayerDrawable) mImageView.getDrawable();
            position = mBehavior.getClickedDrawable(layerDrawable, x, y);
        } catch (Throwable ex) {
            Log.e(TAG, ex.getMessage());
        }

        return position;
    }

}
