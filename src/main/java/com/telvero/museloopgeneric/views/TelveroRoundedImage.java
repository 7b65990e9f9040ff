package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telvero.museloopgeneric.R;

/**
 * Rounded image drawn inset by internal_margin (the cards animate it to pulse the image). Once
 * showCurvedLine is called it also draws, below the image, a curved arrow toward the directions
 * label, at lineAlpha percent opacity.
 */
public class TelveroRoundedImage extends RoundedImageView {
    /**
     * These four fields stay 0 until ButterKnife.bind runs in the constructor.
     */
    @BindDimen(R.dimen.game_preview_line_size) int mLineWidth;
    @BindDimen(R.dimen.game_preview_arrow_width) int mArrowWidth;
    @BindDimen(R.dimen.game_preview_arrow_height) int mArrowHeight;
    @BindDimen(R.dimen.game_preview_instructions_text_size) int mTextSize;

    private int mInternalMargin;
    private int mLineAlpha = 100;
    private boolean mShowLine;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public TelveroRoundedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setStrokeWidth, which would otherwise read a line width of 0.
        ButterKnife.bind(this);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mLineWidth);
    }

    /**
     * The getter and setter are named so the "internal_margin" property can be animated.
     */
    public int getInternal_margin() {
        return mInternalMargin;
    }

    public void setInternal_margin(int margin) {
        mInternalMargin = margin;
        // Equal padding on every side insets the image; e.g. 12 shrinks it by 24 px each way.
        setPadding(margin, margin, margin, margin);
    }

    /**
     * @param alpha 0 (hidden) to 100 (opaque)
     */
    public void setLineAlpha(int alpha) {
        // Not clamped. The default is 100.
        mLineAlpha = alpha;
        invalidate();
    }

    public void showCurvedLine() {
        mShowLine = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowLine || mLineAlpha <= 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // The arrow bends toward the end side, like the tilt of the directions label.
        int side = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -1 : 1;
        // e.g. w=400, h=300, margin 20, arrow height 30: the curve runs from (200,280) to
        // (300,270), or to (100,270) right to left.
        float startX = w / 2f;
        float startY = h - mInternalMargin;
        float endX = startX + side * w / 4f;
        float endY = h - mArrowHeight;
        // Maps percent to 0-255 with integer math: 50 gives 127.
        mPaint.setAlpha(mLineAlpha * 255 / 100);

        // One Path is reused for both shapes, so onDraw allocates nothing.
        mPath.reset();
        mPath.moveTo(startX, startY);
        mPath.quadTo(endX, startY, endX, endY);
        // The style is set before each draw because one paint strokes the curve and then fills the
        // head.
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);

        mPath.reset();
        // A triangle whose base lies across the curve's end and whose tip touches the bottom edge.
        mPath.moveTo(endX - mArrowWidth / 2f, endY);
        mPath.lineTo(endX + mArrowWidth / 2f, endY);
        mPath.lineTo(endX, h);
        mPath.close();
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mPath, mPaint);
    }
}
