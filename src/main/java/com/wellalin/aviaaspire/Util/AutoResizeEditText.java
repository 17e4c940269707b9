/*
 * Remembers the requested size in mMaxTextSize. Whenever the text, the width or the requested size
 * changes, it sets the shown size to the one AutofitTextView.fittedTextSize finds between that cap
 * and 8 sp. Only the fitting path calls super.setTextSize directly, so the cap survives while the
 * shown size shrinks.
 */
package com.wellalin.aviaaspire.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.wellalin.aviaaspire.Util.autofix.AutofitTextView;

// An EditText that shrinks its text size until the text fits its width.
public class AutoResizeEditText extends EditText {

	private static final float MIN_TEXT_SIZE_SP = 8;

	// The size asked for (px); the shown size is at most this.
	private float mMaxTextSize;
	private float mMinTextSize;

	public AutoResizeEditText(Context context) {
		super(context);
		init();
	}

	public AutoResizeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoResizeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The size given by the layout becomes the largest size allowed.
		mMaxTextSize = getTextSize();
		mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		refitText();
	}

	@Override
	public void setTextSize(int unit, float size) {
		// A caller's size in any unit is converted to px and stored as the new cap before it is
		// fitted.
		mMaxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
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
		// Only the width affects the fit, so changes in height alone skip it.
		if (w != oldw) {
			refitText();
		}
	}

	private void refitText() {
		// Called from the EditText constructor before init() has run.
		if (mMaxTextSize <= 0) {
			return;
		}
		float size = AutofitTextView.fittedTextSize(this, mMaxTextSize, mMinTextSize);
		if (size != getTextSize()) {
			// Calls super rather than this class's setTextSize, so the fitted size does not
			// overwrite the cap in mMaxTextSize.
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
