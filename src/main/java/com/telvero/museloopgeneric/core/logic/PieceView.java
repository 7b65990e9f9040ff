/*
 * Shows a Piece's bitmap as a rounded image fitted to the view, with an optional thin black
 * border. The border sizes come from dp constants converted to pixels for the view's context.
 * setWithBorders applies or removes the border only when the requested state differs from the
 * tracked flag.
 */
package com.telvero.museloopgeneric.core.logic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telvero.museloopgeneric.utils.ContextUtils;

public class PieceView extends RoundedImageView {

	private Piece mPiece;
	private static int CORNER_RADIUS_DP = 5;
	private static int BORDER_WIDTH_DP = 1;
	private boolean mWithBorders = false;

	/**
	 * The layout-inflation constructors leave the piece unset and the border off until setPiece or
	 * setWithBorders is called.
	 */
	public PieceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PieceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieceView(Context context, Piece piece, boolean withBorders) {
		super(context);
		this.mPiece = piece;
		setImageBitmap(piece.getBitmap());
		setScaleType(ImageView.ScaleType.FIT_CENTER);

		if (withBorders) {
			float radius = ContextUtils.convertDpToPx(this.getContext(), CORNER_RADIUS_DP);
			float borderWidth = ContextUtils.convertDpToPx(this.getContext(), BORDER_WIDTH_DP);
			setBorders(radius, borderWidth, Color.BLACK);
		}

		mWithBorders = withBorders;
	}

	/**
	 * Replaces the image only, and the border setting is kept.
	 */
	public void setPiece(Piece piece) {
		this.mPiece = piece;
		setImageBitmap(piece.getBitmap());
	}

	private void setBorders(float radius, float borderWidth, int borderColor) {
		setCornerRadius(radius);
		setBorderWidth(borderWidth);
		setBorderColor(borderColor);
	}

	public void setWithBorders(boolean withBorders) {
		if (withBorders != mWithBorders) {
			if (withBorders) {
				float radius = ContextUtils.convertDpToPx(this.getContext(), CORNER_RADIUS_DP);
				float borderWidth = ContextUtils.convertDpToPx(this.getContext(), BORDER_WIDTH_DP);
				setBorders(radius, borderWidth, Color.BLACK);
			} else {
				// A zero radius and width remove the border, so the color no longer shows.
				setBorders(0, 0, Color.BLACK);
			}

			mWithBorders = withBorders;
		}
	}
}
