package com.wellalin.aviaaspire.Util.autofix;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

// A TextView that shrinks its text size until the text fits its width.
public class AutofitTextView extends TextView {

	/**
	 * The text never shrinks below 8sp, which init converts to px.
	 */
	private static final float MIN_TEXT_SIZE_SP = 8;

	// The size asked for (px); the shown size is at most this.
	private float mMaxTextSize;
	private float mMinTextSize;

	public AutofitTextView(Context context) {
		super(context);
		init();
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The size from XML or the style becomes the upper bound.
		mMaxTextSize = getTextSize();
		mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		refitText();
	}

	@Override
	public void setTextSize(int unit, float size) {
		mMaxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
		// Calls super, because calling this class's setTextSize from here would recurse.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
		refitText();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the width matters for the fit, so height-only changes skip refitting.
		if (w != oldw) {
			refitText();
		}
	}

	private void refitText() {
		// Called from the TextView constructor before init() has run.
		if (mMaxTextSize <= 0) {
			return;
		}
		float size = fittedTextSize(this, mMaxTextSize, mMinTextSize);
		// Skipping an unchanged size avoids a needless relayout on each text change.
		if (size != getTextSize()) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	/**
	 * The largest size from maxSize down to minSize (px) at which the view's text fits its width
	 * on one line; maxSize while the view has no width yet.
	 */
	public static float fittedTextSize(TextView view, float maxSize, float minSize) {
		// Only horizontal padding is subtracted; height and line count play no part in the fit.
		int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		CharSequence text = view.getText();
		// A copy, so measuring at trial sizes leaves the view's own paint unchanged.
		TextPaint paint = new TextPaint(view.getPaint());
		float size = maxSize;
		paint.setTextSize(size);
		// Shrinks 1px at a time. A width of 0 or less, before layout, skips the loop and keeps
		// maxSize.
		while (width > 0 && size > minSize && paint.measureText(text, 0, text.length()) > width) {
			// Clamped so the last step lands exactly on minSize; text still too wide stays at
			// minSize.
			size = Math.max(size - 1, minSize);
			paint.setTextSize(size);
		}
		return size;
	}
}
