/*
 * Loads the saved user into GlobalValues.userGlobal. It then opens MainActivity when the user
 * chose to be remembered and the sign-up start screen otherwise, and finishes itself so Back does
 * not return here.
 */
package com.wellalin.aviaaspire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellalin.aviaaspire.login.SignUpIndexActivity;
import com.wellalin.aviaaspire.object.User;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalValues.userGlobal = User.getUserInformation(getSharedPreferences(GlobalValues.APP_PREFS, MODE_PRIVATE));
		if (GlobalValues.userGlobal.isRememberUser()) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			startActivity(new Intent(this, SignUpIndexActivity.class));
		}
		finish();
	}
}
