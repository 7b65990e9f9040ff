/*
 * Wires a LanguageAlternatorIcon to its layout: finds the flag view, stores it in mFlag, sends its
 * taps to onClick through a debouncing listener and loads the default flag drawable. unbind
 * removes the view and listener links and can run only once.
 */
package com.telvero.museloopgeneric.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class LanguageAlternatorIcon_ViewBinding implements Unbinder {
  private LanguageAlternatorIcon target;

  private View flagView;

  @UiThread
  public LanguageAlternatorIcon_ViewBinding(LanguageAlternatorIcon target) {
    // Uses the icon itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public LanguageAlternatorIcon_ViewBinding(final LanguageAlternatorIcon target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the layout has no flag view.
    view = Utils.findRequiredView(source, R.id.flag, "field 'mFlag' and method 'onClick'");
    target.mFlag = Utils.castView(view, R.id.flag, "field 'mFlag'", TelveroRoundedImage.class);
    flagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mDefaultDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.israel_flag);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageAlternatorIcon target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlag = null;

    flagView.setOnClickListener(null);
    flagView = null;
  }
}
