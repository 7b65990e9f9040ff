/*
 * Binds MainActivity's background image and wires two buttons to its methods: the back button
 * calls onBackButtonPressed with the clicked view, and the discover button calls enter with no
 * argument. The button views are kept in this object rather than in the activity because unbind
 * needs them to remove the listeners.
 */
package com.telvero.museloopgeneric.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View mainBackButtonView;
  private View mainDiscoverButtonView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_back_button, "method 'onBackButtonPressed'");
    mainBackButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks until the view's message queue runs
    // again, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_discover_button, "method 'enter'");
    mainDiscoverButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundImage = null;

    // The anonymous listeners hold the activity, so removing them stops the buttons from keeping
    // it reachable after unbind.
    mainBackButtonView.setOnClickListener(null);
    mainBackButtonView = null;
    mainDiscoverButtonView.setOnClickListener(null);
    mainDiscoverButtonView = null;
  }
}
