package com.wellalin.aviaaspire.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// A TextView used by the layouts; no custom font is given, so it adds nothing to TextView.
public class TextViewCustomAbelPro1 extends TextView {

	public TextViewCustomAbelPro1(Context context) {
		super(context);
	}

	public TextViewCustomAbelPro1(Context context, AttributeSet attrs) {
		// Layout inflation calls this AttributeSet constructor; keep it if this class changes.
		super(context, attrs);
	}

	public TextViewCustomAbelPro1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
