/*
 * Checks where SplashActivity sends the user: with nothing saved it goes to SignUpIndexActivity,
 * and once a remembered User is stored in the app preferences it goes to MainActivity.
 */
package com.wellalin.aviaaspire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.wellalin.aviaaspire.login.SignUpIndexActivity;
import com.wellalin.aviaaspire.object.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Launches a fresh SplashActivity through its whole lifecycle, requires that it finished
	 * itself, and returns the class name of the activity it started.
	 */
	private String next() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void newUserSignsUpRememberedUserGoesHome() {
		assertEquals(SignUpIndexActivity.class.getName(), next());

		User user = new User();
		user.setRememberUser(true);
		user.saveUserInformation(RuntimeEnvironment.getApplication()
				.getSharedPreferences(GlobalValues.APP_PREFS, Context.MODE_PRIVATE));
		assertEquals(MainActivity.class.getName(), next());
	}
}
