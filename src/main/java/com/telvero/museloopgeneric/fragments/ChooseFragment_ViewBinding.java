/*
 * Binds ChooseFragment's recycler view from the root view the caller passes and clears it on
 * unbind. Only the two-argument constructor exists, so the caller must always supply the view to
 * search. A missing id or another view type makes the constructor throw, and a second unbind
 * throws as well.
 */
package com.telvero.museloopgeneric.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class ChooseFragment_ViewBinding implements Unbinder {
  private ChooseFragment target;

  @UiThread
  public ChooseFragment_ViewBinding(ChooseFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
