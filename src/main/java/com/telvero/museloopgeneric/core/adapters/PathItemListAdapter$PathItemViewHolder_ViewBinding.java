/*
 * Fills a path card holder's layout and background image fields by finding each one by id in the
 * card view, and clears them on unbind. A missing id or a view of another type makes the lookup
 * throw.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroRelativeLayout;

public class PathItemListAdapter$PathItemViewHolder_ViewBinding implements Unbinder {
  private PathItemListAdapter.PathItemViewHolder target;

  @UiThread
  public PathItemListAdapter$PathItemViewHolder_ViewBinding(PathItemListAdapter.PathItemViewHolder target,
      View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.path_layout, "field 'mLayout'", TelveroRelativeLayout.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PathItemListAdapter.PathItemViewHolder target = this.target;
    // A second unbind throws because the stored holder reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mBackground = null;
  }
}
