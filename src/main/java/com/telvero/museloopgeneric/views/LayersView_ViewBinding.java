/*
 * Binds a LayersView's image and FlashingRectangle children into its fields, searching under the
 * view itself when only the target is given. A missing id or a view of the wrong type makes the
 * constructor throw. unbind nulls both fields once and throws on a second call.
 */
package com.telvero.museloopgeneric.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class LayersView_ViewBinding implements Unbinder {
  private LayersView target;

  @UiThread
  public LayersView_ViewBinding(LayersView target) {
    this(target, target);
  }

  @UiThread
  public LayersView_ViewBinding(LayersView target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mFlashingRect = Utils.findRequiredViewAsType(source, R.id.flashing_rect, "field 'mFlashingRect'", FlashingRectangle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayersView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mFlashingRect = null;
  }
}
