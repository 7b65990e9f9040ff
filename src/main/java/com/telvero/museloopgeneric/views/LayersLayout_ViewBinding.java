/*
 * Wires and unwires LayersLayout's mImageView: construction finds the image view by id in the
 * source view, which the one-argument form takes to be the layout itself, and unbind nulls both
 * the field and its own target reference. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.telvero.museloopgeneric.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class LayersLayout_ViewBinding implements Unbinder {
  private LayersLayout target;

  @UiThread
  public LayersLayout_ViewBinding(LayersLayout target) {
    this(target, target);
  }

  @UiThread
  public LayersLayout_ViewBinding(LayersLayout target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayersLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
