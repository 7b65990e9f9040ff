/*
 * Binds a ChooseItemAdapter.ChooseItem holder's two view fields to views found by resource id, and
 * clears them again on unbind.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroRoundedImage;

public class ChooseItemAdapter$ChooseItem_ViewBinding implements Unbinder {
  private ChooseItemAdapter.ChooseItem target;

  @UiThread
  public ChooseItemAdapter$ChooseItem_ViewBinding(ChooseItemAdapter.ChooseItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the layout and these fields must stay in step; the quoted name only feeds the error
    // message.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'mLayout'", RelativeLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon_image, "field 'mIcon'", TelveroRoundedImage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseItemAdapter.ChooseItem target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mIcon = null;
  }
}
