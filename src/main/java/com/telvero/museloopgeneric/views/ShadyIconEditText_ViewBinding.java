/*
 * Connects the EditText and ImageView fields of a ShadyIconEditText to its children with matching
 * ids, and nulls them again on unbind.
 */
package com.telvero.museloopgeneric.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class ShadyIconEditText_ViewBinding implements Unbinder {
  private ShadyIconEditText target;

  @UiThread
  public ShadyIconEditText_ViewBinding(ShadyIconEditText target) {
    // Uses the view itself as both the object whose fields are set and the root searched for child
    // ids.
    this(target, target);
  }

  @UiThread
  public ShadyIconEditText_ViewBinding(ShadyIconEditText target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of another type; the quoted field name
    // goes into that error message.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mEditText'", EditText.class);
    target.mLogoDrawable = Utils.findRequiredViewAsType(source, R.id.logo_drawable, "field 'mLogoDrawable'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShadyIconEditText target = this.target;
    // A second unbind fails, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mLogoDrawable = null;
  }
}
