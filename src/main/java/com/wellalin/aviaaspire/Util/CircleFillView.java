/*
 * Draws the fill circle clipped to its lower part, then the full outline over it, both in the one
 * color set through setFillColor, gray by default. setValue clamps the percent and invalidates, so
 * onDraw recomputes the clip line on every draw.
 */
package com.wellalin.aviaaspire.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// A circle outline filled from the bottom up to value percent of its height.
public class CircleFillView extends View {

	private int mValue;
	private Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFillView(Context context) {
		super(context);
		init();
	}

	public CircleFillView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleFillView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mFillPaint.setStyle(Paint.Style.FILL);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		// A 2 dp stroke, converted to px with the screen density.
		mStrokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		setFillColor(Color.GRAY);
	}

	// Percent of the circle to fill, kept within 0..100.
	public void setValue(int value) {
		mValue = Math.max(0, Math.min(100, value));
		invalidate();
	}

	public void setFillColor(int color) {
		mFillPaint.setColor(color);
		mStrokePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = mStrokePaint.getStrokeWidth();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius leaves room for the stroke inside the smaller side; a view too small for that
		// draws nothing.
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		if (radius <= 0) {
			return;
		}
		// The clip line rises from the circle's bottom by value percent of the diameter, e.g.
		// radius 50, cy 60, value 25: 60 + 50 - 25 = 85.
		float top = cy + radius - 2 * radius * mValue / 100f;
		canvas.save();
		// The clip is restored before the outline is drawn, so the outline appears whole.
		canvas.clipRect(0, top, getWidth(), getHeight());
		canvas.drawCircle(cx, cy, radius, mFillPaint);
		canvas.restore();
		canvas.drawCircle(cx, cy, radius, mStrokePaint);
	}
}
