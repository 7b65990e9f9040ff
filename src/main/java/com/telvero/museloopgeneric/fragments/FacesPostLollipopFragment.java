package com.telvero.museloopgeneric.fragments;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.views.AutoFitTextureView;

/**
 * The faces game on the camera2 API. Nothing creates it (FacesGame hands back the pre-Lollipop
 * fragment); only the views its binding fills are here.
 */
public class FacesPostLollipopFragment extends GameImplFragment {
    /**
     * Package-private, not private, so the binding can assign these fields directly.
     */
    @BindView(R.id.faces_image)
    ImageView mFacesImage;
    @BindView(R.id.texture)
    AutoFitTextureView mTextureView;
    @BindView(R.id.pic_layout)
    RelativeLayout mPicLayout;
}
