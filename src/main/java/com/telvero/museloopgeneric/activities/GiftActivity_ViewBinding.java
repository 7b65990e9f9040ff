/*
 * Binds GiftActivity's points text and score toolbar fields. It routes clicks on redeem_now and
 * redeem_later to redeemNow and redeemLater through debouncing listeners. unbind nulls both fields
 * and removes both listeners, and it throws if called a second time.
 */
package com.telvero.museloopgeneric.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroTextView;
import com.telvero.museloopgeneric.views.ScoreToolbar;

public class GiftActivity_ViewBinding implements Unbinder {
  private GiftActivity target;

  /**
   * These two buttons are bound only for their click methods, so only this class holds them and
   * can remove their listeners in unbind.
   */
  private View redeemNowView;
  private View redeemLaterView;

  @UiThread
  public GiftActivity_ViewBinding(GiftActivity target) {
    // Lookups search the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftActivity_ViewBinding(final GiftActivity target, View source) {
    this.target = target;

    View view;
    target.tvPointsText = Utils.findRequiredViewAsType(source, R.id.gift_text_body, "field 'tvPointsText'", TelveroTextView.class);
    target.mScorebar = Utils.findRequiredViewAsType(source, R.id.score_toolbar, "field 'mScorebar'", ScoreToolbar.class);
    // A method-only binding: the view is required but is never assigned to an activity field.
    view = Utils.findRequiredView(source, R.id.redeem_now, "method 'redeemNow'");
    redeemNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redeemNow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.redeem_later, "method 'redeemLater'");
    redeemLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redeemLater(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes a repeated unbind hit the exception above.
    this.target = null;

    target.tvPointsText = null;
    target.mScorebar = null;

    redeemNowView.setOnClickListener(null);
    redeemNowView = null;
    redeemLaterView.setOnClickListener(null);
    redeemLaterView = null;
  }
}
