/*
 * ButterKnife view binding for PuzzleFragment: the constructor finds the required game_board view
 * and stores it in mGameBoard, and unbind clears that field.
 */
package com.telvero.museloopgeneric.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.PuzzleBoard;

public class PuzzleFragment_ViewBinding implements Unbinder {
  private PuzzleFragment target;

  @UiThread
  public PuzzleFragment_ViewBinding(PuzzleFragment target, View source) {
    this.target = target;

    target.mGameBoard = Utils.findRequiredViewAsType(source, R.id.game_board, "field 'mGameBoard'", PuzzleBoard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PuzzleFragment target = this.target;
    // A second unbind throws IllegalStateException, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameBoard = null;
  }
}
