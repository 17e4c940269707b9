/*
 * Shows the result_notification layout as its whole screen and holds no other state or behavior.
 */
package com.wellalin.aviaaspire.activities;

import android.app.Activity;
import android.os.Bundle;

import com.wellalin.aviaaspire.R;

public class NotificationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_notification);
	}

}
