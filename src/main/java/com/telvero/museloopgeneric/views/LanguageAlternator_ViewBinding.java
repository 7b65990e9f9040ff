/*
 * Wires a LanguageAlternator to its layout: the flag image with a debounced tap handler, the
 * language name text and the default flag drawable. unbind clears both view fields and the flag's
 * listener, and may run only once.
 */
package com.telvero.museloopgeneric.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class LanguageAlternator_ViewBinding implements Unbinder {
  private LanguageAlternator target;

  private View flagView;

  @UiThread
  public LanguageAlternator_ViewBinding(LanguageAlternator target) {
    this(target, target);
  }

  @UiThread
  public LanguageAlternator_ViewBinding(final LanguageAlternator target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.flag, "field 'mFlag' and method 'onClick'");
    // castView fails if the flag view is not an ImageView, and names the field in its message.
    target.mFlag = Utils.castView(view, R.id.flag, "field 'mFlag'", ImageView.class);
    flagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view on, to match onClick(View) in the target.
        target.onClick(p0);
      }
    });
    target.mLanguageName = Utils.findRequiredViewAsType(source, R.id.language_name, "field 'mLanguageName'", TextView.class);
    // Loaded from the source's context; unbind leaves this field set.
    target.mDefaultDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.israel_flag);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageAlternator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlag = null;
    target.mLanguageName = null;

    // Removing the listener drops its reference to the target view.
    flagView.setOnClickListener(null);
    flagView = null;
  }
}
