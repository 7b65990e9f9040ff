/*
 * Connects FacesPostLollipopFragment to its layout by looking up the faces image, the camera
 * texture view and the picture layout by id and storing each in its field. unbind releases all
 * three together with the fragment reference, and a second call throws. All three views are
 * required, so a missing id or a view of the wrong type fails the lookup in the constructor.
 */
package com.telvero.museloopgeneric.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.AutoFitTextureView;

public class FacesPostLollipopFragment_ViewBinding implements Unbinder {
  private FacesPostLollipopFragment target;

  @UiThread
  public FacesPostLollipopFragment_ViewBinding(FacesPostLollipopFragment target, View source) {
    this.target = target;

    // Each lookup checks the view's type against the class passed in, so a layout change that
    // swaps a view's type breaks binding here.
    target.mFacesImage = Utils.findRequiredViewAsType(source, R.id.faces_image, "field 'mFacesImage'", ImageView.class);
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture, "field 'mTextureView'", AutoFitTextureView.class);
    target.mPicLayout = Utils.findRequiredViewAsType(source, R.id.pic_layout, "field 'mPicLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacesPostLollipopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later unbind call hits the check above.
    this.target = null;

    target.mFacesImage = null;
    target.mTextureView = null;
    target.mPicLayout = null;
  }
}
