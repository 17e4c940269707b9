/*
 * Checks with Robolectric the helper rules the screens rest on: date parsing and formatting with
 * their empty and null fallbacks, week and month date lists, the step, calorie and mile
 * conversions, the JSON day parse, the goal table's store, lookup, totals and delete, and dp to
 * pixel conversion.
 */
package com.wellalin.aviaaspire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.wellalin.aviaaspire.Util.Datehepper;
import com.wellalin.aviaaspire.Util.Utils;
import com.wellalin.aviaaspire.adapters.DataBaseHelper;
import com.wellalin.aviaaspire.object.DateInfo;

import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The helper rules the screens rest on: Datehepper, DateInfo, DataBaseHelper and Utils. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void datehepperParsesAndFormatsWithFallbacks() {
		// A dd MM yyyy date is shown with a midnight time, while an ISO date with spaces around it
		// is trimmed and shown date-only.
		assertEquals("10-Apr-12 12.00 AM", Datehepper.formatDateJodaTime("10 04 2012"));
		assertEquals("10-Apr-12", Datehepper.formatDateJodaTime(" 2012-04-10 "));
		// With a time the hour is kept (14); with a null time only the date is kept.
		assertEquals(14, Datehepper.ConvertDateJodaTime("2012-04-10", "14:05:00").getHourOfDay());
		assertEquals("2012-04-10", Datehepper.convertDateToString(Datehepper.ConvertDateJodaTime("2012-04-10", null)));
		assertEquals("April 10, 2012", Datehepper.formatOnlyDateJodaTime("2012-04-10 14:05:00"));
		// The 12-hour clock with a dot separator: 14:05 becomes 02.05 PM.
		assertEquals("02.05 PM", Datehepper.formatOnlyTimeJodaTime("2012-04-10 14:05:00"));
		assertEquals("", Datehepper.formatOnlyDateJodaTime(""));
		// A date with no time part gives empty from the time formatter.
		assertEquals("", Datehepper.formatOnlyTimeJodaTime("2012-04-10"));
		assertEquals("10", Datehepper.getDateFromStringDate("2012-04-10"));
		assertEquals(4, Datehepper.getMonthFromStringDate("2012-04-10"));
		// Only the yyyy-MM-dd form yields a month; another form gives 0 rather than throwing.
		assertEquals(0, Datehepper.getMonthFromStringDate("04/10/2012"));
		assertEquals("", Datehepper.getYearFromStringDate("x"));
		assertEquals("02.05 PM", Datehepper.formatTimeJodaTime("14:05:00"));
		// The hour comes back in 12-hour form with two digits: 14 gives 02.
		assertEquals("02", Datehepper.getHourFromStringTime("14:05:00"));
		assertEquals("05", Datehepper.getMinFromStringTime("14:05:00"));
		// A time without colons gives empty.
		assertEquals("", Datehepper.getMinFromStringTime("14h05"));
		assertEquals("04/10/2012", Datehepper.ConvertYMDToMDY("2012-04-10"));
		// unparsable dates give "" and null; a time without seconds falls back to the date alone
		assertEquals("", Datehepper.ConvertYMDToMDY("04/10/2012"));
		assertNull(Datehepper.convertDatetimeToLongDate("04/10/2012", "yyyy-MM-dd"));
		assertEquals("2012-04-10", Datehepper.convertDateToString(Datehepper.ConvertDateJodaTime("2012-04-10", "14:05")));
		assertEquals("04/10/2012", Datehepper.ConvertFormatDateToFormatDate("yyyy-MM-dd", "2012-04-10", "MM/dd/yyyy"));
		// An invalid date and text that is not a date both give empty rather than throwing.
		assertEquals("", Datehepper.ConvertFormatDateToFormatDate("yyyy-MM-dd", "0000-00-00", "MM/dd/yyyy"));
		assertEquals("", Datehepper.ConvertFormatDateToFormatDate("yyyy-MM-dd", "bad", "MM/dd/yyyy"));
		// Round trip: the long from convertDatetimeToLongDate, turned to text, converts back to
		// the same day.
		assertEquals("2012-04-10", Datehepper.convertLongDateToDatetime(
				"" + Datehepper.convertDatetimeToLongDate("2012-04-10", "yyyy-MM-dd")));
		// Arguments go day, month, year and are zero-padded: day 5, month 4 gives 04/05/2012.
		assertEquals("04/05/2012", Datehepper.FormatMDY(5, 4, 2012));
		// week 15 of 2012 (Sunday-first) is 8-14 April: listed Monday to the Sunday after
		List<String> week = Datehepper.getListDatebyWeek(15, 2012);
		assertEquals(7, week.size());
		assertEquals("04/09/2012", week.get(0));
		assertEquals("04/15/2012", week.get(6));
		// Start and end of the week match the first and last entries of the week list.
		assertEquals("04/09/2012", Datehepper.getDateStartofWeekNumber(15, 2012));
		assertEquals("04/15/2012", Datehepper.getDateEndofWeekNumber(15, 2012));
		// Abbreviations are case sensitive here: Dec gives 12 but dec gives 1.
		assertEquals(12, Datehepper.returnMonthFrom3("Dec"));
		assertEquals(1, Datehepper.returnMonthFrom3("dec"));
		// The int overload given 13 returns February.
		assertEquals("February", Datehepper.returnMonthFrom3(13));
		// returnMonthFull, unlike returnMonthFrom3, accepts lower case.
		assertEquals("December", Datehepper.returnMonthFull("dec"));
		// Days count from Monday as 1, so sun is 7.
		assertEquals(7, Datehepper.returnDayOfWeekFrom3("sun"));
		// getTotalDayOfMonth takes 1 for February, while the next two calls take 2; 2024 is a leap
		// year, so each gives 29.
		assertEquals(29, Datehepper.getTotalDayOfMonth(1, 2024));
		// February's length whatever today's day of month is
		assertEquals(29, Datehepper.getdayOfMonthByMonthNoAndYearNo(2, 2024));
		// The month list holds one entry per day.
		assertEquals(29, Datehepper.getListDatebyMonth(2, 2024).size());
		assertEquals("02/29/2024", Datehepper.getDateEndofMonthNumber(2, 2024));
	}

	@Test
	public void dateInfoConvertsAndParsesSkippingBadEntries() throws Exception {
		DateInfo info = new DateInfo();
		// At weight 150, 1500 steps is 150 calories and the inverse gives 1500 back; 3000 steps is
		// 1.5 miles, that is 2000 steps a mile.
		assertEquals(150f, info.ConvertStepToCalories(1500, 150f), 0.001f);
		assertEquals(1500, info.ConvertCaloriesToStep(150f, 150f));
		assertEquals(1.5f, info.ConvertStepToMiles(3000), 0.001f);
		assertEquals(3000, info.ConvertMilesToStep(1.5f));

		// The second entry has no calories or miles and is dropped, so two days remain.
		JSONObject json = new JSONObject("{\"data\":{\"dates_points\":["
				+ "{\"point\":100,\"calories\":5.5,\"miles\":0.05,\"date\":\"2015-03-01\"},"
				+ "{\"point\":200,\"date\":\"2015-03-02\"},"
				+ "{\"point\":300,\"calories\":7,\"miles\":0.15,\"date\":\"2015-03-03\"}]}}");
		List<DateInfo> days = DateInfo.parseDate(json);
		assertEquals(2, days.size());
		assertEquals(100, days.get(0).getSteps());
		assertEquals(5.5f, days.get(0).getCalories(), 0.001f);
		assertEquals(0.05f, days.get(0).getMiles(), 0.001f);
		assertEquals("2015-03-01", days.get(0).getCreated_at());
		// created_at is also parsed into a date object: 2015-03-03 gives day 3.
		assertEquals(3, days.get(1).getCreated_at_dateObject().getDayOfMonth());
		// A data object without dates_points gives an empty list, not an exception.
		assertTrue(DateInfo.parseDate(new JSONObject("{\"data\":{}}")).isEmpty());
	}

	@Test
	public void dataBaseHelperStoresLooksUpTotalsAndDeletes() {
		// open() returns the helper itself, so the call chains.
		DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication()).open();
		db.addGoal(day("2015-03-01", 1000, 40f, 0.5f));
		db.addGoal(day("2015-03-02", 3000, 120f, 1.5f));
		DateInfo first = db.getDateInfoByCurrentDate("2015-03-01");
		assertEquals(1000, first.getSteps());
		assertEquals(40f, first.getCalories(), 0.001f);
		assertEquals(0.5f, first.getMiles(), 0.001f);
		// A date with no row gives null, while looking up an unsaved DateInfo returns one whose id
		// is 0.
		assertNull(db.getDateInfoByCurrentDate("2015-03-05"));
		assertEquals(0, db.getDateInfo(day("x", 0, 0, 0)).getId());

		first.setSteps(2000);
		first.setCalories(80f);
		// updateGoal returns the number of rows changed and stamps modified_at with the current
		// time; only the first 13 characters, up to the hour, are compared.
		assertEquals(1, db.updateGoal(first));
		Cursor modified = db.getDatabaseInstance().rawQuery("select modified_at from tbl_goal where id = ?", new String[] { "" + first.getId() });
		modified.moveToFirst();
		assertEquals(DateTime.now().toString("yyyy-MM-dd HH"), modified.getString(0).substring(0, 13));
		modified.close();
		DateInfo byId = db.getDateInfo(first);
		assertEquals(2000, byId.getSteps());
		// The update leaves created_at as it was, so the row stays on its day.
		assertEquals("2015-03-01", byId.getCreated_at());
		assertEquals(1, db.getListDateInfoByCurrentDate("2015-03-02").size());
		assertEquals(2, db.getAllDateInfos().size());

		// All-time totals sum every row: 2000 + 3000 steps, 80 + 120 calories, 0.5 + 1.5 miles.
		DateInfo total = db.getAllDateInfosAllTime();
		assertEquals(5000, total.getSteps());
		assertEquals(200f, total.getCalories(), 0.001f);
		assertEquals(2f, total.getMiles(), 0.001f);

		db.deleteGoal(first);
		assertEquals(1, db.getCountGoalRecord());
		// After deleteStep no goal rows remain.
		db.deleteStep();
		assertEquals(0, db.getCountGoalRecord());
		db.close();
	}

	/**
	 * The hdpi qualifier fixes the density so the factor is known; the result is cut to an int, 15
	 * rather than 16.
	 */
	@Test
	@Config(qualifiers = "hdpi")
	public void dpToPxScalesByDensityAndTruncates() {
		// density 1.5: 10.5 dp is 15.75 px
		assertEquals(15, Utils.dpToPx(10.5f, RuntimeEnvironment.getApplication().getResources()));
	}

	/**
	 * Builds a DateInfo for a date with its totals, leaving the id unset.
	 */
	private static DateInfo day(String date, int steps, float calories, float miles) {
		DateInfo info = new DateInfo();
		info.setCreated_at(date);
		info.setSteps(steps);
		info.setCalories(calories);
		info.setMiles(miles);
		return info;
	}
}
