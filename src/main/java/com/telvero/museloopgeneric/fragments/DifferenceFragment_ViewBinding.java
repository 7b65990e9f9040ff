/*
 * Connects DifferenceFragment to its layout by finding the view with the differences layout id and
 * storing it in `mLayout`. unbind clears both the fragment reference and the field.
 */
package com.telvero.museloopgeneric.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class DifferenceFragment_ViewBinding implements Unbinder {
  private DifferenceFragment target;

  @UiThread
  public DifferenceFragment_ViewBinding(DifferenceFragment target, View source) {
    this.target = target;

    // The lookup fails if no view with this id exists or if the view is not a RelativeLayout.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.differences_layout, "field 'mLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DifferenceFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
  }
}
