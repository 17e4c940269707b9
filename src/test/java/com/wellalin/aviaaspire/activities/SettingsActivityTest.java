/*
 * Runs SettingsActivity as it is reached from MainActivity's settings button, for a user
 * registered on the StandInServer and saved as remembered, with two goal rows in the database.
 * Tests change profile values through wheel dialogs, upload a picked photo, set the daily reminder
 * through to its notification, and log out back to the splash routing. Helpers advance the main
 * looper's virtual clock, so delays pass without real waiting, while waitFor also sleeps for work
 * on other threads.
 */
package com.wellalin.aviaaspire.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.wellalin.aviaaspire.GlobalValues;
import com.wellalin.aviaaspire.MainActivity;
import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.SplashActivity;
import com.wellalin.aviaaspire.adapters.DataBaseHelper;
import com.wellalin.aviaaspire.login.SignUpIndexActivity;
import com.wellalin.aviaaspire.object.DateInfo;
import com.wellalin.aviaaspire.object.User;
import com.wellalin.aviaaspire.server.StandInServer;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import antistatic.spinnerwheel.AbstractWheel;

/** SettingsActivity opened from MainActivity for a user registered on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private static final String EMAIL = "ann@example.com";
	private StandInServer server;
	private SharedPreferences prefs;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.start();
		GlobalValues.DOMAIN = server.url();
		GlobalValues.userGlobal = null;
		// Cleared along with userGlobal, since both are static and outlive a test.
		MainActivity.instance = null;
		HttpPost post = new HttpPost(server.url() + "api/v1/register");
		post.setEntity(MultipartEntityBuilder.create().addTextBody("first_name", "Ann").addTextBody("email", EMAIL)
				.addTextBody("password", "secret").addTextBody("age", "30").addTextBody("height", "70")
				.addTextBody("weight", "160").build());
		User user = User.parseUserRegisterNewAPI(
				new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity())));
		// The registration reply is parsed first, so the password and remember flag are set on the
		// User afterwards, before saving.
		user.setPass("secret");
		user.setRememberUser(true);
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("AVIA_PREFS", 0);
		user.saveUserInformation(prefs);
		DataBaseHelper db = new DataBaseHelper(app).open();
		db.addGoal(new DateInfo(0, 3000, 0, 0));
		db.addGoal(new DateInfo(0, 7000, 0, 0));
		db.close();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Opens MainActivity, taps its settings button and builds SettingsActivity from exactly the
	 * intent MainActivity started.
	 */
	private SettingsActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_settings).performClick();
		return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Settings drops taps less than a second apart. */
	private static Dialog click(Activity a, int id) {
		idle(1001);
		a.findViewById(id).performClick();
		idle(0);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Polls up to 100 times, sleeping 50 ms and advancing the clock 10 ms each time, then fails if
	 * the condition still does not hold.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Drags the wheel by dy pixels and gives its new index. */
	private static int drag(Dialog d, int wheelId, float dy) {
		AbstractWheel wheel = d.findViewById(wheelId);
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// One press at y = 100, then a move and release at 100 + dy, all at x = 10, so a
			// positive dy drags downward.
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, i == 0 ? 100 : 100 + dy, 0));
		}
		return wheel.getCurrentItem();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String stored(String field) {
		return server.user(EMAIL).get(field);
	}

	@Test
	public void totalsProfileDialogsAndPhoto() throws Exception {
		SettingsActivity s = open();
		// The totals match a 10000-step goal at the ratios SetGoalActivityTest checks: 10000 × 80
		// / 750 ≈ 1067 calories and 10000 / 2000 = 5.00 miles; height 70 inches shows as 5'10.
		assertEquals("10,000 1067 5.00 5'10 30 160", text(s, R.id.tv_Total_Steps) + " " + text(s, R.id.tv_Total_Calories)
				+ " " + text(s, R.id.tv_Total_Miles) + " " + text(s, R.id.tv_height) + " " + text(s, R.id.tv_age)
				+ " " + text(s, R.id.tv_weight));

		// Each row holds the view that opens the dialog, the wheel in it and the value at wheel
		// index 0, so the chosen value is that base plus the index after dragging.
		int[][] dialogs = { { R.id.tv_edit_age, R.id.ly_version, 13 }, { R.id.tv_edit_height, R.id.inchWheel, 60 },
				{ R.id.tv_edit_weight, R.id.wheelWeight, 60 } };
		String[] fields = { "age", "height", "weight" };
		String[] keys = { GlobalValues.USER_AGE_PREFS, GlobalValues.USER_HEIGHT_PREFS, GlobalValues.USER_WEIGHT_PREFS };
		for (int i = 0; i < 3; i++) {
			Dialog d = click(s, dialogs[i][0]);
			// Advances 600 ms so the dialog has set its wheels to the user's values before the
			// drag.
			idle(600);
			int value = dialogs[i][2] + drag(d, dialogs[i][1], 100);
			assertNotEquals(stored(fields[i]), "" + value);
			d.findViewById(R.id.btnComfirm).performClick();
			// Preferences are written at confirmation, while the server update arrives later and
			// is polled for.
			assertEquals(value, prefs.getInt(keys[i], 0));
			String field = fields[i];
			waitFor(() -> stored(field).equals("" + value));
		}

		// Dismissing after a drag leaves the age unchanged in preferences, on the server and on
		// screen.
		Dialog d = click(s, R.id.tv_edit_age);
		drag(d, R.id.ly_version, -100);
		d.findViewById(R.id.btnDismis).performClick();
		assertEquals(stored("age"), "" + prefs.getInt(GlobalValues.USER_AGE_PREFS, 0));
		assertEquals(stored("age"), text(s, R.id.tv_age));

		click(s, R.id.img_avatar);
		// Item 1 of the avatar dialog starts a gallery pick for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The content resolver serves the app icon's file bytes for the picked Uri, so the upload
		// has real image data.
		shadowOf(s.getContentResolver()).registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream("src/main/res/drawable/icon.png");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		// Picasso's download total before the result, so only the avatar's later download is
		// measured.
		long downloaded = Picasso.with(s).getSnapshot().totalDownloadSize;
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		idle(400);
		waitFor(() -> prefs.getString(GlobalValues.USER_IMAGEAVATAR_PREFS, "").length() > 0);
		String name = stored("profile_image");
		// The saved avatar URL is the server's images path plus the name the server stored.
		assertEquals(server.url() + "images/" + name, prefs.getString(GlobalValues.USER_IMAGEAVATAR_PREFS, ""));
		assertEquals("Profile updated.", ShadowToast.getTextOfLatestToast());
		int size = server.image(name).length;
		// The photo is then fetched back from the server: Picasso's download total must grow by
		// exactly that image's size.
		waitFor(() -> Picasso.with(s).getSnapshot().totalDownloadSize - downloaded == size);
	}

	@Test
	public void reminderContactLogout() throws Exception {
		Calendar now = Calendar.getInstance();
		// the saved reminder is already past, so only the picked time counts down
		prefs.edit().putString(GlobalValues.ALARM_DAILY_PREFS, (now.get(Calendar.HOUR_OF_DAY) + 23) % 24 + ":0").commit();
		// t is one minute from now in minutes of the day, capped at 23:59 (1439); at 9:05 it is
		// 546, saved below as 9:6 without zero padding.
		int t = Math.min(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 1, 23 * 60 + 59);
		SettingsActivity s = open();
		// The first tap switches the reminder off; the second switches it on and opens the time
		// picker.
		click(s, R.id.btn_wakeup);
		assertEquals(View.VISIBLE, s.findViewById(R.id.check_wakeup_alarm_off).getVisibility());
		TimePickerDialog picker = (TimePickerDialog) click(s, R.id.btn_wakeup);
		assertEquals(View.VISIBLE, s.findViewById(R.id.check_wakeup_alarm_on).getVisibility());
		picker.updateTime(t / 60, t % 60);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(t / 60 + ":" + t % 60, prefs.getString(GlobalValues.ALARM_DAILY_PREFS, ""));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Advancing 61 s passes the picked minute, so notification id 0 has been posted.
		idle(61000);
		Notification n = shadowOf(nm).getNotification(0);
		Intent shown = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NotificationActivity.class.getName(), shown.getComponent().getClassName());
		Activity note = Robolectric.buildActivity(NotificationActivity.class, shown).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) note.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Time to enter your steps.", ((TextView) root.getChildAt(0)).getText().toString());

		click(s, R.id.tv_contact);
		assertEquals(SupportActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		click(s, R.id.tv_logout);
		Intent restart = shadowOf(s).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(s.isFinishing());
		// The saved user loses the remember flag, email and token, and the goal table is emptied.
		User saved = User.getUserInformation(prefs);
		assertFalse(saved.isRememberUser());
		assertEquals("", saved.getEmail() + saved.getApi_token());
		DataBaseHelper db = new DataBaseHelper(app).open();
		assertEquals(0, db.getCountGoalRecord());
		db.close();
		Activity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
		assertEquals(SignUpIndexActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/** The reminder counts down only while it is on and this screen is open. */
	@Test
	public void reminderCountdownFollowsSwitchAndScreen() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		SharedPreferences states = PreferenceManager.getDefaultSharedPreferences(app);
		// The reminder's on/off state is read from these two keys in the default preferences; each
		// case below writes them directly.
		states.edit().putInt("STATUSCHECK", View.GONE).putInt("STATUSCHECK1", View.VISIBLE).commit();
		Calendar now = Calendar.getInstance();
		// A reminder two minutes ahead, capped at 23:59, so every 121 s idle below passes it.
		int later = Math.min(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 2, 1439);
		prefs.edit().putString(GlobalValues.ALARM_DAILY_PREFS, later / 60 + ":" + later % 60).commit();
		open();
		// In each case the reminder falls inside the 121 s window, yet no notification may appear.
		idle(121000);
		assertEquals(0, shadowOf(nm).size());

		states.edit().putInt("STATUSCHECK", View.VISIBLE).putInt("STATUSCHECK1", View.GONE).commit();
		// Case two: the opposite stored state, then one tap on the switch before waiting.
		click(open(), R.id.btn_wakeup);
		idle(121000);
		assertEquals(0, shadowOf(nm).size());

		states.edit().putInt("STATUSCHECK", View.VISIBLE).putInt("STATUSCHECK1", View.GONE).commit();
		// Case three: the screen is destroyed before the reminder time arrives.
		Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
		idle(121000);
		assertEquals(0, shadowOf(nm).size());
	}

	/** Confirming before the wheels are moved to the user's values, and the reminder state on reopening. */
	@Test
	public void unmovedWheelsAndReminderState() throws Exception {
		SettingsActivity s = open();
		// Confirming at once, before the wheel reaches the user's value, must still keep weight
		// 160.
		click(s, R.id.tv_edit_weight).findViewById(R.id.btnComfirm).performClick();
		assertEquals(160, prefs.getInt(GlobalValues.USER_WEIGHT_PREFS, 0));

		Dialog d = click(s, R.id.tv_edit_height);
		// Drags up from the start index; the height is the base 60 plus wherever the inch wheel
		// ends.
		int inch = drag(d, R.id.inchWheel, -100);
		d.findViewById(R.id.btnComfirm).performClick();
		assertEquals(60 + inch, prefs.getInt(GlobalValues.USER_HEIGHT_PREFS, 0));

		// Turning the reminder off must survive reopening the screen.
		click(s, R.id.btn_wakeup);
		s = open();
		assertEquals(View.VISIBLE, s.findViewById(R.id.check_wakeup_alarm_off).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.check_wakeup_alarm_on).getVisibility());
	}
}
