/*
 * Connects the headline and description TextView fields of a SlidingView to its children by id,
 * and nulls them on unbind.
 */
package com.telvero.museloopgeneric.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class SlidingView_ViewBinding implements Unbinder {
  private SlidingView target;

  @UiThread
  public SlidingView_ViewBinding(SlidingView target) {
    // The view serves as both the field owner and the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public SlidingView_ViewBinding(SlidingView target, View source) {
    this.target = target;

    // Both lookups are required, so a layout lacking either id or holding a non-TextView there
    // throws here.
    target.mHeadline = Utils.findRequiredViewAsType(source, R.id.game_title, "field 'mHeadline'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.game_description, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlidingView target = this.target;
    // Clearing target makes a repeated unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadline = null;
    target.mDescription = null;
  }
}
