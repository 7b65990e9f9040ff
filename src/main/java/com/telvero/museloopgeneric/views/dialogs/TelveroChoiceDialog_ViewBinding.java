/*
 * Fills TelveroChoiceDialog's two button fields and its content text from a root view, and clears
 * them on unbind, which may run only once.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

/**
 * Binds the fields of TelveroChoiceDialog. Each view is required and type-checked, so a mismatch
 * throws while binding.
 */
public class TelveroChoiceDialog_ViewBinding implements Unbinder {
  private TelveroChoiceDialog target;

  @UiThread
  public TelveroChoiceDialog_ViewBinding(TelveroChoiceDialog target) {
    // Without a root, the search starts at the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TelveroChoiceDialog_ViewBinding(TelveroChoiceDialog target, View source) {
    this.target = target;

    // The quoted field name appears in the exception message when a lookup fails.
    target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.positive, "field 'mPositiveButton'", Button.class);
    target.mNegativeButton = Utils.findRequiredViewAsType(source, R.id.negative, "field 'mNegativeButton'", Button.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TelveroChoiceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind throw on the check above.
    this.target = null;

    target.mPositiveButton = null;
    target.mNegativeButton = null;
    target.mContentText = null;
  }
}
