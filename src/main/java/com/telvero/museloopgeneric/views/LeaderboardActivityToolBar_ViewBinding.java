/*
 * Fills LeaderboardActivityToolBar's drawable field with the score_gradient resource; the first
 * two constructors only take a Context from the target or source view and pass it to the third.
 */
package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.telvero.museloopgeneric.R;

public class LeaderboardActivityToolBar_ViewBinding implements Unbinder {
  @UiThread
  public LeaderboardActivityToolBar_ViewBinding(LeaderboardActivityToolBar target) {
    this(target, target.getContext());
  }

  @Deprecated
  @UiThread
  public LeaderboardActivityToolBar_ViewBinding(LeaderboardActivityToolBar target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public LeaderboardActivityToolBar_ViewBinding(LeaderboardActivityToolBar target,
      Context context) {
    // Resolved through ContextCompat, so it works on every API level the support library covers.
    target.drawable = ContextCompat.getDrawable(context, R.drawable.score_gradient);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
