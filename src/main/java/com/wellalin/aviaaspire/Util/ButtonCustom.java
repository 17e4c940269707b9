package com.wellalin.aviaaspire.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

// A Button used by the layouts; no custom font is given, so it adds nothing to Button.
public class ButtonCustom extends Button {

	public ButtonCustom(Context context) {
		super(context);
	}

	public ButtonCustom(Context context, AttributeSet attrs) {
		// Layout inflation uses the AttributeSet constructor; keep it if this class changes.
		super(context, attrs);
	}

	public ButtonCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
