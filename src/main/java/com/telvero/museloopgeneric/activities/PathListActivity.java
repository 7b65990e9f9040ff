/*
 * Lists the museum's paths from the shared database, sorted by their order value. A progress bar
 * stays up until the adapter reports that its background images have loaded. Tapping a path logs
 * an analytics event and then routes by gallery count: several galleries open a gallery list,
 * exactly one goes straight to its stations, and none does nothing. A locale change event from the
 * bus recreates the activity so the screen is rebuilt in the new language.
 */
package com.telvero.museloopgeneric.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.Pair;

import com.telvero.museloopgeneric.core.adapters.GenericRecyclerAdapter;
import com.telvero.museloopgeneric.core.adapters.PathItemListAdapter;
import com.telvero.museloopgeneric.models.Gallery;
import com.telvero.museloopgeneric.models.Path;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PathListActivity extends BaseListActivity implements GenericRecyclerAdapter.OnItemClickListener, PathItemListAdapter.BackgroundImageLoadedListener {

    /**
     * Request code used when the stations screen is opened for a result.
     */
    private static final int OPEN_PATH = 20001;

    @Override
    protected void setupLayout() {
        super.setupLayout();
        // Only onImagesLoaded hides this bar, and it is called through the listener attached in
        // createAdapter.
        showProgressBar();
    }

    @Override
    protected GenericRecyclerAdapter<Path, PathItemListAdapter.PathItemViewHolder> createAdapter() {
        List<Path> paths = telveroDatabase.getPaths();
        PathItemListAdapter adapter;
        if (paths != null) {
            // Sorts ascending in place on the list the database returned; for example, orders 3,
            // 1, 2 become 1, 2, 3.
            Collections.sort(paths, new Comparator<Path>() {
                @Override
                public int compare(Path lhs, Path rhs) {
                    return lhs.getOrder() - rhs.getOrder();
                }
            });
            adapter = new PathItemListAdapter(this, paths);
            adapter.setOnItemClickListener(this);
            adapter.setOnBackgroundImagesLoaded(this);
        } else {
            // The empty adapter gets neither the click nor the image listener.
            adapter = new PathItemListAdapter(this, new ArrayList<Path>());
        }
        return adapter;
    }

    public static Intent getPathListActivityIntent(final Context context) {
        return new Intent(context, PathListActivity.class);
    }

    public static Intent startOver(final Context context) {
        Intent intent = new Intent(context, PathListActivity.class);
        // If an instance is already in the back stack, the activities above it are finished and
        // that instance is brought to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onItemClick(GenericRecyclerAdapter.BindableViewHolder item) {
        // Taps are ignored while the inherited mDisabledClickListeners flag is set.
        if (!mDisabledClickListeners) {
            PathItemListAdapter.PathItemViewHolder pathHolder = (PathItemListAdapter.PathItemViewHolder) item;
            String pathId = pathHolder.getPathId();
            mAnalytics.logEvent("path_selected", new Pair<>("item_id", pathId));
            Path path = telveroDatabase.getPath(pathId);
            List<Gallery> galleryList = path.getGalleryList();
            // A null gallery list counts as zero galleries, and then neither branch starts an
            // activity.
            int galleriesSize = 0;
            if (galleryList != null) {
                galleriesSize = galleryList.size();
            }
            if (galleriesSize > 1) {
                Intent intent = GalleriesListActivity.createGalleryListActivity(this, pathHolder.getPathId());
                startActivity(intent);
            } else if (galleriesSize == 1) {
                Intent intent = StationsListActivity.createActivity(this, pathId, galleryList.get(0).getID());
                startActivityForResult(intent, OPEN_PATH);
            }
        }
    }

    @Subscribe
    public void onLocaleChange(LanguageStore.LocaleChangeEvent event) {
        recreate();
    }

    @Override
    public void onImagesLoaded() {
        hideProgressBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
