/*
 * Binds the five view fields of a GalleryItemsListAdapter.GalleryItemViewHolder by resource id,
 * and sets them back to null on unbind.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroRelativeLayout;

public class GalleryItemsListAdapter$GalleryItemViewHolder_ViewBinding implements Unbinder {
  private GalleryItemsListAdapter.GalleryItemViewHolder target;

  @UiThread
  public GalleryItemsListAdapter$GalleryItemViewHolder_ViewBinding(GalleryItemsListAdapter.GalleryItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the inflated gallery_item layout or the view
    // has another type; the quoted field name is used only in that error message.
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocationView'", TextView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.gallery_subtitle, "field 'mBottomView'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.gallery_layout, "field 'mLayout'", TelveroRelativeLayout.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.gallery_background_image, "field 'mBackground'", ImageView.class);
    // The game_num_text view fills mTopView, which the holder uses for its games-played line.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.game_num_text, "field 'mTopView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryItemsListAdapter.GalleryItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated unbind fails at the check above
    // instead of clearing the fields twice.
    this.target = null;

    target.mLocationView = null;
    target.mBottomView = null;
    target.mLayout = null;
    target.mBackground = null;
    target.mTopView = null;
  }
}
