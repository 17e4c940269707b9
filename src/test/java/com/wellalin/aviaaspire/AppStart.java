/*
 * Launches the app in Robolectric the way a launcher would and prints the first screen a user
 * sees: the manifest's launcher activity, or the activity it starts at once, followed by every
 * visible non-empty text in its view tree.
 */
package com.wellalin.aviaaspire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: launches the manifest's launcher activity, follows the activity it starts and
 * prints that screen's activity and the texts of its views. Run with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = open(launch);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		// If the launcher starts no activity during setup, its own screen is the one printed.
		Activity screen = next == null ? launcher : open(next);
		System.out.println("Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	private static Activity open(Intent intent) throws Exception {
		// The intent's component names the class, and asSubclass fails at once if it is not an
		// Activity; setup() takes the activity through to visible so its views exist.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view) {
		// A hidden or gone view is skipped with its whole subtree, so text inside a hidden
		// container is not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels print alongside plain text.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
