/*
 * Subclasses the Android ProgressBar and adds only a constructor that takes a Context and passes
 * it to the parent.
 */
package com.wellalin.aviaaspire.object;

import android.content.Context;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {
	public CustomProgressBar(Context context) {
		super(context);
	}

}
