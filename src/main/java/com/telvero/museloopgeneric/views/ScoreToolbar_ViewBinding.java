/*
 * Binds ScoreToolbar's five views, two click handlers and its background colour under the source
 * view, and unbind undoes all of it. Each click view is kept in its own field so unbind can remove
 * exactly the listeners attached. Target is cleared first, so a second unbind throws.
 */
package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class ScoreToolbar_ViewBinding implements Unbinder {
  private ScoreToolbar target;

  private View leaderboardClickView;
  private View prizeClickView;

  @UiThread
  public ScoreToolbar_ViewBinding(ScoreToolbar target) {
    this(target, target);
  }

  @UiThread
  public ScoreToolbar_ViewBinding(ScoreToolbar target, View source) {
    this.target = target;

    target.mScoreProgressBar = Utils.findRequiredViewAsType(source, R.id.score_progress_bar_wrapper, "field 'mScoreProgressBar'", ScoreProgressBarWrapper.class);
    // Both button lookups reuse one local view variable; each view is cast to ImageView and then
    // given a debouncing listener that calls the toolbar's handler.
    View view = Utils.findRequiredView(source, R.id.leaderboard_button, "field 'mLeaderboardButton' and method 'startLeaderboard'");
    target.mLeaderboardButton = Utils.castView(view, R.id.leaderboard_button, "field 'mLeaderboardButton'", ImageView.class);
    leaderboardClickView = view;
    // The debouncing listener drops taps that arrive before the previous one has been handled, so
    // a quick double tap reaches startLeaderboard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLeaderboard();
      }
    });
    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", TelveroRoundedImage.class);
    target.mMaxTotalPoints = Utils.findRequiredViewAsType(source, R.id.max_points_text, "field 'mMaxTotalPoints'", TelveroTextView.class);
    view = Utils.findRequiredView(source, R.id.prize_button, "field 'mPrizeButton' and method 'enterPrizeScreen'");
    target.mPrizeButton = Utils.castView(view, R.id.prize_button, "field 'mPrizeButton'", ImageView.class);
    prizeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterPrizeScreen();
      }
    });

    Context context = source.getContext();
    // The colour is resolved through ContextCompat from the source view's context;
    // ScoreToolbar.init passes it to setBackgroundColor right after binding.
    target.backgroundColor = ContextCompat.getColor(context, R.color.score_toolbar);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreToolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScoreProgressBar = null;
    target.mLeaderboardButton = null;
    target.mProfilePic = null;
    target.mMaxTotalPoints = null;
    target.mPrizeButton = null;

    // Detaching the listeners keeps late taps from reaching a toolbar whose view fields are now
    // null.
    leaderboardClickView.setOnClickListener(null);
    leaderboardClickView = null;
    prizeClickView.setOnClickListener(null);
    prizeClickView = null;
  }
}
