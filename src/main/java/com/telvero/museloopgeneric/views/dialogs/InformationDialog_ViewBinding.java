/*
 * Binds InformationDialog's message, level, layout and two button fields to views under a root,
 * and clears them on unbind. An instance keeps its dialog until unbind, which may run only once.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class InformationDialog_ViewBinding implements Unbinder {
  private InformationDialog target;

  @UiThread
  public InformationDialog_ViewBinding(InformationDialog target) {
    // With no explicit root, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationDialog_ViewBinding(InformationDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mText = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mText'", TextView.class);
    target.mOkButton = Utils.findRequiredViewAsType(source, R.id.walla, "field 'mOkButton'", Button.class);
    target.mAlreadyKnewButton = Utils.findRequiredViewAsType(source, R.id.alreadyKnew, "field 'mAlreadyKnewButton'", Button.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mLayout'", RelativeLayout.class);
    target.mLevels = Utils.findRequiredViewAsType(source, R.id.level, "field 'mLevels'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationDialog target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mOkButton = null;
    target.mAlreadyKnewButton = null;
    target.mLayout = null;
    target.mLevels = null;
  }
}
