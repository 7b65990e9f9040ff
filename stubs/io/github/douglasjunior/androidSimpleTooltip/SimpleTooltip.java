// Stand-in for the SimpleTooltip library, which no registry serves: a PopupWindow holding the given content with an
// arrow, above or below its anchor, optionally over a dimmed screen and bouncing, dismissed on touch as configured.
package io.github.douglasjunior.androidSimpleTooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip implements PopupWindow.OnDismissListener {

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final Builder mB;
    private final boolean mBelow;
    private final FrameLayout mRoot;
    private final LinearLayout mBody;
    private final View mArrow;
    private final PopupWindow mPopup;
    private View mOverlay;
    private ObjectAnimator mAnimator;
    private boolean mDismissed;

    private SimpleTooltip(Builder b) {
        mB = b;
        // Only above and below are supported in this stub: Gravity.START, END, LEFT or RIGHT also
        // puts the tooltip below the anchor. The SimpleTooltip library instead places the tooltip
        // beside the anchor for those values.
        mBelow = b.gravity != Gravity.TOP;
        Context context = b.context;
        float density = context.getResources().getDisplayMetrics().density;
        mBody = new LinearLayout(context);
        mBody.setOrientation(LinearLayout.VERTICAL);
        View content = b.contentView != null ? b.contentView : LayoutInflater.from(context).inflate(b.layoutId, mBody, false);
        if (b.text != null && b.textViewId != 0) {
            ((TextView) content.findViewById(b.textViewId)).setText(b.text);
        }
        if (content.getBackground() == null) {
            content.setBackgroundColor(b.arrowColor);
        }
        mArrow = new View(context) {
            private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                float w = getWidth(), base = mBelow ? getHeight() : 0;
                Path path = new Path();
                path.moveTo(0, base);
                path.lineTo(w, base);
                path.lineTo(w / 2, getHeight() - base);
                path.close();
                mPaint.setColor(mB.arrowColor);
                canvas.drawPath(path, mPaint);
            }
        };
        mBody.addView(mArrow, new LinearLayout.LayoutParams((int) (16 * density), (int) (8 * density)));
        mBody.addView(content, mBelow ? 1 : 0);
        mRoot = new FrameLayout(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                boolean handled = super.dispatchTouchEvent(ev);
                if (mB.dismissOnInsideTouch && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    post(SimpleTooltip.this::dismiss); // after the content's own click, which is posted first
                }
                return handled || mB.dismissOnInsideTouch;
            }
        };
        int padding = b.animated ? (int) b.animationPadding : 0;
        mRoot.setPadding(0, mBelow ? padding : 0, 0, mBelow ? 0 : padding);
        mRoot.addView(mBody);
        mPopup = new PopupWindow(mRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(b.dismissOnOutsideTouch);
        mPopup.setOnDismissListener(this);
    }

    /** Shows the tooltip once the anchor is attached and laid out. */
    public void show() {
        mB.anchorView.post(() -> {
            if (!mDismissed) {
                showNow();
            }
        });
    }

    private void showNow() {
        View anchor = mB.anchorView;
        View screen = anchor.getRootView();
        if (!mB.transparentOverlay && screen instanceof ViewGroup) {
            mOverlay = new View(mB.context);
            mOverlay.setBackgroundColor(0x99000000);
            mOverlay.setClickable(true);
            ((ViewGroup) screen).addView(mOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = mB.context.getResources().getDisplayMetrics().widthPixels;
        mRoot.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mRoot.getMeasuredWidth();
        int anchorCenter = location[0] + anchor.getWidth() / 2;
        int x = Math.max(0, Math.min(anchorCenter - width / 2, screenWidth - width));
        ((LinearLayout.LayoutParams) mArrow.getLayoutParams()).leftMargin = anchorCenter - x - mArrow.getLayoutParams().width / 2;
        int y = mBelow ? location[1] + anchor.getHeight() : location[1] - mRoot.getMeasuredHeight();
        mPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        if (mB.animated) {
            // Bounces away from the anchor through the padding kept for it, and back.
            float towardAnchor = mBelow ? -mB.animationPadding : mB.animationPadding;
            mAnimator = ObjectAnimator.ofFloat(mBody, View.TRANSLATION_Y, towardAnchor, 0f);
            mAnimator.setDuration(mB.animationDuration);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mAnimator.start();
        }
    }

    private void dismiss() {
        mDismissed = true;
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOverlay != null) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
        if (mB.onDismissListener != null) {
            mB.onDismissListener.onDismiss(this);
        }
    }

    public static class Builder {
        final Context context;
        View anchorView;
        View contentView;
        int layoutId;
        int textViewId;
        CharSequence text;
        int arrowColor = Color.BLACK;
        int gravity = Gravity.BOTTOM;
        boolean transparentOverlay = true;
        boolean animated;
        long animationDuration = 800L;
        float animationPadding;
        boolean dismissOnInsideTouch = true;
        boolean dismissOnOutsideTouch = true;
        OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        /** Gravity.TOP puts the tooltip above the anchor; any other value, below it. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** False dims the screen behind the tooltip. */
        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** The content; the TextView of id textViewId (0 for none) receives text(). */
        public Builder contentView(View contentView, int textViewId) {
            this.contentView = contentView;
            this.textViewId = textViewId;
            return this;
        }

        public Builder contentView(int layoutId, int textViewId) {
            this.layoutId = layoutId;
            this.textViewId = textViewId;
            return this;
        }

        public Builder contentView(int layoutId) {
            return contentView(layoutId, 0);
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder animationDuration(long animationDuration) {
            this.animationDuration = animationDuration;
            return this;
        }

        public Builder animationPadding(float animationPadding) {
            this.animationPadding = animationPadding;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder onDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
