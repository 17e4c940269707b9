/*
 * Walks the onboarding flow in Robolectric for a signed-up user: Welcome leads to the options
 * screen, then to WathSetupActivity's 19-page set-up or 6-page tutorial, whose pages set the unit,
 * a step goal and a daily reminder alarm before MainActivity opens. Pages are found by the tag the
 * pager gives each fragment, and each tap idles the main looper so page changes finish before the
 * next check. The static user, unit and current page are reset before each test because they
 * outlive activities.
 */
package com.wellalin.aviaaspire;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellalin.aviaaspire.alarmnotify.AlarmReceiver;
import com.wellalin.aviaaspire.alarmnotify.AlarmServices;
import com.wellalin.aviaaspire.object.User;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
	private Application app;
	private SharedPreferences prefs;
	/**
	 * The current set-up activity and its controller, replaced whenever open() starts a flow or
	 * the flow is rebuilt.
	 */
	private WathSetupActivity setup;
	private ActivityController<WathSetupActivity> flow;

	@Before
	public void signedUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(GlobalValues.APP_PREFS, Context.MODE_PRIVATE);
		// The user as sign-up leaves it: saved and remembered, with the server's 10,000-step goal.
		User user = new User();
		user.setWeight(160);
		user.setStepGoals(10000);
		user.setRememberUser(true);
		user.saveUserInformation(prefs);
		// The pages read and set the goal on this global user; the saved copy is checked when the
		// flow ends.
		GlobalValues.userGlobal = user;
		GlobalValues.dataChange = null;
		// currentPage is static, so it is reset here for each test.
		WathSetupActivity.currentPage = 0;
	}

	// Welcome's Next opens the options; set-up opens the 19-page flow, into-app the 6-page tutorial.
	@Test
	public void welcomeOpensOptionsThatOpenSetupOrTutorial() {
		WelcomeNewActivity welcome = Robolectric.setupActivity(WelcomeNewActivity.class);
		welcome.findViewById(R.id.btn_next).performClick();
		Intent options = shadowOf(welcome).getNextStartedActivity();
		assertEquals(OptionsActivity.class.getName(), options.getComponent().getClassName());
		int[] buttons = {R.id.btn_setup, R.id.btn_setup_arr, R.id.btn_into_app, R.id.btn_into_app_arr};
		// The first two buttons open set-up, the last two the tutorial.
		for (int i = 0; i < buttons.length; i++) {
			open(options, buttons[i]);
			boolean full = i < 2;
			assertEquals(full ? 19 : 6, WathSetupActivity.mViewPager.getAdapter().getCount());
			assertEquals(0, item());
			assertEquals(full ? WathSetupActivity.WatchSetupFragment.class : WathSetupActivity.Tutorital1.class,
					fragment().getClass());
		}
	}

	// the setup pages, Next and Back, the unit, a preset goal, the reminder and its alarm, then MainActivity.
	@Test
	public void setupPagesSaveGoalAndReminderThenOpenMain() {
		open(new Intent(app, OptionsActivity.class), R.id.btn_setup);
		// Next moves one page at a time up to page 14, which holds the unit choice.
		for (int page = 1; page <= 14; page++) {
			click(R.id.btn_next);
			assertEquals(page, item());
		}
		// Past the first page, Back goes back one page instead of leaving.
		setup.onBackPressed();
		idle();
		assertEquals(13, item());
		click(R.id.btn_next);
		click(R.id.img_miles);
		assertEquals(AspireEnum.DataChange.MILES, GlobalValues.dataChange);
		assertEquals(15, item());
		// With miles chosen, the highly-active preset shows as 6 miles, although the 12,500 steps
		// it sets are 6.25 miles.
		assertEquals("6 miles", text(R.id.tv_hight_active));
		click(R.id.btn_highly_active);
		assertEquals(16, item());
		assertEquals(12500, GlobalValues.userGlobal.getStepGoals());

		click(R.id.tv_pick_the_date);
		// The chosen 21:05 is saved as the text 21:5, without padding, and shown as 9:05 PM.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(21, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("21:5", prefs.getString(GlobalValues.ALARM_DAILY_PREFS, ""));
		assertEquals(21, GlobalValues.userGlobal.getHours());
		assertEquals(5, GlobalValues.userGlobal.getMinutes());
		assertEquals("9:05 PM", text(R.id.tv_pick_the_date));
		// Taken before the Next that schedules the alarm, so the trigger time can be bounded.
		long now = System.currentTimeMillis();
		click(R.id.btn_next);
		assertEquals(17, item());
		ShadowAlarmManager.ScheduledAlarm alarm =
				shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// A repeating RTC alarm, once a day, aimed at AlarmReceiver.
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		// The next 21:05 to come: today if still ahead, else tomorrow.
		assertTrue(alarm.triggerAtTime >= now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY + 1000);

		click(R.id.btn_next);
		assertMainWithGoal(12500);
		// The other goals follow from 12,500 steps: 6.25 miles at 2,000 steps a mile, and 12,500 ×
		// 160 / 1,500 ≈ 1333.33 calories at weight 160.
		assertEquals(1333.33f, prefs.getFloat("USER_CALORIES_GOAL_PREFS", 0), 0.01f);
		assertEquals(6.25f, prefs.getFloat("USER_MILES_GOAL_PREFS", 0), 0.001f);
	}

	// The tutorial's rules: Back on the first page leaves, Next on the unit page waits for a unit,
	// a unit moves on even with no goal yet, a preset then Back, a typed calorie goal converted to
	// steps, too long a number ignored.
	@Test
	public void tutorialUnitAndTypedGoalRules() {
		GlobalValues.userGlobal.setStepGoals(0);
		open(new Intent(app, OptionsActivity.class), R.id.btn_into_app);
		setup.onBackPressed();
		assertTrue(setup.isFinishing());

		open(new Intent(app, OptionsActivity.class), R.id.btn_into_app);
		// The first Next reaches page 1, the unit page, where the second Next does nothing.
		click(R.id.btn_next);
		click(R.id.btn_next);
		assertEquals(1, item());
		click(R.id.img_calories);
		assertEquals(2, item());
		// The shown figure matches 10,000 steps at weight 160: 10,000 × 160 / 1,500 ≈ 1,066.7,
		// rounded to 1,067.
		assertEquals("1,067 calories", text(R.id.tv_active));
		click(R.id.btn_lightly_active);
		assertEquals(3, item());
		assertEquals(7500, GlobalValues.userGlobal.getStepGoals());
		setup.onBackPressed();
		idle();
		assertEquals(2, item());

		click(R.id.tv_input_goals);
		// Runs main-looper tasks due within the next 400 ms before typing.
		ShadowLooper.idleMainLooper(400, MILLISECONDS);
		type("200");
		assertEquals(3, item());
		// 200 calories at weight 160 gives 200 × 1,500 / 160 = 1,875 steps.
		assertEquals(1875, GlobalValues.userGlobal.getStepGoals());
		setup.onBackPressed();
		idle();
		type("1234567");
		assertEquals(1875, GlobalValues.userGlobal.getStepGoals());
		// The last two Next taps finish the tutorial with 1,875 saved.
		click(R.id.btn_next);
		click(R.id.btn_next);
		assertMainWithGoal(1875);
	}

	// the alarm's receiver starts the service, which posts the reminder once a calendar day.
	@Test
	public void alarmPostsReminderOnceADay() {
		// Sends the broadcast the alarm would send, straight to the receiver.
		app.sendBroadcast(new Intent(app, AlarmReceiver.class));
		idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AlarmServices.class.getName(), service.getComponent().getClassName());
		// Start id 1 runs the service's start path once.
		Robolectric.buildService(AlarmServices.class, service).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		Notification reminder = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Remember to input your steps today", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());

		// The second start, on a new service instance the same day, still leaves one notification.
		Robolectric.buildService(AlarmServices.class, service).create().startCommand(0, 2);
		assertEquals(1, shadowOf(manager).size());
	}

	// The pages keep their sections and the flow its 19 pages when the process is restored; the
	// reminder's time dialog survives a rotation and still sets the time.
	@Test
	public void setupSurvivesRestoreAndRotation() {
		open(new Intent(app, OptionsActivity.class), R.id.btn_setup);
		for (int page = 1; page <= 14; page++) {
			click(R.id.btn_next);
		}
		Bundle saved = new Bundle();
		// Saves state and destroys the flow as the system would before killing the process; the
		// new activity is built from the same intent and the saved bundle.
		flow.saveInstanceState(saved).pause().stop().destroy();
		// The static showall flag is set false before the rebuild, so the rebuilt flow cannot lean
		// on its earlier value.
		WathSetupActivity.showall = false;
		flow = Robolectric.buildActivity(WathSetupActivity.class, flow.getIntent()).setup(saved);
		setup = flow.get();
		idle();
		// The pager returns to page 14, and the unit choice still works after the restore.
		assertEquals(14, item());
		click(R.id.img_miles);
		assertEquals("6 miles", text(R.id.tv_hight_active));
		click(R.id.btn_highly_active);
		click(R.id.tv_pick_the_date);
		// The activity is recreated with the picker open, so the reshown picker is fetched again
		// as the latest dialog.
		setup = flow.recreate().get();
		idle();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// A morning time saves without padding and shows in 12-hour form: 7:30 and 7:30 AM.
		assertEquals("7:30", prefs.getString(GlobalValues.ALARM_DAILY_PREFS, ""));
		assertEquals("7:30 AM", text(R.id.tv_pick_the_date));
	}

	/**
	 * Builds OptionsActivity from the intent, taps the button, checks it starts the set-up
	 * activity, then builds that activity and keeps its controller in flow so later restores and
	 * recreate calls reach it.
	 */
	private void open(Intent options, int button) {
		OptionsActivity activity = Robolectric.buildActivity(OptionsActivity.class, options).setup().get();
		activity.findViewById(button).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WathSetupActivity.class.getName(), intent.getComponent().getClassName());
		flow = Robolectric.buildActivity(WathSetupActivity.class, intent);
		setup = flow.setup().get();
		idle();
	}

	/**
	 * The goal is read back from preferences, so it must have been saved, not only set on the
	 * global user.
	 */
	private void assertMainWithGoal(int steps) {
		Intent main = shadowOf(setup).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(setup.isFinishing());
		assertEquals(steps, User.getUserInformation(prefs).getStepGoals());
	}

	private void type(String goal) {
		((EditText) fragment().getView().findViewById(R.id.edt_enter_goal)).setText(goal);
		click(R.id.btn_next);
	}

	/**
	 * Uses the tag format FragmentPagerAdapter gives each page, android:switcher:<pager
	 * id>:<position>, to find the current page's fragment.
	 */
	private android.support.v4.app.Fragment fragment() {
		return setup.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + item());
	}

	private int item() {
		return WathSetupActivity.mViewPager.getCurrentItem();
	}

	/**
	 * Views are looked up in the current page only, and the looper is idled so a page change lands
	 * before item() is read.
	 */
	private void click(int id) {
		fragment().getView().findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) fragment().getView().findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
