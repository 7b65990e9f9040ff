/*
 * Binds TelveroTextDialog's text, background and level fields from a root view, and clears them on
 * unbind, which is allowed only once.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

/**
 * Binds the fields of TelveroTextDialog. Each view is required and type-checked, so a mismatch
 * throws while binding.
 */
public class TelveroTextDialog_ViewBinding implements Unbinder {
  private TelveroTextDialog target;

  @UiThread
  public TelveroTextDialog_ViewBinding(TelveroTextDialog target) {
    // Defaults the root to the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TelveroTextDialog_ViewBinding(TelveroTextDialog target, View source) {
    this.target = target;

    // The quoted name identifies the field in the error thrown when a view is missing or has the
    // wrong type.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextView'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.background, "field 'mLayout'", LinearLayout.class);
    target.mLevels = Utils.findRequiredViewAsType(source, R.id.level, "field 'mLevels'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TelveroTextDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any second unbind throw.
    this.target = null;

    target.mTextView = null;
    target.mLayout = null;
    target.mLevels = null;
  }
}
