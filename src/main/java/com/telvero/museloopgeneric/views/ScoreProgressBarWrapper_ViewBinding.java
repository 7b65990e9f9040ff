/*
 * Wires a ScoreProgressBarWrapper to its inner score bar and threshold marker under the source
 * view. Marker clicks go through a debouncing listener to onThresholdClick, and unbind undoes
 * both.
 */
package com.telvero.museloopgeneric.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class ScoreProgressBarWrapper_ViewBinding implements Unbinder {
  private ScoreProgressBarWrapper target;

  private View thresholdClickView;

  @UiThread
  public ScoreProgressBarWrapper_ViewBinding(ScoreProgressBarWrapper target) {
    this(target, target);
  }

  @UiThread
  public ScoreProgressBarWrapper_ViewBinding(ScoreProgressBarWrapper target, View source) {
    this.target = target;

    target.mScoreProgressBar = Utils.findRequiredViewAsType(source, R.id.score_progress_bar, "field 'mScoreProgressBar'", ScoreProgressBar.class);
    // The marker is looked up once and kept as thresholdClickView so unbind can detach the same
    // listener it attaches here.
    View view = Utils.findRequiredView(source, R.id.threshold_view, "field 'mThresholdView' and method 'onThresholdClick'");
    target.mThresholdView = Utils.castView(view, R.id.threshold_view, "field 'mThresholdView'", ImageView.class);
    thresholdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThresholdClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreProgressBarWrapper target = this.target;
    // Nulling target first makes a second unbind fail instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScoreProgressBar = null;
    target.mThresholdView = null;

    // Removing the listener stops the marker from calling back into a wrapper whose fields are now
    // null.
    thresholdClickView.setOnClickListener(null);
    thresholdClickView = null;
  }
}
