package com.wellalin.aviaaspire.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// A TextView used by the layouts; no custom font is given, so it adds nothing to TextView.
public class TextViewCustom extends TextView {

	public TextViewCustom(Context context) {
		super(context);
	}

	public TextViewCustom(Context context, AttributeSet attrs) {
		// Layout inflation calls this AttributeSet constructor; keep it for XML layouts.
		super(context, attrs);
	}

	public TextViewCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
