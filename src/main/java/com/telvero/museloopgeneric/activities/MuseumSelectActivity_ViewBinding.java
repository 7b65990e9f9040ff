/*
 * Binds MuseumSelectActivity's single recycler view, typed as ReboundRecyclerView, and clears it
 * on unbind. A layout without that id, or with a view of another type there, makes the constructor
 * throw. The one-argument form searches the window's decor view, so it belongs after the content
 * view is set.
 */
package com.telvero.museloopgeneric.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.ReboundRecyclerView;

public class MuseumSelectActivity_ViewBinding implements Unbinder {
  private MuseumSelectActivity target;

  @UiThread
  public MuseumSelectActivity_ViewBinding(MuseumSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MuseumSelectActivity_ViewBinding(MuseumSelectActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", ReboundRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MuseumSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
