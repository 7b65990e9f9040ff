/*
 * Entry screen that shows a background image and a button that leads into the app. Entering needs
 * the museum database. Once it is loaded, the user goes to the galleries of the single path or to
 * the path list. Until then a progress dialog waits for the DatabaseLoaded event. When started
 * with the from-sign-in flag, the screen enters at once on first creation, and a locale change
 * recreates it.
 */
package com.telvero.museloopgeneric.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvero.museloopgeneric.BuildConfig;
import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.models.Path;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.stores.MuseumDbStore;
import com.telvero.museloopgeneric.utils.Misc;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Activity that shows the cover image and lets the user enter the app.
 */
public class MainActivity extends TelveroBaseActivity {

  private static final String TAG = MainActivity.class.getSimpleName();

  private static final String FROM_SIGN_IN = "from_sign_in";

  @BindView(R.id.background_image)
  ImageView mBackgroundImage;

  private ProgressDialog mDialog;

  /**
   * The flag is stored as an extra and read back in onCreate.
   */
  public static Intent getIntent(Context context, boolean fromSignin) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra(FROM_SIGN_IN, fromSignin);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    Intent intent = getIntent();
    if (intent != null){
      boolean fromSignIn = intent.getBooleanExtra(FROM_SIGN_IN, false);
      // Not when recreated (a locale change keeps the intent), or the screen would leave again.
      if (fromSignIn && savedInstanceState == null){
        enter();
      }
    }
  }

  @OnClick(R.id.main_back_button)
  public void onBackButtonPressed(View v){
    onBackPressed();
  }

  @Subscribe
  public void onLocaleChange(LanguageStore.LocaleChangeEvent event) {
    // recreate brings back a saved state, so the from-sign-in entry in onCreate is not repeated.
    recreate();
  }

  @Override
  protected void setupLayout() {
    ButterKnife.bind(this);
    loadMuseumImages();
  }

  private void loadMuseumImages() {
    // Platform and integration flavors load the museum's remote background
    if (!BuildConfig.FLAVOR.contains("platform") && !BuildConfig.FLAVOR.contains("integration"))
    {
      // Flavors without the remote background use the bundled drawable; fit scales the image to
      // the view's size.
      Picasso.with(this).load(R.drawable.main_background).fit().into(mBackgroundImage);
    }
    else
    {
      Picasso.with(this).load(Museum.get().getBackgroundImage()).fit().into(mBackgroundImage);
    }
  }

  @OnClick(R.id.main_discover_button)
  public void enter() {
    // Reached both from the discover button and from onCreate after sign-in.
    if (telveroDatabase.isLoaded()){
      enterInternal();
    }
    else {
      showLoadingScreen();
    }
  }

  @Subscribe
  public void onDatabaseLoaded(MuseumDbStore.DatabaseLoaded event) {
    // Entry goes ahead only while the waiting dialog is showing, so a load event that arrives with
    // no dialog open does nothing. Because dismissing the dialog ends that state, a second event
    // cannot enter twice.
    if (mDialog != null && mDialog.isShowing()){
      mDialog.dismiss();
      enterInternal();
    }
  }

  private void showLoadingScreen() {

    String title = mLanguageStore.getString(R.string.main_activity_dialog_title);
    String message = mLanguageStore.getString(R.string.main_activity_dialog_subtitle);
    // The dialog is indeterminate and kept in a field so onDatabaseLoaded can check it and
    // onDestroy can release it.
    mDialog = ProgressDialog.show(this, title, message , true);
  }

  private void enterInternal() {
    List<Path> paths = telveroDatabase.getPaths();
    Intent intent;
    // With one path the user goes straight to its galleries; with none, or several, to the path
    // list.
    if (paths.size() == 1) {
      // For example, a database with one path opens that path's gallery list directly, using that
      // path's id.
      intent = GalleriesListActivity.createGalleryListActivity(this, paths.get(0).getID());
    }
    else {
      intent = PathListActivity.getPathListActivityIntent(this);
    }
    startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The dialog field is released and cleared when the activity is destroyed, whether or not the
    // database ever loaded.
    Misc.releaseDialog(mDialog);
    mDialog = null;
  }
}
