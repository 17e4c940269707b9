package com.wellalin.aviaaspire.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

// A Button used by the layouts; no custom font is given, so it adds nothing to Button.
public class ButtonCustomAbelPro extends Button {

	public ButtonCustomAbelPro(Context context) {
		super(context);
	}

	public ButtonCustomAbelPro(Context context, AttributeSet attrs) {
		// Layout inflation calls this AttributeSet constructor; removing it breaks XML use.
		super(context, attrs);
	}

	public ButtonCustomAbelPro(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
