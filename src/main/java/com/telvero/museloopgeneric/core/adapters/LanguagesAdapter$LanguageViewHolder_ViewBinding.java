/*
 * Connects a language row's view holder to its views: the constructor finds the flag image, name
 * text and radio button in the row by id and stores them in the holder's fields, and unbind clears
 * those fields again. Each lookup throws if the id is absent from the row or the view has another
 * type.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

public class LanguagesAdapter$LanguageViewHolder_ViewBinding implements Unbinder {
  private LanguagesAdapter.LanguageViewHolder target;

  @UiThread
  public LanguagesAdapter$LanguageViewHolder_ViewBinding(LanguagesAdapter.LanguageViewHolder target,
      View source) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(source, R.id.flag, "field 'mImg'", ImageView.class);
    target.mLanguageName = Utils.findRequiredViewAsType(source, R.id.language_name, "field 'mLanguageName'", TextView.class);
    target.mCheckRadioButton = Utils.findRequiredViewAsType(source, R.id.language_check, "field 'mCheckRadioButton'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesAdapter.LanguageViewHolder target = this.target;
    // unbind works once per binding; a second call finds the holder reference already null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mLanguageName = null;
    target.mCheckRadioButton = null;
  }
}
