/*
 * Binds a NewScoreDialog on top of what its superclass binds. The constructor calls super first,
 * then stores the details TextView in mDetails and sends clicks on continue and retry to
 * NewScoreDialog.onClick, which tells them apart by id. unbind clears mDetails and both listeners,
 * then calls super.unbind; a second call throws IllegalStateException.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;

/**
 * Binds the base dialog's fields through the superclass, then the details text and the two
 * buttons.
 */
public class NewScoreDialog_ViewBinding extends DefaultScoreDialog_ViewBinding {
  private NewScoreDialog target;

  private View buttonContinueView;
  private View buttonRetryView;

  @UiThread
  public NewScoreDialog_ViewBinding(NewScoreDialog target) {
    // When only the dialog is given, its window's decor view is searched, so the dialog's content
    // must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewScoreDialog_ViewBinding(final NewScoreDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mDetails = Utils.findRequiredViewAsType(source, R.id.score_dialog_details, "field 'mDetails'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_continue, "method 'onClick'");
    buttonContinueView = view;
    // The debounced listener drops a click that arrives too soon after another, so a double tap
    // does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'onClick'");
    buttonRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewScoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetails = null;

    // Clearing the listeners removes the buttons' hold on the dialog through the captured target.
    buttonContinueView.setOnClickListener(null);
    buttonContinueView = null;
    buttonRetryView.setOnClickListener(null);
    buttonRetryView = null;

    super.unbind();
  }
}
