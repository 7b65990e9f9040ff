/*
 * Binds DefaultScoreDialog's star, total and score-line fields to views found under a root view,
 * and clears them again on unbind. An instance keeps its dialog until unbind, which may run only
 * once.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.ScoreElement;
import com.telvero.museloopgeneric.views.ThreeStarsView;

public class DefaultScoreDialog_ViewBinding implements Unbinder {
  private DefaultScoreDialog target;

  @UiThread
  public DefaultScoreDialog_ViewBinding(DefaultScoreDialog target) {
    // Without an explicit root, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefaultScoreDialog_ViewBinding(DefaultScoreDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, with the quoted field
    // name in the message.
    target.mStars = Utils.findRequiredViewAsType(source, R.id.game_score_stars, "field 'mStars'", ThreeStarsView.class);
    target.mTotalScoreTextView = Utils.findRequiredViewAsType(source, R.id.total_score, "field 'mTotalScoreTextView'", TextView.class);
    target.mLevelCompletedElement = Utils.findRequiredViewAsType(source, R.id.score_dialog_level_complete_element, "field 'mLevelCompletedElement'", ScoreElement.class);
    target.mStepBonusElement = Utils.findRequiredViewAsType(source, R.id.score_dialog_step_bonus_element, "field 'mStepBonusElement'", ScoreElement.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultScoreDialog target = this.target;
    // The target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the bound views.
    target.mStars = null;
    target.mTotalScoreTextView = null;
    target.mLevelCompletedElement = null;
    target.mStepBonusElement = null;
  }
}
