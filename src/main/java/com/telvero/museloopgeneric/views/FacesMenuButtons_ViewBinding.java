/*
 * Wires a FacesMenuButtons view to its three floating action buttons. The constructor looks up
 * each id under source, casts the view into the target's field and keeps the raw view, so that
 * unbind can later clear both the fields and the click listeners. The constructor must run after
 * the buttons exist in the hierarchy, and unbind may run only once per binding.
 */
package com.telvero.museloopgeneric.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

/**
 * Binds the three buttons; each routes its debounced clicks to the one onClick(View).
 */
public class FacesMenuButtons_ViewBinding implements Unbinder {
  private FacesMenuButtons target;

  /**
   * Kept apart from the typed fields so that unbind can still detach the listeners after the
   * target's fields are nulled.
   */
  private View retryButtonView;
  private View checkButtonView;
  private View takePictureView;

  @UiThread
  public FacesMenuButtons_ViewBinding(FacesMenuButtons target) {
    // The view is its own source, since the buttons are among its descendants.
    this(target, target);
  }

  @UiThread
  public FacesMenuButtons_ViewBinding(final FacesMenuButtons target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // FloatingActionButton. A layout that lacks any of these three buttons therefore fails here.
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", FloatingActionButton.class);
    retryButtonView = view;
    // The anonymous listener captures target and passes the clicked view on, so the one onClick
    // receives the button that was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_button, "field 'mCheckButton' and method 'onClick'");
    target.mCheckButton = Utils.castView(view, R.id.check_button, "field 'mCheckButton'", FloatingActionButton.class);
    checkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_picture, "field 'mTakePictureButton' and method 'onClick'");
    target.mTakePictureButton = Utils.castView(view, R.id.take_picture, "field 'mTakePictureButton'", FloatingActionButton.class);
    takePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FacesMenuButtons target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRetryButton = null;
    target.mCheckButton = null;
    target.mTakePictureButton = null;

    // Removing the listeners drops the views' references to the target that the anonymous
    // listeners hold.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
    checkButtonView.setOnClickListener(null);
    checkButtonView = null;
    takePictureView.setOnClickListener(null);
    takePictureView = null;
  }
}
