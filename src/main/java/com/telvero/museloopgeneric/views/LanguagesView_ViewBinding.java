/*
 * Wires and unwires LanguagesView's rvLayout field: construction looks up recycler_view in the
 * source view and assigns it, and unbind clears it. The one-argument constructor uses the view
 * itself as the source, and unbind works once; a second call throws IllegalStateException because
 * target was already nulled.
 */
package com.telvero.museloopgeneric.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class LanguagesView_ViewBinding implements Unbinder {
  private LanguagesView target;

  @UiThread
  public LanguagesView_ViewBinding(LanguagesView target) {
    this(target, target);
  }

  @UiThread
  public LanguagesView_ViewBinding(LanguagesView target, View source) {
    this.target = target;

    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvLayout'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLayout = null;
  }
}
