/*
 * Exercises SetGoalActivity for a user registered on the StandInServer, whose URL replaces
 * GlobalValues.DOMAIN so the app's requests reach it. setUp clears the shared statics, registers
 * and saves the user, and records a 5000-step day before building the activity, so onCreate sees
 * both. Tests open the value dialogs, pick presets or type values, then poll the server's
 * step_goal and compare saved preferences and on-screen text.
 */
package com.wellalin.aviaaspire.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellalin.aviaaspire.AspireEnum;
import com.wellalin.aviaaspire.GlobalValues;
import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.Util.CircleFillView;
import com.wellalin.aviaaspire.adapters.DataBaseHelper;
import com.wellalin.aviaaspire.object.DateInfo;
import com.wellalin.aviaaspire.object.User;
import com.wellalin.aviaaspire.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetGoalActivityTest {
	private static final String EMAIL = "ann@example.org";
	private StandInServer server;
	private SharedPreferences prefs;
	private SetGoalActivity activity;
	private Dialog edit;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.start();
		GlobalValues.DOMAIN = server.url();
		GlobalValues.userGlobal = null;
		GlobalValues.dataChange = null;
		HttpURLConnection c = (HttpURLConnection) new URL(GlobalValues.URL_REGISTER_USER()).openConnection();
		c.setDoOutput(true);
		// The body is form-encoded; the email is also the key later used to look the user up on
		// the server.
		c.getOutputStream().write(("first_name=Ann&password=pw&weight=160&email=" + EMAIL).getBytes());
		User user = User.parseUserRegisterNewAPI(new JSONObject(new String(c.getInputStream().readAllBytes())));
		Context app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE);
		user.saveUserInformation(prefs);
		DataBaseHelper db = new DataBaseHelper(app).open();
		DateInfo today = new DateInfo();
		today.setSteps(5000);
		db.addGoal(today);
		db.close();
		activity = Robolectric.buildActivity(SetGoalActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		// Joining the progress thread, for at most 5 s, keeps it from running after the server is
		// stopped.
		activity.mThreadProgress.join(5000);
		server.stop();
	}

	@Test
	public void stepGoalFromPresetOrTypedIsSavedAndSent() throws Exception {
		activity.mThreadProgress.join(5000);
		shadowOf(getMainLooper()).idle();
		// Today's 5000 steps against the default 10000-step goal give 50 on the step circle; the
		// miles and calories circles are expected to read 50 as well.
		for (int id : new int[] { R.id.ly_circle_step, R.id.ly_circle_miles, R.id.ly_circle_calories }) {
			assertEquals(50, (int) ReflectionHelpers.getField(activity.findViewById(id), "mValue"));
		}

		ListView list = openList(R.id.tvCurrentSteps);
		// Position 2 is the 12500-step preset; clicking it sets the goal directly and the label
		// shows it with a thousands separator.
		assertEquals("Highly Active: 12500 Steps", list.getItemAtPosition(2));
		list.performItemClick(null, 2, 2);
		waitForGoal("12500");
		assertEquals("12,500", text(R.id.tvCurrentSteps));

		openList(R.id.tvCurrentSteps).performItemClick(null, 3, 3);
		type(R.id.tvCurrentSteps, "8000");
		waitForGoal("8000");
		// The other goals follow the steps: 8000 steps give 4 miles and 8000 × 80 / 750 ≈ 853.33
		// calories.
		assertEquals(4f, prefs.getFloat("USER_MILES_GOAL_PREFS", 0), 0.001);
		assertEquals(8000 * 80 / 750f, prefs.getFloat("USER_CALORIES_GOAL_PREFS", 0), 0.01);
		assertEquals("8,000", text(R.id.tvCurrentSteps));
	}

	@Test
	public void caloriesOrMilesBecomeMainGoalAndTypedValueTurnsToSteps() throws Exception {
		switchTo(R.id.tv_Current_Calories, "calories", R.id.ly_circle_calories);
		// Tapping the field before the preset list comes up.
		edit.findViewById(R.id.tv_Current_Calories).performClick();
		later(400);
		list().performItemClick(null, 3, 3);
		type(R.id.tv_Current_Calories, "1200");
		// Typed calories are turned into steps at the inverse ratio: 1200 × 750 / 80 = 11250.
		waitForGoal("11250");

		switchTo(R.id.tv_Current_Miles, "distance", R.id.ly_circle_miles);
		later(400);
		assertEquals("Active: 5.0 Miles", list().getItemAtPosition(1));
		list().performItemClick(null, 3, 3);
		type(R.id.tv_Current_Miles, "6");
		// Six miles at 2000 steps per mile, the ratio implied by 8000 steps to 4 miles, give 12000
		// steps, while the label keeps the typed miles.
		waitForGoal("12000");
		assertEquals("6.0", text(R.id.tv_Current_Miles));
	}

	@Test
	public void wrongInputShowsErrorAndChangesNothing() throws Exception {
		// Each pair is an input and the start of the toast it must raise: zero, an eight-digit
		// value and a non-numeric value.
		String[][] cases = { { "0", "Entered wrong number." }, { "12345678", "Value input too long." },
				{ "12a", "Entered wrong number" } };
		activity.findViewById(R.id.tvCurrentSteps).performClick();
		edit = ShadowDialog.getLatestDialog();
		for (String[] c : cases) {
			type(R.id.tvCurrentSteps, c[0]);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith(c[1]));
			assertTrue(edit.isShowing());
		}
		// None of the rejected values reached the saved goal, which is still the default 10000.
		assertEquals(10000, User.getUserInformation(prefs).getStepGoals());

		// Done on the goal as shown keeps it, without an error.
		int toasts = ShadowToast.shownToastCount();
		activity.findViewById(R.id.tvCurrentSteps).performClick();
		edit = ShadowDialog.getLatestDialog();
		edit.findViewById(R.id.tv_done).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(edit.isShowing());
		assertEquals(toasts, ShadowToast.shownToastCount());
		waitForGoal("10000");
	}

	@Test
	public void decliningTheMainGoalSwitchKeepsStepsMain() {
		// Pass 0 cancels the confirmation dialog and pass 1 presses its close image; both must
		// keep steps as the main goal and the step circle first.
		for (int i = 0; i < 2; i++) {
			activity.findViewById(R.id.tv_Current_Calories).performClick();
			Dialog focus = ShadowDialog.getLatestDialog();
			if (i == 0) {
				focus.cancel();
			} else {
				focus.findViewById(R.id.img_close).performClick();
			}
			assertEquals(AspireEnum.DataChange.STEPS, GlobalValues.dataChange);
			assertEquals(R.id.ly_circle_step, find(activity.getWindow().getDecorView(), CircleFillView.class).getId());
		}
	}

	/**
	 * Taps a value that is not the main goal, checks that the confirmation names the unit,
	 * accepts, and keeps the dialog that opens next as the edit dialog. The first CircleFillView
	 * found depth-first stands for the main goal.
	 */
	private void switchTo(int valueId, String unit, int firstCircle) {
		activity.findViewById(valueId).performClick();
		Dialog focus = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) focus.findViewById(R.id.tv_change_to)).getText().toString().contains(" " + unit + "."));
		focus.findViewById(R.id.btn_accept).performClick();
		edit = ShadowDialog.getLatestDialog();
		assertEquals(firstCircle, find(activity.getWindow().getDecorView(), CircleFillView.class).getId());
	}

	/**
	 * Opens the edit dialog for a value and advances the clock 300 ms so the preset list is shown
	 * before it is looked up.
	 */
	private ListView openList(int valueId) {
		activity.findViewById(valueId).performClick();
		edit = ShadowDialog.getLatestDialog();
		later(300);
		return list();
	}

	private ListView list() {
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
	}

	/**
	 * Idling the main looper after Done runs whatever the click posted, such as the error toast or
	 * the dialog closing.
	 */
	private void type(int fieldId, String value) {
		((EditText) edit.findViewById(fieldId)).setText(value);
		edit.findViewById(R.id.tv_done).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Polls for up to about 5 s (100 tries of 50 ms), idling the main looper so the request's
	 * callbacks run, then requires the same goal on the server and in preferences.
	 */
	private void waitForGoal(String steps) throws InterruptedException {
		for (int i = 0; i < 100 && !steps.equals(server.user(EMAIL).get("step_goal")); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(steps, server.user(EMAIL).get("step_goal"));
		assertEquals(Integer.parseInt(steps), User.getUserInformation(prefs).getStepGoals());
	}

	private void later(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search from v; returns the first view of the type, v itself included, or null if
	 * none matches.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
