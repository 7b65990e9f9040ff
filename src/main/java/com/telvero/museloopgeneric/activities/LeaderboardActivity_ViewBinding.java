/*
 * Assigns LeaderboardActivity's toolbar, recycler view, progress bar and subtitle fields from
 * views found by id. It throws if any view is absent or has the wrong type, and it wires no click
 * handlers. unbind nulls the four fields, and calling it again throws.
 */
package com.telvero.museloopgeneric.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroTextView;

public class LeaderboardActivity_ViewBinding implements Unbinder {
  private LeaderboardActivity target;

  @UiThread
  public LeaderboardActivity_ViewBinding(LeaderboardActivity target) {
    // Searches the window's decor view, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaderboardActivity_ViewBinding(LeaderboardActivity target, View source) {
    this.target = target;

    // Each quoted text only names the field in the error thrown when its view is missing.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.leaderboard_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.leaderboard_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.leaderboardactivity_progressbar, "field 'mProgressbar'", ProgressBar.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.leaderboard_toolbar_subtitle, "field 'mSubtitle'", TelveroTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the null check above.
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mProgressbar = null;
    target.mSubtitle = null;
  }
}
