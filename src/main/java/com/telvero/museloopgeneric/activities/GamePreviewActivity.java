/*
 * Shows a preview of one station before play: its picture, name, artist, anecdote and star rating,
 * plus the next try number and potential points, all in the game's colour. The path, gallery and
 * station IDs arrive as extras; initDependencies resolves the station and preloads its game,
 * setupLayout fills the views, and an animation chain brings the parts on screen. The play button
 * launches GameActivity for a result, which this activity passes straight on to its own caller
 * before finishing, so the preview is not shown again after a game. Back navigation plays a
 * reverse animation and only then returns RESULT_CANCELED.
 */
package com.telvero.museloopgeneric.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.Constants;
import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.models.Gallery;
import com.telvero.museloopgeneric.models.GameDescription;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.models.Station;
import com.telvero.museloopgeneric.models.games.Game;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.utils.AnimationUtils;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.views.TelveroRoundedImage;
import com.telvero.museloopgeneric.views.ScoreToolbar;
import com.telvero.museloopgeneric.views.ThreeStarsView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

public class GamePreviewActivity extends TelveroBaseActivity {

    /**
     * Request code for GameActivity; onActivityResult handles every result the same way without
     * checking it.
     */
    private static final int START_GAME = 40001;
    @BindView(R.id.score_toolbar)
    ScoreToolbar mToolbar;
    @BindView(R.id.x_try_text)
    TextView mXTryText;
    @BindView(R.id.stars)
    ThreeStarsView mStars;
    @BindView(R.id.profile_image)
    TelveroRoundedImage mProfileImage;
    @BindView(R.id.game_max_points_text)
    TextView mMaxPointsText;
    @BindView(R.id.game_title)
    TextView mGameTitle;
    @BindView(R.id.game_subtitle)
    TextView mGameSubtitle;
    @BindView(R.id.game_description)
    TextView mGameDescription;
    @BindView(R.id.text_layout)
    LinearLayout mTextLayout;
    @BindView(R.id.button_layout)
    LinearLayout mButtonLayout;
    @BindView(R.id.directions)
    TextView mDirections;
    @BindView(R.id.preview_layout)
    RelativeLayout mRootLayout;
    @BindView(R.id.play_button)
    Button mPlayButton;
    private String mGalleryId;
    private Station mStation;
    private String mStationId;
    private String mPathId;
    /**
     * True when the station has directions text. It decides whether setupLayout sets up the
     * directions view and curved line, and whether the line's fade is part of the enter and exit
     * animations.
     */
    private boolean mHasDirections;

    /**
     * Values for the profile image's internal_margin property: the enter animation settles at the
     * default margin, the exit animation ends at the full one.
     */
    @BindDimen(R.dimen.game_preview_full_profile_internal_margin)
    int mFullProfileInternalMargin;
    @BindDimen(R.dimen.game_preview_default_profile_internal_margin)
    int mDefaultProfileInternalMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_preview);
        // enterAnimation dereferences the bound views and reads mHasDirections, so both must be
        // set before this line runs.
        enterAnimation();
    }

    @Subscribe
    public void onLocaleChange(LanguageStore.LocaleChangeEvent e){
        //somebody changed the language. we want to recreate the activity
        this.recreate();
    }

    /**
     * Plays in sequence: the stars fade in, the image's internal margin goes from its current
     * value to half the default and back to the default, the curved line fades in when there are
     * directions, the directions and then the buttons slide to translationY 0, and last the text
     * block does the same.
     */
    private void enterAnimation() {
        // Stars start fully transparent so their fade-in starts from nothing.
        mStars.setAlpha(0);
        AnimatorSet imgSet = new AnimatorSet();
        int currentMargin = mProfileImage.getInternal_margin();
        // Integer half of the default margin, e.g. a default of 41 gives 20.
        int expandedMargin = mDefaultProfileInternalMargin / 2;
        ObjectAnimator expand = ObjectAnimator.ofInt(mProfileImage, "internal_margin", currentMargin, expandedMargin);
        expand.setDuration(300);

        ObjectAnimator contract = ObjectAnimator.ofInt(mProfileImage, "internal_margin", expandedMargin, mDefaultProfileInternalMargin);
        contract.setDuration(300);
        contract.setInterpolator(new DecelerateInterpolator());

        AnimatorSet starFadeIn = AnimationUtils.createFadeInAnimatorSet(mStars);

        // Each slide ends at translationY 0, so the starting offsets must come from the layout; a
        // view already at 0 does not move.
        ObjectAnimator bounceFromTop = ObjectAnimator.ofFloat(mTextLayout, "translationY", mTextLayout.getTranslationY(), 0);
        bounceFromTop.setDuration(300);

        ObjectAnimator buttonBounceFromBottom = ObjectAnimator.ofFloat(mButtonLayout, "translationY", mButtonLayout.getTranslationY(), 0);
        ObjectAnimator directionBounceFromBottom = ObjectAnimator.ofFloat(mDirections,"translationY", mDirections.getTranslationY(),0);
        AnimatorSet bounceFromBottom = new AnimatorSet();
        bounceFromBottom.playSequentially(directionBounceFromBottom, buttonBounceFromBottom);
        // AnimatorSet.setDuration applies 300 ms to each child, so the two bottom slides played
        // one after the other take 600 ms.
        bounceFromBottom.setDuration(300);
        bounceFromBottom.setInterpolator(new DecelerateInterpolator());


        if (mHasDirections){
            // lineAlpha runs 0 to 100, starting from setLineAlpha(0) in setupLayout; animateBack
            // runs it back from 100 to 0.
            ObjectAnimator directionsLineFadeIn = ObjectAnimator.ofInt(mProfileImage, "lineAlpha", 0, 100);
            imgSet.playSequentially(starFadeIn, expand, contract, directionsLineFadeIn, bounceFromBottom, bounceFromTop);
        } else {
            imgSet.playSequentially(starFadeIn, expand, contract, bounceFromBottom, bounceFromTop);
        }

        imgSet.start();
    }


    /**
     * Mirrors enterAnimation: the line fades out if present, the margin goes to half the default
     * and then to the full margin, and last the stars, text, buttons and directions fade out over
     * 200 ms; listener is told when the whole sequence ends.
     */
    private void animateBack(@Nullable AnimatorListenerAdapter listener){
        AnimatorSet imgSet = new AnimatorSet();
        int currentMargin = mProfileImage.getInternal_margin();
        int expandedMargin = mDefaultProfileInternalMargin / 2;
        ObjectAnimator expand = ObjectAnimator.ofInt(mProfileImage, "internal_margin", currentMargin, expandedMargin);
        expand.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator contract = ObjectAnimator.ofInt(mProfileImage, "internal_margin", expandedMargin, mFullProfileInternalMargin);
        contract.setInterpolator(new DecelerateInterpolator());

        AnimatorSet fadeOut = AnimationUtils.createFadeOutAnimatorSet(mStars, mTextLayout, mButtonLayout, mDirections);
        fadeOut.setDuration(200);
        if (mHasDirections){
            ObjectAnimator directionsLineFadeOut = ObjectAnimator.ofInt(mProfileImage, "lineAlpha", 100, 0);
            imgSet.playSequentially(directionsLineFadeOut, expand, contract, fadeOut);
        } else {
            imgSet.playSequentially(expand, contract, fadeOut);
        }
        imgSet.addListener(listener);
        imgSet.start();
    }

    @Override
    public void onBackPressed(){
        // System back goes through the same animated exit as the toolbar arrow.
        onBackButtonPressed(null);
    }

    @Override
    protected void initDependencies(Bundle savedInstanceState) {
        super.initDependencies(savedInstanceState);

        mStationId = getIntent().getStringExtra(Constants.EXTRA_STATION_ID);
        Logger.log(TAG, String.format("museum id = %s, station id = %s", Museum.get().getID(), mStationId));

        mGalleryId = getIntent().getStringExtra(Constants.EXTRA_GALLERY_ID);
        Logger.log(TAG, String.format("museum id = %s, gallery id = %s", Museum.get().getID(), mGalleryId));

        mPathId = getIntent().getStringExtra(Constants.EXTRA_PATH_ID);
        Logger.log(TAG, String.format("museum id = %s, path id = %s", Museum.get().getID(), mPathId));

        // Same lookup and IDs as GameActivity.initDependencies, so the station previewed here is
        // the one the play button starts.
        Gallery gallery = telveroDatabase.getGallery(mPathId, mGalleryId);
        mStation = gallery.getStation(mStationId);

        //defaults to false if no directions
        mHasDirections = mStation.getDirections() != null;
        //load up the game in advance unless it's a scan game
        if (! mStation.getType().equals(Game.TYPE_SCAN)) mStation.getGame().load(this);
    }

    @Override
    protected void register() {
        // The toolbar joins the dispatcher together with this activity and leaves it in
        // unregister, keeping the two calls paired.
        super.register();
        dispatcher.register(mToolbar);
    }

    @Override
    protected void unregister() {
        super.unregister();
        dispatcher.unregister(mToolbar);
    }

    @Override
    protected void setupLayout() {
        ButterKnife.bind(this);

        String gameType = mStation.getType();

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackButtonPressed(v);
                }
            });
            // The progress maximum is the database-wide maximum score, not this station's.
            mToolbar.setMaxProgress(telveroDatabase.calculateMaxScore());
        }

        // Tries so far plus one, added as a long and narrowed to int: after 2 tries the text shows
        // the 3rd.
        final int nextTry = (int) (mUserStateManager.scoreManager.tries(mStationId) + 1L);

        if (Game.TYPE_FACES.equals(gameType) ||
            Game.TYPE_SCAN.equals(gameType)    ){
            // INVISIBLE rather than GONE keeps the space of both texts in the layout for faces and
            // scan games.
            mMaxPointsText.setVisibility(View.INVISIBLE);
            mXTryText.setVisibility(View.INVISIBLE);
        } else {
            mMaxPointsText.setVisibility(View.VISIBLE);
            mXTryText.setVisibility(View.VISIBLE);
            setText(mXTryText, R.string.preview_activity_x_try_text, nextTry);
            setText(mMaxPointsText, R.string.preview_activity_max_points, GameScore.calcPotentialScore(mStationId));
        }


        // Star count comes from GameScore for this station ID.
        mStars.setLightedStars(GameScore.calcStars(mStationId));

        GameDescription gameDescription = telveroDatabase.getGameDescription(mStation.getType());

        mPlayButton.setTextColor(gameDescription.getGameColor());
        mRootLayout.setBackgroundColor(gameDescription.getGameColor());

        if (mHasDirections){
            mDirections.setText(mStation.getDirections().toString());
            // Tilts 5 degrees, or -5 when the root layout is right-to-left, so the tilt mirrors
            // with the text direction.
            int rtlFactor = mRootLayout.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -1 : 1;
            mDirections.setRotation(5 * rtlFactor); //rotate depending on if RTL or not
            mProfileImage.showCurvedLine();
            // The line starts hidden so enterAnimation can fade it in.
            mProfileImage.setLineAlpha(0);
        }

        // An unplayed scan station gets the generic scan image, title and artist, still with its
        // own anecdote; once played, or for any other type, the station's own image and texts
        // appear.
        if (mStation.getType().equals(Game.TYPE_SCAN) && ! mUserStateManager.scoreManager.played(mStationId)){
            showScanPreview();
        } else {
            Picasso.with(this).load(mStation.getProfileImage()).fit().into(mProfileImage);
            mGameTitle.setText(mStation.getName().toString());
            mGameSubtitle.setText(mStation.getArtistName().toString());
            mGameDescription.setText(mStation.getAnecdote().toString());
        }

    }

    private void showScanPreview() {
        Picasso.with(this).load(R.drawable.scan_image).fit().into(mProfileImage);
        mLanguageStore.setText(mGameTitle, R.string.default_scan_game_title);
        mLanguageStore.setText(mGameSubtitle, R.string.default_scan_game_artist_name);
        mGameDescription.setText(mStation.getAnecdote().toString());
    }

    public void onBackButtonPressed(View view){
        // The exit is logged at once, but the result is set only when the exit animation ends, so
        // the activity finishes after it.
        mAnalytics.logEvent("exit_game_preview", new Pair<>("item_id", mStationId));
        animateBack(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                cancelAndReturn();
            }
        });
    }

    private void cancelAndReturn() {
        // RESULT_CANCELED carries the station ID, the same shape GameActivity returns on back.
        setResult(RESULT_CANCELED, new Intent().putExtra(Constants.EXTRA_STATION_ID, mStationId));
        finish();
    }

    /**
     * Puts the same extras GameActivity's launcher uses, so the IDs pass unchanged to the game in
     * playButtonOnClick.
     */
    static public Intent createActivity(Context context,String pathID, String galleryID, String stationID){
        Intent i = new Intent(context, GamePreviewActivity.class);
        i.putExtra(Constants.EXTRA_PATH_ID, pathID);
        i.putExtra(Constants.EXTRA_GALLERY_ID, galleryID);
        i.putExtra(Constants.EXTRA_STATION_ID, stationID);
        return i;
    }

    @OnClick(R.id.play_button)
    public void playButtonOnClick(View v){
        Intent intent = GameActivity.getGameActivityIntent(this, mPathId, mGalleryId, mStationId);
        startActivityForResult(intent, START_GAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards GameActivity's result code and intent unchanged, whatever the request code,
        // then finishes, so the caller gets codes such as RESULT_GOTO_NEXT or RESULT_RETRY as if
        // the game had returned them directly.
        setResult(resultCode, data);
        finish();
    }
}
