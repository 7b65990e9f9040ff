/*
 * Grid of puzzle pieces that starts in edit mode without wobbling, and that can pad itself so a
 * grid of given piece counts and sizes sits centered in its parent.
 */
package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.telvero.museloopgeneric.core.logic.PuzzleLogic;

public class PuzzleBoard extends DynamicGridView {
    private PuzzleLogic mLogic;

    public PuzzleBoard(Context context) {
        super(context);
        init(context, null);
    }

    public PuzzleBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PuzzleBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context c, AttributeSet a) {
        // Edit mode is switched on from construction, so pieces can be rearranged without a long
        // press to enter it.
        startEditMode();
        setWobbleInEditMode(false);
    }

    /**
     * The padding centers a rowsCount by colCount grid in the parent: a 1000 by 800 parent with 3
     * rows of 200 and 4 columns of 150 gives x 200 and y 100. The parent must already be laid out,
     * and a grid larger than the parent yields negative padding.
     */
    public void fixLocation(int rowsCount, int colCount, int pieceHeight, int pieceWidth) {
        int y = ((View) getParent()).getHeight() / 2 - rowsCount * pieceHeight / 2;
        int x = ((View) getParent()).getWidth() / 2 - colCount * pieceWidth / 2;
        setPadding(x, y, x, y);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
