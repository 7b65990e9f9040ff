/*
 * Sets four size fields of a TelveroRoundedImage from dimension resources when it is constructed.
 * The first two constructors only choose a Context, from the target or the source view, and
 * delegate to the third.
 */
package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.telvero.museloopgeneric.R;

/**
 * Loads the dimension fields of TelveroRoundedImage as whole pixel sizes; there are no view
 * references, so unbind does nothing.
 */
public class TelveroRoundedImage_ViewBinding implements Unbinder {
  @UiThread
  public TelveroRoundedImage_ViewBinding(TelveroRoundedImage target) {
    this(target, target.getContext());
  }

  @Deprecated
  @UiThread
  public TelveroRoundedImage_ViewBinding(TelveroRoundedImage target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public TelveroRoundedImage_ViewBinding(TelveroRoundedImage target, Context context) {
    Resources res = context.getResources();
    // getDimensionPixelSize rounds to whole pixels and returns at least 1 for a nonzero size, so
    // 1.5dp at density 2 becomes 3.
    target.mLineWidth = res.getDimensionPixelSize(R.dimen.game_preview_line_size);
    target.mArrowWidth = res.getDimensionPixelSize(R.dimen.game_preview_arrow_width);
    target.mArrowHeight = res.getDimensionPixelSize(R.dimen.game_preview_arrow_height);
    // Text size is stored in pixels as well, so it has to be applied as a pixel unit.
    target.mTextSize = res.getDimensionPixelSize(R.dimen.game_preview_instructions_text_size);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
