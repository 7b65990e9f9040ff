/*
 * Binds a TelveroAlertDialog's button, content text and title from its window's decor view, so the
 * dialog's content must be set before the one-argument constructor runs. Each lookup throws if its
 * id is missing or has another type. unbind nulls the three fields and throws on a second call; no
 * click listener is set here.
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

public class TelveroAlertDialog_ViewBinding implements Unbinder {
  private TelveroAlertDialog target;

  @UiThread
  public TelveroAlertDialog_ViewBinding(TelveroAlertDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TelveroAlertDialog_ViewBinding(TelveroAlertDialog target, View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentText'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TelveroAlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
    target.mContentText = null;
    target.mTitle = null;
  }
}
