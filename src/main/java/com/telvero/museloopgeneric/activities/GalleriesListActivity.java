/*
 * Lists the galleries of one path, named by a path id read from the launching intent, and opens
 * the stations list for a tapped gallery. The stations screen is started for a result; when it
 * comes back with ALL_STATIONS_DONE and a gallery id, this screen shows that gallery's all-done
 * text in a dialog. Going back when the database has one path or none asks whether to exit the app
 * instead of leaving. A locale change event recreates the activity.
 */
package com.telvero.museloopgeneric.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;

import com.telvero.museloopgeneric.core.Constants;
import com.telvero.museloopgeneric.core.adapters.GalleryItemsListAdapter;
import com.telvero.museloopgeneric.core.adapters.GenericRecyclerAdapter;
import com.telvero.museloopgeneric.models.Gallery;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.utils.Misc;
import com.telvero.museloopgeneric.views.dialogs.TelveroTextDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class GalleriesListActivity extends BaseListActivity implements GenericRecyclerAdapter.OnItemClickListener {
    /**
     * Request code that marks results coming back from the stations list.
     */
    private static final int OPEN_GALLERY = 30001;
    private static final String TAG = GalleriesListActivity.class.getSimpleName();
    private TelveroTextDialog mAllDoneDialog;
    /**
     * Path whose galleries are shown; null when the intent has no path extra, which gives an empty
     * list.
     */
    private String mPathId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
        Logger.log(TAG, "onCreate path = " + mPathId);

    }

    /**
     * Called from both onCreate and onNewIntent, so the latest intent decides the path.
     */
    private void parseIntent(@NonNull Intent intent) {
        mPathId = intent.getStringExtra(Constants.EXTRA_PATH_ID);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    @Subscribe
    public void onLocaleChange(LanguageStore.LocaleChangeEvent event) {
        recreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The dialog is kept in a field so release can dismiss it when the activity is destroyed.
     */
    private void showAllDoneDialog(String galleryId) {
        Gallery gallery = telveroDatabase.getPath(mPathId).getGallery(galleryId);
        mAllDoneDialog = new TelveroTextDialog(GalleriesListActivity.this);
        mAllDoneDialog.setText(gallery.getAllDone().toString());
        mAllDoneDialog.show();
    }

    @Override
    protected GenericRecyclerAdapter<Gallery, GalleryItemsListAdapter.GalleryItemViewHolder> createAdapter() {
        GalleryItemsListAdapter galleryAdapter;
        if (null != mPathId) {
            List<Gallery> galleryList = telveroDatabase.getPath(mPathId).getGalleryList();
            if (null == galleryList) {
                galleryList = new ArrayList<>();
            }
            galleryAdapter = new GalleryItemsListAdapter(this, galleryList);
            galleryAdapter.setOnItemClickListener(this);
        } else {
            galleryAdapter = new GalleryItemsListAdapter(this, new ArrayList<Gallery>());
        }

        return galleryAdapter;
    }

    @Override
    public void onBackButtonPressed(View view) {
        mAnalytics.logEvent("exit_path", new Pair<>("item_id", mPathId));
        // The exit_path event is logged before either branch; e.g. one path shows the exit dialog,
        // while two paths leave through the base back handling.
        if (telveroDatabase.getPaths().size() <= 1) {
            showExitDialog();
        } else {
            super.onBackButtonPressed(view);
        }
    }

    /**
     * Builds the launching intent; the path id stored here is what parseIntent reads back.
     */
    public static Intent createGalleryListActivity(Context context, String pathId) {
        Intent galleryIntent = new Intent(context, GalleriesListActivity.class);
        galleryIntent.putExtra(Constants.EXTRA_PATH_ID, pathId);
        return galleryIntent;
    }

    @Override
    protected void release() {
        super.release();
        Misc.releaseDialog(mAllDoneDialog);
        mAllDoneDialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for OPEN_GALLERY are handled, and among them only ALL_STATIONS_DONE, whose
        // gallery id comes from the result intent's EXTRA_GALLERY_ID.
        if (OPEN_GALLERY == requestCode) {
            switch (resultCode) {
                case StationsListActivity.ALL_STATIONS_DONE:
                    String galleryId = data.getStringExtra(Constants.EXTRA_GALLERY_ID);
                    showAllDoneDialog(galleryId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(GenericRecyclerAdapter.BindableViewHolder item) {
        if (!mDisabledClickListeners) {
            GalleryItemsListAdapter.GalleryItemViewHolder galleryHolder = (GalleryItemsListAdapter.GalleryItemViewHolder) item;
            String galleryId = galleryHolder.getGalleryID();
            mAnalytics.logEvent("gallery_selected", new Pair<>("item_id", galleryId));
            Intent stationsIntent = StationsListActivity.createActivity(GalleriesListActivity.this, mPathId, galleryHolder.getGalleryID());
            startActivityForResult(stationsIntent, OPEN_GALLERY);
        }
    }
}
