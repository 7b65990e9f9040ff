/*
 * Binds a FacesShareDialog on top of what the superclass binds. It fills the two title fields and
 * sends clicks on the continue and share buttons to the dialog's onClick. unbind works in the
 * opposite order: it clears its own fields and listeners, then calls super.unbind.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroTextView;

/**
 * ButterKnife uses only the most specific binding, so this one binds the base dialog's fields
 * through its superclass first.
 */
public class FacesShareDialog_ViewBinding extends DefaultScoreDialog_ViewBinding {
  /**
   * Held here so that unbind can check and clear this class's own bindings.
   */
  private FacesShareDialog target;

  private View buttonContinueView;
  private View buttonShareView;

  @UiThread
  public FacesShareDialog_ViewBinding(FacesShareDialog target) {
    // The decor view contains the dialog's content, so the content must already be set for the ids
    // to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FacesShareDialog_ViewBinding(final FacesShareDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mWeakButtonTitle = Utils.findRequiredViewAsType(source, R.id.dialog_faces_button_title, "field 'mWeakButtonTitle'", TelveroTextView.class);
    target.mWeakButtonSubtitle = Utils.findRequiredViewAsType(source, R.id.dialog_faces_button_subtitle, "field 'mWeakButtonSubtitle'", TelveroTextView.class);
    // Only a click is bound for this id, not a field, so just the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.button_continue, "method 'onClick'");
    buttonContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share, "method 'onClick'");
    buttonShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FacesShareDialog target = this.target;
    // Nulling target right after this check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeakButtonTitle = null;
    target.mWeakButtonSubtitle = null;

    // Detaching both listeners lets the buttons drop the dialog reference that the anonymous
    // listeners captured.
    buttonContinueView.setOnClickListener(null);
    buttonContinueView = null;
    buttonShareView.setOnClickListener(null);
    buttonShareView = null;

    super.unbind();
  }
}
