/*
 * Fills ScoreProgressBar's text size in pixels from a dimension resource. No views or listeners
 * are bound, so unbind has nothing to undo.
 */
package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.telvero.museloopgeneric.R;

public class ScoreProgressBar_ViewBinding implements Unbinder {
  @UiThread
  public ScoreProgressBar_ViewBinding(ScoreProgressBar target) {
    this(target, target.getContext());
  }

  @Deprecated
  @UiThread
  public ScoreProgressBar_ViewBinding(ScoreProgressBar target, View source) {
    // The source view is used only for its context, which resolves the resource the same way as
    // the other constructors.
    this(target, source.getContext());
  }

  @UiThread
  public ScoreProgressBar_ViewBinding(ScoreProgressBar target, Context context) {
    target.scoreInternalTextSize = context.getResources().getDimensionPixelSize(R.dimen.score_progress_internal_text_size);
  }

  @CallSuper
  @Override
  public void unbind() {
  }
}
