/*
 * Drives the home screen end to end in Robolectric: a remembered user goes from the splash screen
 * to MainActivity, enters steps through row dialogs, sees day, week, month and all-time totals,
 * and gets the goal dialog once per goal. Static state in GlobalValues and MainActivity is reset
 * before each test, and each step idles the main looper so posted work has run before the list is
 * read.
 */
package com.wellalin.aviaaspire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellalin.aviaaspire.activities.SetGoalActivity;
import com.wellalin.aviaaspire.activities.SettingsActivity;
import com.wellalin.aviaaspire.adapters.DataBaseHelper;
import com.wellalin.aviaaspire.object.DateInfo;
import com.wellalin.aviaaspire.object.User;
import com.wellalin.aviaaspire.server.StandInServer;

import java.time.Duration;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private SharedPreferences prefs;
	/**
	 * The activity under test and its stats list, set once MainActivity is built; the helpers
	 * below read them.
	 */
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() {
		// These statics would otherwise carry a user and an activity over from an earlier test.
		GlobalValues.userGlobal = null;
		MainActivity.instance = null;
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(GlobalValues.APP_PREFS, Context.MODE_PRIVATE);
	}

	private static void idle() {
		// Runs every task queued on the main looper, so adapter refreshes and dialog clicks have
		// taken effect before the next read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Row i as shown: "date|steps|calories|miles", or "date|add" when it shows the add panel. */
	private String row(int i) {
		idle();
		// A negative index counts from the end: -1 is the last child shown.
		View r = list.getChildAt(i < 0 ? list.getChildCount() + i : i);
		String date = ((TextView) r.findViewById(R.id.tv_date_item)).getText().toString();
		// A row whose add panel is visible has no stats to report.
		if (r.findViewById(R.id.ly_add_new).getVisibility() == View.VISIBLE) {
			return date + "|add";
		}
		return date + "|" + ((TextView) r.findViewById(R.id.tv_row_stats_steps)).getText() + "|"
				+ ((TextView) r.findViewById(R.id.tv_row_stats_calories)).getText() + "|"
				+ ((TextView) r.findViewById(R.id.tv_row_stats_miles)).getText();
	}

	/** Taps a row's view and types the steps into the dialog it opens. */
	private void enter(int i, int viewId, String steps) {
		idle();
		list.getChildAt(i).findViewById(viewId).performClick();
		idle();
		// The click's dialog is the latest one, and its custom view is the EditText the steps are
		// typed into.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(steps);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Counts the goal dialogs shown so far in this test by their title, so a repeated show for the
	 * same goal is caught.
	 */
	private int congratulations() {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && "Congratulations!".equals(shadowOf((AlertDialog) d).getTitle())) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Dates in the yyyy-MM-dd form the goal table stores, counting back from today.
	 */
	private static String day(int daysAgo) {
		return DateTime.now().minusDays(daysAgo).toString("yyyy-MM-dd");
	}

	/**
	 * hdpi gives density 1.5 for the text-size check below.
	 */
	@Test
	@Config(qualifiers = "hdpi")
	public void recordsSumsAndCongratulatesOnce() throws Exception {
		User user = new User();
		user.setRememberUser(true);
		user.setWeight(150);
		user.setStepGoals(5000);
		// Joined two days ago, so the day list covers three days.
		user.created_at_dateObject = DateTime.now().minusDays(2);
		user.saveUserInformation(prefs);
		// The splash screen routes a remembered user; the intent it starts is the one that opens
		// MainActivity.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup();
		main = ctl.get();
		list = (ListView) main.findViewById(R.id.lv_stats);
		DataBaseHelper db = new DataBaseHelper(main);

		// Day: join date to today, newest first, each day without steps offers the add panel
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(DateTime.now().minusDays(2).toString("MMMM dd, yyyy") + "|add", row(2));
		// An empty entry stores nothing, so the oldest day stays without a row.
		enter(2, R.id.btn_add_item, "");
		enter(0, R.id.btn_add_item, "4000");
		enter(1, R.id.btn_add_item, "2500");
		db.open();
		assertEquals(2, db.getCountGoalRecord());
		assertNull(db.getDateInfoByCurrentDate(day(2)));
		assertEquals(2500, db.getDateInfoByCurrentDate(day(1)).getSteps());
		db.close();
		// The header shows today's steps against the 5,000 goal; 4,000 falls short, so no dialog
		// yet.
		assertEquals("4,000", text(R.id.tv_steps_today));
		assertEquals("of 5,000 steps", text(R.id.tv_steps_goal));
		assertEquals(0, congratulations());

		// Tapping the data of an existing row edits it in place: the row count stays 2.
		enter(0, R.id.ly_show_data, "5000");
		// At weight 150, 5,000 steps show as 500 calories and 2.5 miles.
		assertEquals(DateTime.now().toString("MMMM dd, yyyy") + "|5,000|500|2.5", row(0));
		// 30sp at density 1.5 is 45 pixels, scaled once
		assertEquals(45f, ((TextView) list.getChildAt(0).findViewById(R.id.tv_row_stats_steps)).getTextSize(), 0.01f);
		assertEquals("5,000", text(R.id.tv_steps_today));
		// Reaching 5,000 meets the goal and shows the dialog once.
		assertEquals(1, congratulations());
		db.open();
		assertEquals(2, db.getCountGoalRecord());
		assertEquals(5000, db.getDateInfoByCurrentDate(day(0)).getSteps());
		// older days across a year end: ISO week 2020-01 starts on Monday 2019-12-30
		for (String[] d : new String[][] { { "2019-12-30", "1000" }, { "2020-01-05", "2000" }, { "2020-01-06", "4000" } }) {
			DateInfo info = new DateInfo();
			info.setCreated_at(d[0]);
			info.setSteps(Integer.parseInt(d[1]));
			db.addGoal(info);
		}
		db.close();

		// The added rows are the oldest, so they sit at the end; 2019-12-30 and 2020-01-05 share a
		// week and sum to 3,000, with calories shown from steps and weight.
		main.findViewById(R.id.btn_week).performClick();
		assertEquals("January 06 - January 12|4,000|400|2.0", row(-2));
		assertEquals("December 30 - January 05|3,000|300|1.5", row(-1));
		// Months split at the calendar month, so December holds only 1,000.
		main.findViewById(R.id.btn_month).performClick();
		assertEquals("January 2020|6,000|600|3.0", row(-2));
		assertEquals("December 2019|1,000|100|0.5", row(-1));
		main.findViewById(R.id.btn_all_time).performClick();
		assertEquals(1, list.getAdapter().getCount());
		// All time sums every row: 5,000 + 2,500 + 1,000 + 2,000 + 4,000 = 14,500, 1450 calories
		// at weight 150, and 7.25 miles shown to one decimal as 7.3.
		assertEquals("All time|14,500|1450|7.3", row(0));
		// Switching views does not show the goal dialog again.
		assertEquals(1, congratulations());

		// Settings: closing it refreshes the home screen (here with a new weight)
		main.findViewById(R.id.btn_settings).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
		Activity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
		GlobalValues.userGlobal.setWeight(300);
		// The clock moves on two seconds before Settings closes.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		settings.findViewById(R.id.img_close).performClick();
		// Calories follow the new weight: 14,500 steps at 300 shows 2900, double the 1450 at 150.
		assertEquals("All time|14,500|2900|7.3", row(0));

		// Set goals clears the flag, so coming back congratulates again
		main.findViewById(R.id.btn_set_goal).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(SetGoalActivity.class.getName(), next.getComponent().getClassName());
		// Pause and resume mirror leaving the home screen and coming back to it.
		ctl.pause();
		StandInServer server = new StandInServer();
		server.start();
		try {
			// DOMAIN points at the local server so the request from updateProfile reaches it.
			GlobalValues.DOMAIN = server.url();
			SetGoalActivity setGoal = Robolectric.buildActivity(SetGoalActivity.class, next).setup().get();
			setGoal.updateProfile(5000);
			Dialog saving = ShadowDialog.getLatestDialog();
			// Waits up to 100 rounds of 50 ms, about five seconds, for the saving dialog to close,
			// idling the looper each round so the request's result is delivered.
			for (int i = 0; i < 100 && saving.isShowing(); i++) {
				Thread.sleep(50);
				idle();
			}
		} finally {
			// The server stops even if saving throws.
			server.stop();
		}
		ctl.resume();
		idle();
		assertEquals(2, congratulations());
	}
}
