/*
 * Fills a leaderboard row holder's five view fields (name, place and score texts, the progress bar
 * and the rounded profile picture) by finding each one by id in the row view, and sets them back
 * to null on unbind. Each lookup throws if the layout lacks the id or the view there has another
 * type, so the layout and the field types must agree.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroRoundedImage;
import com.telvero.museloopgeneric.views.TelveroTextView;

public class LeaderboardEntryAdapter$LeaderboardEntryHolder_ViewBinding implements Unbinder {
  private LeaderboardEntryAdapter.LeaderboardEntryHolder target;

  @UiThread
  public LeaderboardEntryAdapter$LeaderboardEntryHolder_ViewBinding(LeaderboardEntryAdapter.LeaderboardEntryHolder target,
      View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TelveroTextView.class);
    target.mPlace = Utils.findRequiredViewAsType(source, R.id.place, "field 'mPlace'", TelveroTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.leaderboard_entry_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.leaderboard_entry_profile_pic, "field 'mProfilePic'", TelveroRoundedImage.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScore'", TelveroTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderboardEntryAdapter.LeaderboardEntryHolder target = this.target;
    // A binding can be cleared only once; a second unbind throws because the stored holder is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mPlace = null;
    target.mProgressBar = null;
    target.mProfilePic = null;
    target.mScore = null;
  }
}
