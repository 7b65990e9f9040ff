/*
 * Connects SignInActivity's annotated fields and click handlers to its views. For each id, the
 * constructor looks it up in the source view, assigns the matching field on the activity and
 * attaches a debouncing click listener that calls the handler. It keeps every view that received a
 * listener so that unbind can detach those listeners and null both them and the activity's fields.
 * unbind may run only once; a second call throws.
 */
package com.telvero.museloopgeneric.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.ShadyIconButton;
import com.telvero.museloopgeneric.views.ShadyIconEditText;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null value marks the bindings as cleared.
   */
  private SignInActivity target;

  /**
   * Held only so unbind can remove the click listeners these views received.
   */
  private View emailSignInView;
  private View googleSignInView;
  private View facebookSignInView;
  private View backButtonView;
  private View cancelButtonView;
  private View emailSignInSubmitView;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Using the decor view as the source means ids are searched across the whole window, so this
    // must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming this field and method in its message;
    // castView does the same when the view is not a ShadyIconButton.
    view = Utils.findRequiredView(source, R.id.email_sign_in, "field 'mEmailButton' and method 'emailSignIn'");
    target.mEmailButton = Utils.castView(view, R.id.email_sign_in, "field 'mEmailButton'", ShadyIconButton.class);
    emailSignInView = view;
    // Debouncing drops repeat clicks that arrive in quick succession, so a double tap does not
    // start two sign-ins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.emailSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.google_sign_in, "field 'mGoogleButton' and method 'googleSignIn'");
    target.mGoogleButton = Utils.castView(view, R.id.google_sign_in, "field 'mGoogleButton'", ShadyIconButton.class);
    googleSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.googleSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_sign_in, "field 'mFacebookButton' and method 'facebookSignIn'");
    target.mFacebookButton = Utils.castView(view, R.id.facebook_sign_in, "field 'mFacebookButton'", ShadyIconButton.class);
    facebookSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.facebookSignIn();
      }
    });
    // These fields have no click handler, so they are only found and cast.
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailEditText'", ShadyIconEditText.class);
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameEditText'", ShadyIconEditText.class);
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", KenBurnsView.class);
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'mSwitcher'", ViewSwitcher.class);
    // Back, cancel and submit have handlers but no field, so only the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackButtonPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Only this handler receives the clicked view, matching onBackButtonPressed(View).
        target.onBackButtonPressed(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancelEmailSignIn'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelEmailSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_sign_in_submit, "method 'onEmailSubmit'");
    emailSignInSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEmailSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    // Clearing target before the rest of the work makes any later call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailButton = null;
    target.mGoogleButton = null;
    target.mFacebookButton = null;
    target.mEmailEditText = null;
    target.mNameEditText = null;
    target.mBackgroundImage = null;
    target.mSwitcher = null;

    // Listeners are detached so the views no longer hold references back into the activity.
    emailSignInView.setOnClickListener(null);
    emailSignInView = null;
    googleSignInView.setOnClickListener(null);
    googleSignInView = null;
    facebookSignInView.setOnClickListener(null);
    facebookSignInView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    emailSignInSubmitView.setOnClickListener(null);
    emailSignInSubmitView = null;
  }
}
