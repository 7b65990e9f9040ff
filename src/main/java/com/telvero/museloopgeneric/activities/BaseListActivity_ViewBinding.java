/*
 * Fills the four view fields of a BaseListActivity from its layout and sets them back to null on
 * unbind. The one-argument constructor searches the window's decor view, so it only finds views
 * after the activity's content view is set, while the two-argument one searches any root it is
 * given. Each lookup throws if the id is absent or the view has another type, so every layout
 * these activities use must carry all four ids.
 */
package com.telvero.museloopgeneric.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.ScoreToolbar;
import com.telvero.museloopgeneric.views.TelveroRelativeLayout;

/**
 * Serves PathListActivity, GalleriesListActivity and StationsListActivity too: they have no binding
 * of their own, so ButterKnife walks up to this one.
 */
public class BaseListActivity_ViewBinding implements Unbinder {
  private BaseListActivity target;

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.score_toolbar, "field 'mToolbar'", ScoreToolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mItemsRecyclerView'", RecyclerView.class);
    target.mBaseLayout = Utils.findRequiredViewAsType(source, R.id.base_layout, "field 'mBaseLayout'", TelveroRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListActivity target = this.target;
    // The target field doubles as the bound flag: clearing it makes this binding single-use, and a
    // second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgressBar = null;
    target.mItemsRecyclerView = null;
    target.mBaseLayout = null;
  }
}
