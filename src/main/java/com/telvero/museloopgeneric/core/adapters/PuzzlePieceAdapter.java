/*
 * Feeds puzzle pieces to a dynamic grid, drawing each one as a new PieceView with or without
 * borders. reorderItems changes the item order through DynamicGridUtils.replace and refreshes the
 * grid, and isSuccess checks every piece against the index it now occupies. clear recycles every
 * piece's bitmap before emptying the list, so those pieces cannot be drawn again afterwards.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvero.museloopgeneric.core.logic.DynamicGridUtils;
import com.telvero.museloopgeneric.core.logic.Piece;
import com.telvero.museloopgeneric.core.logic.PieceView;

import java.util.List;

public class PuzzlePieceAdapter extends BaseDynamicGridAdapter {

    /**
     * Borders are drawn until removeBorders is called; the flag is read each time a piece view is
     * built.
     */
    private boolean mWithBorders = true;

    protected PuzzlePieceAdapter(Context context, int columnCount) {
        super(context, columnCount);
    }

    public PuzzlePieceAdapter(Context context, List<Piece> items, int columnCount) {
        super(context, items, columnCount);
    }

    @Override
    public void clear() {
        // The stable-id map is cleared along with the items, so ids for the removed pieces are not
        // kept.
        clearStableIdMap();
        for (Object item : mItems) {
            Piece piece = (Piece) item;
            piece.getBitmap().recycle();
        }
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * puzzle success means all pieces are in their original place.
     * @return true if success
     */
    public boolean isSuccess() {
        // With 4 pieces, if the piece at index 2 does not report being in place for index 2, the
        // loop stops and returns false; an empty grid returns true.
        for (int i = 0; i < getCount(); i++) {
            Piece piece = getItem(i);
            if (piece.isInPlace(i) == false) {
                return false;
            }
        }
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is not reused, so each piece view
        // reflects the current border flag.
        return new PieceView(getContext(), getItem(position), mWithBorders);
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // A drop at or past the item count is ignored and the order stays unchanged.
        if (newPosition < getCount()) {
            DynamicGridUtils.replace(getItems(), originalPosition, newPosition);
            notifyDataSetChanged();
        }
    }

    @Override
    public Piece getItem(int position) {
        return (Piece) super.getItem(position);
    }

    public void removeBorders() {
        mWithBorders = false;
        // Redraws the grid so the pieces already on screen lose their borders.
        notifyDataSetChanged();
    }
}
