/*
 * Clips ImageView's own drawing to a circle centred in the view with a radius of half the smaller
 * side, so parts of the image outside it are not drawn.
 */
package com.wellalin.aviaaspire.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

// An ImageView that draws its image clipped to a circle.
public class CirleImageView extends ImageView {

	/**
	 * Reused on every draw, reset and rebuilt in onDraw, so size changes are picked up.
	 */
	private Path mClipPath = new Path();

	public CirleImageView(Context context) {
		super(context);
	}

	public CirleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CirleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		mClipPath.reset();
		mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
