/*
 * Binds a ScoreElement's name and value text views by looking them up under the given source view,
 * and clears them again on unbind.
 */
package com.telvero.museloopgeneric.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class ScoreElement_ViewBinding implements Unbinder {
  private ScoreElement target;

  @UiThread
  public ScoreElement_ViewBinding(ScoreElement target) {
    this(target, target);
  }

  @UiThread
  public ScoreElement_ViewBinding(ScoreElement target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view found is not a TextView.
    target.mName = Utils.findRequiredViewAsType(source, R.id.element_name, "field 'mName'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.element_value, "field 'mValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreElement target = this.target;
    // Target is nulled on the first unbind, so a second call fails here and each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mValue = null;
  }
}
