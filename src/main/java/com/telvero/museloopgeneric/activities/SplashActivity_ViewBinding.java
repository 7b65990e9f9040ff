/*
 * Binds SplashActivity's progress bar and reload button, and routes reload clicks to onReload with
 * the clicked view. Only the reload button has a listener, so only its view is kept here to detach
 * it on unbind.
 */
package com.telvero.museloopgeneric.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroButton;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View reloadButtonView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // One lookup serves both the field and the click handler; castView then checks the type and
    // throws if the view is not a TelveroButton.
    view = Utils.findRequiredView(source, R.id.reload_button, "field 'mReloadButton' and method 'onReload'");
    target.mReloadButton = Utils.castView(view, R.id.reload_button, "field 'mReloadButton'", TelveroButton.class);
    reloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReload(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mReloadButton = null;

    // The listener must be detached because the anonymous class holds the activity.
    reloadButtonView.setOnClickListener(null);
    reloadButtonView = null;
  }
}
