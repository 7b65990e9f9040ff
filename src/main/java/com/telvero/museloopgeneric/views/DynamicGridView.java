package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.telvero.museloopgeneric.core.adapters.DynamicGridAdapterInterface;

/**
 * Grid whose items, in edit mode, can be dragged with a finger and dropped on another item. The
 * adapter (a DynamicGridAdapterInterface) then reorders the two and the drop listener is told.
 * Outside edit mode it is a plain GridView.
 */
public class DynamicGridView extends GridView {

    public interface OnDropListener {
        void onActionDrop();
    }

    private boolean mEditMode;
    private OnDropListener mDropListener;
    /**
     * INVALID_POSITION whenever no drag is in progress.
     */
    private int mDragPosition = INVALID_POSITION;
    private View mDragView;
    private float mDownX;
    private float mDownY;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startEditMode() {
        mEditMode = true;
    }

    /**
     * Also puts back an item being dragged, without reordering.
     */
    public void stopEditMode() {
        mEditMode = false;
        endDrag();
    }

    /**
     * Items never wobble in this grid; the puzzle board turns wobbling off.
     */
    public void setWobbleInEditMode(boolean wobble) {
    }

    public void setOnDropListener(OnDropListener listener) {
        mDropListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEditMode) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only on an item the adapter allows to move.
                int position = pointToPosition((int) x, (int) y);
                if (position != INVALID_POSITION && getInterface().canReorder(position)) {
                    mDragPosition = position;
                    // Children are indexed from the first visible item, not from adapter position
                    // 0.
                    mDragView = getChildAt(position - getFirstVisiblePosition());
                    // Turns on getChildDrawingOrder, so the dragged item draws over the others.
                    setChildrenDrawingOrderEnabled(true);
                    mDownX = x;
                    mDownY = y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragView != null) {
                    // The item follows the finger by its offset from the touch-down point.
                    mDragView.setTranslationX(x - mDownX);
                    mDragView.setTranslationY(y - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragView != null) {
                    int from = mDragPosition;
                    // Put the dragged item back first, so it is not the item found under the
                    // finger.
                    endDrag();
                    int to = pointToPosition((int) x, (int) y);
                    // A drop outside the items, back on the same item, or on an item that cannot
                    // move leaves the order unchanged.
                    if (to != INVALID_POSITION && to != from && getInterface().canReorder(to)) {
                        getInterface().reorderItems(from, to);
                        if (mDropListener != null) {
                            mDropListener.onActionDrop();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        // Edit mode takes the whole gesture, so the grid neither scrolls nor clicks.
        return true;
    }

    /**
     * Draws the dragged item last, so it moves over the others.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Five children with the dragged one at 1 draw as 0, 2, 3, 4, 1.
        int drag = indexOfChild(mDragView);
        if (drag < 0 || i < drag) {
            return i;
        }
        return i == childCount - 1 ? drag : i + 1;
    }

    private DynamicGridAdapterInterface getInterface() {
        // The adapter must implement DynamicGridAdapterInterface; any other adapter throws
        // ClassCastException.
        return (DynamicGridAdapterInterface) getAdapter();
    }

    private void endDrag() {
        if (mDragView != null) {
            mDragView.setTranslationX(0);
            mDragView.setTranslationY(0);
            mDragView = null;
        }
        mDragPosition = INVALID_POSITION;
    }
}
