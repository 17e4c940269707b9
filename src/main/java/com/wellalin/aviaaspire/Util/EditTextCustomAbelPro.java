package com.wellalin.aviaaspire.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

// A EditText used by the layouts; no custom font is given, so it adds nothing to EditText.
public class EditTextCustomAbelPro extends EditText {

	public EditTextCustomAbelPro(Context context) {
		super(context);
	}

	public EditTextCustomAbelPro(Context context, AttributeSet attrs) {
		// Layout inflation calls this AttributeSet constructor; keep it when editing this class.
		super(context, attrs);
	}

	public EditTextCustomAbelPro(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
