/*
 * Holds a puzzle piece's bitmap together with the slot index it belongs in, and isInPlace compares
 * a slot position against that index; the copy constructor shares the same bitmap rather than
 * copying its pixels.
 */
package com.telvero.museloopgeneric.core.logic;

import android.graphics.Bitmap;

public class Piece {

	private int mCorrectIndex;

	private final Bitmap mBitmap;

	public Piece(Bitmap bitmap, int correctIndex) {
		mBitmap = bitmap;
		mCorrectIndex = correctIndex;
	}

	public Piece(Piece piece) {
		mBitmap = piece.mBitmap;
		mCorrectIndex = piece.mCorrectIndex;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public boolean isInPlace(int position) {
		return mCorrectIndex == position;
	}

	public int getCorrectIndex() {
		return mCorrectIndex;
	}

	public PieceDimensions getPieceDimension() {
		// Builds a new dimensions object from the bitmap's current size on each call.
		return new PieceDimensions(mBitmap.getWidth(), mBitmap.getHeight());
	}

	public static class PieceDimensions {
		public int mWidth;
		public int mHeight;

		public PieceDimensions(int width, int height) {
			this.mWidth = width;
			this.mHeight = height;
		}

		public int getWidth() {
			return mWidth;
		}

		public int getHeight() {
			return mHeight;
		}

	}
}
