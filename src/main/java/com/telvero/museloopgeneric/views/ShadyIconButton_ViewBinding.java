/*
 * Fills a ShadyIconButton's logo ImageView and TextView fields from its own children, and the
 * constructor fails when either id is missing or has another type. unbind clears both fields and
 * nulls target, so a repeat call throws IllegalStateException. No click listeners are set, so
 * nothing else needs detaching.
 */
package com.telvero.museloopgeneric.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class ShadyIconButton_ViewBinding implements Unbinder {
  private ShadyIconButton target;

  @UiThread
  public ShadyIconButton_ViewBinding(ShadyIconButton target) {
    this(target, target);
  }

  @UiThread
  public ShadyIconButton_ViewBinding(ShadyIconButton target, View source) {
    this.target = target;

    target.mLogoDrawable = Utils.findRequiredViewAsType(source, R.id.logo_drawable, "field 'mLogoDrawable'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShadyIconButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoDrawable = null;
    target.mTextView = null;
  }
}
