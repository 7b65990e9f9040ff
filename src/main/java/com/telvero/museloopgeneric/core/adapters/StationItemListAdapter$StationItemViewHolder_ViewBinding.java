/*
 * Connects a StationItemViewHolder to its item layout. The constructor looks up each required
 * child view by id, casts it into the matching holder field and reads the default internal margin
 * in pixels. It also routes clicks on the station_item view through a debouncing listener to
 * animateStationClick. unbind reverses this by nulling the view fields and detaching that
 * listener, and it may run only once per binding.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.TelveroRoundedImage;
import com.telvero.museloopgeneric.views.ThreeStarsView;

public class StationItemListAdapter$StationItemViewHolder_ViewBinding implements Unbinder {
  private StationItemListAdapter.StationItemViewHolder target;

  /**
   * Kept only so unbind can detach the click listener set on the station_item view.
   */
  private View stationItemView;

  @UiThread
  public StationItemListAdapter$StationItemViewHolder_ViewBinding(
      final StationItemListAdapter.StationItemViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error message.
    target.mStars = Utils.findRequiredViewAsType(source, R.id.stars, "field 'mStars'", ThreeStarsView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.station_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.station_subtitle, "field 'mSubtitle'", TextView.class);
    target.mProfile = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfile'", TelveroRoundedImage.class);
    target.mOrder = Utils.findRequiredViewAsType(source, R.id.item_order, "field 'mOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.station_item, "method 'animateStationClick'");
    stationItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.animateStationClick();
      }
    });
    Context context = source.getContext();
    target.mDefaultInternalMargin = context.getResources().getDimensionPixelSize(R.dimen.station_profile_default_internal_margin);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationItemListAdapter.StationItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStars = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mProfile = null;
    target.mOrder = null;

    stationItemView.setOnClickListener(null);
    stationItemView = null;
  }
}
