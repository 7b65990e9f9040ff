/*
 * Binds ISpyFragment's mLayout to the RelativeLayout with id ispy_layout inside the given view,
 * and fails if that view is missing or of another type. unbind nulls the field and the stored
 * target, so a second call throws IllegalStateException.
 */
package com.telvero.museloopgeneric.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class ISpyFragment_ViewBinding implements Unbinder {
  private ISpyFragment target;

  @UiThread
  public ISpyFragment_ViewBinding(ISpyFragment target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ispy_layout, "field 'mLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ISpyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
  }
}
