/*
 * Fills a museum card holder's six view fields (background image, color overlay, name, location
 * and city texts, and the loading spinner) by finding each one by id in the card view, and clears
 * them on unbind. Each lookup throws if the id is absent or the view has another type.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroTextView;

public class MuseumsAdapter$MuseumItemViewHolder_ViewBinding implements Unbinder {
  private MuseumsAdapter.MuseumItemViewHolder target;

  @UiThread
  public MuseumsAdapter$MuseumItemViewHolder_ViewBinding(MuseumsAdapter.MuseumItemViewHolder target,
      View source) {
    this.target = target;

    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
    target.mOverlay = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'mOverlay'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.museum_name, "field 'mName'", TelveroTextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.museum_location, "field 'mLocation'", TelveroTextView.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.museum_city, "field 'mCity'", TelveroTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MuseumsAdapter.MuseumItemViewHolder target = this.target;
    // unbind is allowed once per binding; a second call throws because the stored holder is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundImage = null;
    target.mOverlay = null;
    target.mName = null;
    target.mLocation = null;
    target.mCity = null;
    target.mProgressBar = null;
  }
}
