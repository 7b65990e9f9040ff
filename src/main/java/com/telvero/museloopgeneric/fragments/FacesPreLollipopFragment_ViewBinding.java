/*
 * Binds the fragment's two required views from the inflated layout by ID, throwing if either is
 * missing or has the wrong type, and keeps the target so that unbind can clear them. unbind can
 * run once: it nulls the target first, so a second call throws IllegalStateException.
 */
package com.telvero.museloopgeneric.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.FacesMenuButtons;

public class FacesPreLollipopFragment_ViewBinding implements Unbinder {
    private FacesPreLollipopFragment target;

    @UiThread
    public FacesPreLollipopFragment_ViewBinding(FacesPreLollipopFragment target, View source) {
        this.target = target;

        target.mFacesMenu = Utils.findRequiredViewAsType(source, R.id.faces_menu, "field 'mFacesMenu'", FacesMenuButtons.class);
        target.flPreviewLayout = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'flPreviewLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FacesPreLollipopFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFacesMenu = null;
        target.flPreviewLayout = null;
    }
}
