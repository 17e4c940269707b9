package com.wellalin.aviaaspire.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

// A EditText used by the layouts; no custom font is given, so it adds nothing to EditText.
public class EditTextAbelRegular extends EditText {

	public EditTextAbelRegular(Context context) {
		super(context);
	}

	public EditTextAbelRegular(Context context, AttributeSet attrs) {
		// Layout inflation calls this AttributeSet constructor; keep it for XML use.
		super(context, attrs);
	}

	public EditTextAbelRegular(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
