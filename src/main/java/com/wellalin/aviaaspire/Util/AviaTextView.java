package com.wellalin.aviaaspire.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// A TextView used by the layouts; no custom font is given, so it adds nothing to TextView.
public class AviaTextView extends TextView {

	public AviaTextView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation uses the AttributeSet constructor; keep it when changing this class.
	 */
	public AviaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AviaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
