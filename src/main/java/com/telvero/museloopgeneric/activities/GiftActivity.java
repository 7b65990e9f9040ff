/*
 * Shows the user's total score with two choices. Redeem now opens a RedeemGiftDialog, and
 * confirming it records the prize and starts over at the path list. Redeem later hands
 * REDEEM_LATER back to the caller as the result and closes the screen. Views are bound in
 * setupLayout, not in onCreate. The dialog stays in a field so onDestroy can release it.
 */
package com.telvero.museloopgeneric.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.utils.Misc;
import com.telvero.museloopgeneric.views.TelveroTextView;
import com.telvero.museloopgeneric.views.ScoreToolbar;
import com.telvero.museloopgeneric.views.dialogs.RedeemGiftDialog;

public class GiftActivity extends TelveroBaseActivity implements RedeemGiftDialog.OnRedeemListener, View.OnClickListener {

  /**
   * Result code that redeemLater sets before finishing.
   */
  public static final int REDEEM_LATER = 2;
  @BindView(R.id.gift_text_body)
  TelveroTextView tvPointsText;

  @BindView(R.id.score_toolbar)
  ScoreToolbar mScorebar;

  RedeemGiftDialog mDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_prize);
  }

  @Override
  protected void register() {
    super.register();
    // The score toolbar is itself registered with the dispatcher next to the base class's
    // registrations, and unregister removes it the same way.
    dispatcher.register(mScorebar);
  }

  @Override
  protected void unregister() {
    super.unregister();
    dispatcher.unregister(mScorebar);
  }

  @Override
  protected void setupLayout() {
    super.setupLayout();

    // Fields stay null until this bind, so nothing below may run earlier.
    ButterKnife.bind(this);

    if (mScorebar != null)
    {
      setSupportActionBar(mScorebar);
      mScorebar.setNavigationOnClickListener(this);
    }

    // The cast assumes the text's parent is a RelativeLayout; any other parent throws
    // ClassCastException.
    RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) tvPointsText.getLayoutParams();

    // Aligning both the start and end edges to buttons_layout makes the text exactly as wide as
    // the buttons.
    textLp.addRule(RelativeLayout.ALIGN_START, R.id.buttons_layout);
    textLp.addRule(RelativeLayout.ALIGN_END, R.id.buttons_layout);

    tvPointsText.invalidate();

    // The current total score is formatted into the localized gift text.
    tvPointsText.setText(mLanguageStore.getString(R.string.gift_content_text_1, mUserStateManager.scoreManager.totalScore()));
  }

  @OnClick(R.id.redeem_now)
  public void redeemNow(View view) {
    mAnalytics.logEvent("redeem_now_button_pressed");

    // Each press builds a fresh dialog and replaces the field, so onDestroy releases only the
    // latest one.
    mDialog = new RedeemGiftDialog(this);
    mDialog.setRedeemListener(this);
    mDialog.show();
  }

  @Override
  public void onRedeem() {
    mAnalytics.logEvent("user_redeem_prize");

    mUserStateManager.userWinsPrize();

    // Records the prize first, then opens the start-over path list intent.
    startActivity(PathListActivity.startOver(this));
  }

  @OnClick(R.id.redeem_later)
  public void redeemLater(View view) {
    mAnalytics.logEvent("redeem_later_button_pressed");

    setResult(REDEEM_LATER);
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    Misc.releaseDialog(mDialog);
    mDialog = null;
  }

  public static Intent createActivity(Context context) {
    Intent intent = new Intent(context, GiftActivity.class);
    // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a second
    // one.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
  }

  @Override
  public void onClick(View v) {
    // The toolbar's navigation icon acts like the back button.
    onBackPressed();
  }
}
