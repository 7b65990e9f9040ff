/*
 * Looks up the game preview screen's views by id and assigns them to the matching
 * GamePreviewActivity fields. It also routes play button clicks to playButtonOnClick and reads two
 * profile margin dimensions as whole pixel sizes. The one-argument constructor searches the
 * window's decor view, so it only works once the activity's content view has been set. unbind
 * nulls every field it assigned and removes the play button listener. A second call to unbind
 * throws, because the first call drops the target.
 */
package com.telvero.museloopgeneric.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroRoundedImage;
import com.telvero.museloopgeneric.views.ScoreToolbar;
import com.telvero.museloopgeneric.views.ThreeStarsView;

public class GamePreviewActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards is how a repeated unbind is detected.
   */
  private GamePreviewActivity target;

  /**
   * Kept separately because unbind nulls the activity's mPlayButton but still has to remove this
   * view's click listener.
   */
  private View playButtonView;

  @UiThread
  public GamePreviewActivity_ViewBinding(GamePreviewActivity target) {
    // The decor view holds the whole window hierarchy, so every id below must already be inflated
    // there or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GamePreviewActivity_ViewBinding(final GamePreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mStars = Utils.findRequiredViewAsType(source, R.id.stars, "field 'mStars'", ThreeStarsView.class);
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", TelveroRoundedImage.class);
    target.mGameTitle = Utils.findRequiredViewAsType(source, R.id.game_title, "field 'mGameTitle'", TextView.class);
    target.mGameSubtitle = Utils.findRequiredViewAsType(source, R.id.game_subtitle, "field 'mGameSubtitle'", TextView.class);
    target.mGameDescription = Utils.findRequiredViewAsType(source, R.id.game_description, "field 'mGameDescription'", TextView.class);
    // The play button is found once as a plain View because it serves both a field and a click
    // method; the cast comes next.
    view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'playButtonOnClick'");
    target.mPlayButton = Utils.castView(view, R.id.play_button, "field 'mPlayButton'", Button.class);
    playButtonView = view;
    // ButterKnife's debouncing listener lets a rapid double tap reach playButtonOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playButtonOnClick(p0);
      }
    });
    target.mTextLayout = Utils.findRequiredViewAsType(source, R.id.text_layout, "field 'mTextLayout'", LinearLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'mRootLayout'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.score_toolbar, "field 'mToolbar'", ScoreToolbar.class);
    target.mDirections = Utils.findRequiredViewAsType(source, R.id.directions, "field 'mDirections'", TextView.class);
    target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'mButtonLayout'", LinearLayout.class);
    target.mXTryText = Utils.findRequiredViewAsType(source, R.id.x_try_text, "field 'mXTryText'", TextView.class);
    target.mMaxPointsText = Utils.findRequiredViewAsType(source, R.id.game_max_points_text, "field 'mMaxPointsText'", TextView.class);
    // Dimensions come from the source view's resources, and getDimensionPixelSize rounds them to
    // whole pixels for the two margin fields.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mDefaultProfileInternalMargin = res.getDimensionPixelSize(R.dimen.game_preview_default_profile_internal_margin);
    target.mFullProfileInternalMargin = res.getDimensionPixelSize(R.dimen.game_preview_full_profile_internal_margin);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePreviewActivity target = this.target;
    // Clearing target before nulling the fields makes any later call fail here instead of touching
    // a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStars = null;
    target.mProfileImage = null;
    target.mGameTitle = null;
    target.mGameSubtitle = null;
    target.mGameDescription = null;
    target.mPlayButton = null;
    target.mTextLayout = null;
    target.mRootLayout = null;
    target.mToolbar = null;
    target.mDirections = null;
    target.mButtonLayout = null;
    target.mXTryText = null;
    target.mMaxPointsText = null;

    // Removing the listener drops the anonymous class's hold on the activity through this view.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
