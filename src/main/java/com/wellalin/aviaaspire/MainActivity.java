/*
 * onCreate binds the views and the adapter once. onResume loads the user into userInfo, reading it
 * from prefs only when GlobalValues.userGlobal is null, then calls pushToTextView. pushToTextView
 * opens the database, rebuilds lstDateInfos for currentType and closes it again. The tab buttons
 * only change currentType and refresh. In the Day tab a row's add button opens showStepsDialog,
 * whose saveSteps inserts or updates that day and refreshes again.
 */
package com.wellalin.aviaaspire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellalin.aviaaspire.Util.Datehepper;
import com.wellalin.aviaaspire.activities.SetGoalActivity;
import com.wellalin.aviaaspire.activities.SettingsActivity;
import com.wellalin.aviaaspire.adapters.DataBaseHelper;
import com.wellalin.aviaaspire.adapters.StatsAdapter;
import com.wellalin.aviaaspire.object.AviaType;
import com.wellalin.aviaaspire.object.DateInfo;
import com.wellalin.aviaaspire.object.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Home screen: today's steps against the goal, and the Day / Week / Month / All time stats.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Callback the StatsAdapter rows use to hand the tapped day back to this activity.
	 */
	public interface OnAddButtonClickListener {
		void onClick(DateInfo info);
	}

	/**
	 * Points at the live activity; it is set in onCreate and cleared in onDestroy, so it is null
	 * when none is alive.
	 */
	public static MainActivity instance;
	public User userInfo;

	private TextView tv_steps_today, tv_steps_goal;
	private Button btn_day, btn_week, btn_month, btn_all_time;
	private ListView lv_stats;
	private StatsAdapter adapter;
	/**
	 * The adapter keeps this same list, so pushToTextView clears and refills it in place and then
	 * only notifies the adapter.
	 */
	private ArrayList<DateInfo> lstDateInfos = new ArrayList<DateInfo>();
	/**
	 * The tab shown, Day at start; pushToTextView picks the rows from it.
	 */
	private AviaType.StatType currentType = AviaType.StatType.Day;
	private DataBaseHelper dataBase;
	private SharedPreferences prefs;
	/**
	 * Groups thousands, e.g. 12345 shows as 12,345 in a locale that groups with commas.
	 */
	private DecimalFormat formatter = new DecimalFormat("#,###");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		prefs = getSharedPreferences("AVIA_PREFS", MODE_PRIVATE);
		dataBase = new DataBaseHelper(this);

		tv_steps_today = (TextView) findViewById(R.id.tv_steps_today);
		tv_steps_goal = (TextView) findViewById(R.id.tv_steps_goal);
		btn_day = (Button) findViewById(R.id.btn_day);
		btn_week = (Button) findViewById(R.id.btn_week);
		btn_month = (Button) findViewById(R.id.btn_month);
		btn_all_time = (Button) findViewById(R.id.btn_all_time);
		lv_stats = (ListView) findViewById(R.id.lv_stats);

		btn_day.setOnClickListener(this);
		btn_week.setOnClickListener(this);
		btn_month.setOnClickListener(this);
		btn_all_time.setOnClickListener(this);
		findViewById(R.id.btn_set_goal).setOnClickListener(this);
		findViewById(R.id.btn_settings).setOnClickListener(this);

		adapter = new StatsAdapter(this, lstDateInfos, new OnAddButtonClickListener() {
			@Override
			public void onClick(DateInfo info) {
				// StatsAdapter disables the row's buttons outside the Day tab.
				showStepsDialog(info);
			}
		});
		lv_stats.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Prefs are read only when no global user exists, so a user already held in
		// GlobalValues.userGlobal by another screen is the one shown.
		if (GlobalValues.userGlobal == null) {
			GlobalValues.userGlobal = User.getUserInformation(prefs);
		}
		userInfo = GlobalValues.userGlobal;
		pushToTextView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer MainActivity may already have replaced instance, so it is cleared only while it
		// still points here.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_day:
			showTab(AviaType.StatType.Day);
			break;
		case R.id.btn_week:
			showTab(AviaType.StatType.Week);
			break;
		case R.id.btn_month:
			showTab(AviaType.StatType.Month);
			break;
		case R.id.btn_all_time:
			showTab(AviaType.StatType.AllTime);
			break;
		case R.id.btn_set_goal:
			startActivity(new Intent(MainActivity.this, SetGoalActivity.class));
			break;
		case R.id.btn_settings:
			startActivity(new Intent(MainActivity.this, SettingsActivity.class));
			break;
		default:
			break;
		}
	}

	private void showTab(AviaType.StatType type) {
		currentType = type;
		pushToTextView();
	}

	/**
	 * Refreshes the header and the list from userInfo and the database, and congratulates once
	 * when today's steps reach the goal.
	 */
	public void pushToTextView() {
		dataBase.open();
		DateInfo today = dataBase.getDateInfoByCurrentDate(Datehepper.convertDateToString(DateTime.now()));
		// A day with no stored row counts as 0 steps.
		int todaySteps = today == null ? 0 : today.getSteps();
		int goal = userInfo.getStepGoals();
		tv_steps_today.setText(formatter.format(todaySteps));
		tv_steps_goal.setText("of " + formatter.format(goal) + " steps");

		lstDateInfos.clear();
		switch (currentType) {
		case Day:
			lstDateInfos.addAll(getDays());
			break;
		case Week:
			// "xxxx-ww" is Joda's week-year and week of that year, so the days of a week that
			// crosses the new year still share one key.
			lstDateInfos.addAll(sumStoredDays("xxxx-ww"));
			break;
		case Month:
			lstDateInfos.addAll(sumStoredDays("yyyy-MM"));
			break;
		case AllTime:
			// All time is a single row that comes straight from the database.
			lstDateInfos.add(dataBase.getAllDateInfosAllTime());
			break;
		default:
			break;
		}
		dataBase.close();
		// Tells the adapter which tab its rows belong to before it redraws them.
		adapter.typeOfAdapter = currentType;
		adapter.notifyDataSetChanged();

		// The current tab's button is disabled and the others are enabled.
		btn_day.setEnabled(currentType != AviaType.StatType.Day);
		btn_week.setEnabled(currentType != AviaType.StatType.Week);
		btn_month.setEnabled(currentType != AviaType.StatType.Month);
		btn_all_time.setEnabled(currentType != AviaType.StatType.AllTime);

		// The flag is written before the dialog shows, so the dialog appears at most once while
		// the flag stays set, and nothing in this class clears it. A goal of 0 never triggers it.
		if (goal > 0 && todaySteps >= goal && !prefs.getBoolean("showedCongratution", false)) {
			prefs.edit().putBoolean("showedCongratution", true).commit();
			new AlertDialog.Builder(this).setTitle("Congratulations!")
					.setMessage("You reached your goal of " + formatter.format(goal) + " steps today.")
					.setPositiveButton("OK", null).show();
		}
	}

	/** One row per day from the join date to today, newest first; the database must be open. */
	private List<DateInfo> getDays() {
		List<DateInfo> days = new ArrayList<DateInfo>();
		// Walks back from midnight today one day at a time; without a join date only today is
		// listed.
		DateTime day = DateTime.now().withTimeAtStartOfDay();
		DateTime start = userInfo.created_at_dateObject == null ? day
				: userInfo.created_at_dateObject.withTimeAtStartOfDay();
		// The join day itself is included, e.g. a user who joined two days ago gets three rows,
		// today first.
		while (!day.isBefore(start)) {
			String date = Datehepper.convertDateToString(day);
			DateInfo info = dataBase.getDateInfoByCurrentDate(date);
			// A day with no stored row gets a placeholder holding only its date, flagged so the
			// row offers to add steps.
			if (info == null) {
				info = new DateInfo();
				info.setCreated_at(date);
				info.setShoulShowAddNew(true);
			}
			// Each row carries its DateTime, which showStepsDialog uses for its title and
			// saveSteps uses for the stored date.
			info.setCreated_at_dateObject(day);
			days.add(info);
			day = day.minusDays(1);
		}
		return days;
	}

	/**
	 * Stored days summed per period, newest first; periodPattern names the period of a date
	 * ("xxxx-ww" the ISO week, "yyyy-MM" the month). The database must be open.
	 */
	private List<DateInfo> sumStoredDays(String periodPattern) {
		List<DateInfo> stored = dataBase.getAllDateInfos();
		for (DateInfo info : stored) {
			// Each stored created_at is parsed so the rows can be sorted and grouped by date.
			info.setCreated_at_dateObject(Datehepper.ConvertDateJodaTime(info.getCreated_at(), null));
		}
		// Newest first, so all days of one period sit next to each other and a single pass can
		// group them.
		Collections.sort(stored, new Comparator<DateInfo>() {
			@Override
			public int compare(DateInfo a, DateInfo b) {
				return b.getCreated_at_dateObject().compareTo(a.getCreated_at_dateObject());
			}
		});
		List<DateInfo> periods = new ArrayList<DateInfo>();
		DateInfo sum = null;
		String period = null;
		for (DateInfo info : stored) {
			// Period key, e.g. with "yyyy-MM" all days of one month give the same string; a new
			// key starts a new summed row.
			String p = info.getCreated_at_dateObject().toString(periodPattern);
			if (!p.equals(period)) {
				period = p;
				sum = new DateInfo();
				// The summed row takes the date of its newest day, because the list is ordered
				// newest first.
				sum.setCreated_at_dateObject(info.getCreated_at_dateObject());
				periods.add(sum);
			}
			// Adds this day into the current period's row through Plus.
			sum.Plus(info);
		}
		return periods;
	}

	/** Asks for the day's steps; a number is saved, empty input changes nothing. */
	private void showStepsDialog(final DateInfo info) {
		final EditText edtSteps = new EditText(this);
		edtSteps.setInputType(InputType.TYPE_CLASS_NUMBER);
		edtSteps.setHint("Steps");
		new AlertDialog.Builder(this)
				.setTitle("Steps on " + info.getCreated_at_dateObject().toString("MMMM dd, yyyy"))
				.setView(edtSteps)
				.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int steps;
						try {
							// Empty or non-numeric text, or a number beyond int range, throws, and
							// the dialog then closes without saving.
							steps = Integer.parseInt(edtSteps.getText().toString().trim());
						} catch (NumberFormatException e) {
							return;
						}
						saveSteps(info, steps);
					}
				})
				.setNegativeButton("Cancel", null).show();
	}

	private void saveSteps(DateInfo info, int steps) {
		info.setSteps(steps);
		// Calories are worked out from the steps and the user's weight, miles from the steps
		// alone; both are recomputed from the new count.
		info.setCalories(info.ConvertStepToCalories(steps, userInfo.getWeight()));
		info.setMiles(info.ConvertStepToMiles(steps));
		// Derives the stored date string from the row's DateTime, in the same format getDays uses.
		info.setCreated_at(Datehepper.convertDateToString(info.getCreated_at_dateObject()));
		dataBase.open();
		// An id of 0 is treated as a day not yet stored and inserted; any other id is updated in
		// place.
		if (info.getId() == 0) {
			dataBase.addGoal(info);
		} else {
			dataBase.updateGoal(info);
		}
		dataBase.close();
		// The refresh also runs the goal check, so saving enough steps can bring up the
		// congratulation.
		pushToTextView();
	}
}
