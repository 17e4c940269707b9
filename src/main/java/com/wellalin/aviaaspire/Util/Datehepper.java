/*
 * Static date helpers built on java.util.Calendar, SimpleDateFormat and Joda-Time. They parse
 * strings in fixed patterns such as "yyyy-MM-dd HH:mm:ss" and re-emit them in display patterns,
 * build month/day/year strings for today, a week or a month, and map month and weekday
 * abbreviations to numbers or names. No state is shared between calls: each method creates its own
 * Calendar or formatter, so results depend on the device clock, time zone and locale. Week and
 * month list builders go through FormatMDY, which pads month and day with formatDate.
 */
package com.wellalin.aviaaspire.Util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@SuppressLint("SimpleDateFormat")
public class Datehepper {
	/**
	 * Current epoch milliseconds from a fresh Calendar, boxed as Long.
	 */
	public static Long getTimeInMillis(){
		Calendar c = Calendar.getInstance();
		return c.getTimeInMillis();
	}
	/**
	 * Non-lenient parsing makes "2024-02-30" with "yyyy-MM-dd" fail instead of rolling into March.
	 * Millis are computed in the device time zone. Because the return type is Long and can be
	 * null, callers must check it before unboxing.
	 */
	public static Long convertDatetimeToLongDate(String sDate, String formarDate) {
		SimpleDateFormat formatter = new SimpleDateFormat(formarDate);
		formatter.setLenient(false);
		String oldTime = sDate;

		Date oldDate = null;
		try {
			oldDate = formatter.parse(oldTime);
		} catch (ParseException e) {
			e.printStackTrace();
			// A date that does not match the format gives null.
			return null;
		}
		long oldMillis = oldDate.getTime();
		return oldMillis;
	}
	
	/**
	 * Tries "dd MM yyyy" first, so "05 03 2024" becomes "05-Mar-24 12.00 AM", since midnight
	 * prints as 12 with hh. The fallback turns "2024-03-05" into "05-Mar-24". Month text follows
	 * the default locale. If the fallback parse also fails, its exception reaches the caller.
	 */
	public static String formatDateJodaTime(String firstDate){
		DateTimeFormatter fmt = DateTimeFormat.forPattern("dd MM yyyy");
		String s;
		try {
			DateTime startTime = DateTime.parse(firstDate.trim() , fmt);
			s = startTime.toString("dd-MMM-yy hh.mm aa");
		}
		catch(Exception e) {
			fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
			DateTime startTime = DateTime.parse(firstDate.trim() , fmt);
			s = startTime.toString("dd-MMM-yy");
		}
		return s;
	}
	
	/**
	 * For example, "2024-03-05" with "14:30:00" gives 2024-03-05T14:30:00 in the default zone. The
	 * fallback parse is outside any try, so a malformed startDate throws to the caller.
	 */
	public static DateTime ConvertDateJodaTime(String startDate, String startTime){
		DateTime dateTime = null;
		DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
		String startDateTime = startDate;
		try {
			// The time is appended only when it is non-blank. When the full pattern fails (a bare
			// date, or a time without seconds), the date-only fallback parses the date alone.
			if (startTime != null && !startTime.trim().equalsIgnoreCase("")) {
				startDateTime += " " + startTime.trim();
			}
			dateTime = DateTime.parse((startDateTime.trim()), fmt);
		} catch (Exception e) {
			fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
			dateTime = DateTime.parse(startDate.trim(), fmt);
		}
		return dateTime;
	}
	
	@SuppressLint("NewApi")
	public static String formatOnlyDateJodaTime(String firstDate){
		String s = "";
		// This check runs before the try, so an empty string returns "" at once and a null input
		// is not caught. Input must carry the full "yyyy-MM-dd HH:mm:ss": "2024-03-05 14:30:00"
		// gives "March 05, 2024", while a bare date fails and yields "".
		if (firstDate.isEmpty()) {
			return "";
		}
		try {
			DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
			DateTime startTime = DateTime.parse(firstDate, fmt);
			s = startTime.toString("MMMM dd, yyyy");
		}
		catch(Exception ex) {
			ex.printStackTrace();
			s = "";
		}
		return s;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String formatOnlyTimeJodaTime(String firstDate){
		String s = "";
		if (firstDate.isEmpty()) {
			return "";
		}
		try {
			DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
			DateTime startTime = DateTime.parse(firstDate, fmt);
			s = startTime.toString("hh.mm aa");
		}
		catch(Exception ex) {
			ex.printStackTrace();
			s = "";
		}
		return s;
	}
	
	/**
	 * Day of month as two digits, so "2024-03-05" gives "05". Any parse failure gives "".
	 */
	public static String getDateFromStringDate(String firstDate){
		String s = "";
		try {
			DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
			DateTime startTime = DateTime.parse(firstDate , fmt);
			s = startTime.toString("dd");
		}
		catch(Exception e) {
			s = "";
		}
		return s;
	}
	
	/**
	 * Returns the 1-based month, so "2024-03-05" gives 3. Because a valid month is never 0, a
	 * result of 0 marks a failed parse.
	 */
	public static int getMonthFromStringDate(String firstDate){
		int s = 0;
		try {
			DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
			DateTime startTime = DateTime.parse(firstDate , fmt);
			s = startTime.getMonthOfYear();
		}
		catch(Exception ex) {
			ex.printStackTrace();
			s = 0;
		}
		return s;
	}
	
	/**
	 * Four-digit year text, so "2024-03-05" gives "2024". A failed parse gives "".
	 */
	public static String getYearFromStringDate(String firstDate){
		String s = "";
		try {
			DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
			DateTime startTime = DateTime.parse(firstDate , fmt);
			s = startTime.toString("yyyy");
		}
		catch(Exception e) {
			s = "";
		}
		return s;
	}
	
	/**
	 * Time-only input: "14:30:00" gives "02.30 PM", and input with a date part fails to "".
	 */
	public static String formatTimeJodaTime(String time){
		String s = "";
		try {
			DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm:ss");
			DateTime startTime = DateTime.parse(time, fmt);
			s = startTime.toString("hh.mm aa");
		}
		catch(Exception ex) {
			ex.printStackTrace();
			s = "";
		}
		return s;
	}
	
	/**
	 * The hour on the 12-hour clock: "14:30:00" gives "02", and "00:15:00" gives "12".
	 */
	public static String getHourFromStringTime(String time){
		String s = "";
		try {
			DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm:ss");
			DateTime startTime = DateTime.parse(time, fmt);
			s = startTime.toString("hh");
		}
		catch(Exception ex) {
			ex.printStackTrace();
			s = "";
		}
		return s;
	}
	
	/**
	 * The minute as two digits, so "14:30:00" gives "30".
	 */
	public static String getMinFromStringTime(String time){
		String s = "";
		try {
			DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm:ss");
			DateTime startTime = DateTime.parse(time, fmt);
			s = startTime.toString("mm");
		}
		catch(Exception ex) {
			ex.printStackTrace();
			s = "";
		}
		return s;
	}
	
	/**
	 * Every value below 10, negatives included, gets a leading "0": 7 becomes "07", while 12 and
	 * 2024 pass through unchanged.
	 */
	public static String formatDate(int day){
		String dateFormat = (day < 10)? String.format("0%s", day) : Integer.toString(day);
		return dateFormat;
	}
	
	/**
	 * For 0 to 9 the padded text parses back to the same number, so 7 becomes "07" and then 7
	 * again.
	 */
	public static int formatDateInt(int day){
		int dateFormat = (day < 10)? Integer.parseInt(String.format("0%s", day)) : day;
		return dateFormat;
	}
	
	/**
	 * For example, today being March 5, 2024 gives "03/05/2024". The year goes through formatDate
	 * but is never padded, since it is at least 10.
	 */
	public static String getCurrentDateFormatMDY() {
		  Calendar c = Calendar.getInstance();
		  int cday = c.get(Calendar.DAY_OF_MONTH);
		  int cmonth = c.get(Calendar.MONTH) + 1;
		  int cyear = c.get(Calendar.YEAR);

		  String newstr = formatDate(cmonth) + "/" + formatDate(cday) + "/"
		    + formatDate(cyear);
		  return newstr;
	}
	
	/**
	 * Same fields as getCurrentDateFormatMDY, in year-month-day order joined by dashes, such as
	 * "2024-03-05".
	 */
	public static String getCurrentDateFormatYMDHorizontal() {
		  Calendar c = Calendar.getInstance();
		  int cday = c.get(Calendar.DAY_OF_MONTH);
		  int cmonth = c.get(Calendar.MONTH) + 1;
		  int cyear = c.get(Calendar.YEAR);

		  String newstr = formatDate(cyear) + "-" + formatDate(cmonth) + "-"
		    + formatDate(cday);
		  return newstr;
	}
	
	public static int getCurrentDay(){
		  Calendar c = Calendar.getInstance();
		  int cday = c.get(Calendar.DAY_OF_MONTH);
		  return cday;
	}
	
	public static int getdayOfMonthByMonthNoAndYearNo(int monthNo, int year){
		Calendar c = Calendar.getInstance();
		// monthNo is 1-based here and shifted to Calendar's 0-based month. The day of month is
		// set to 1 first, so a later day of today's month can't roll into the next month.
		// For example, month 2 of 2024 gives 29.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, monthNo-1);
		c.set(Calendar.YEAR, year);
		int day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		return day;
	}
	
	/**
	 * The week number follows the locale's first day of week and minimal days in the first week.
	 */
	public static int getWeekCurrent(){
		Calendar c = Calendar.getInstance();
		int weeknumber = c.get(Calendar.WEEK_OF_YEAR);
		return weeknumber;
	}
	
	/**
	 * Returns Calendar's 0-based month (0 = January), unlike the methods here that add 1.
	 */
	public static int getMonthCurrent(){
		Calendar c = Calendar.getInstance();
		int monthnumber = c.get(Calendar.MONTH);
		return monthnumber;
	}
	
	/**
	 * Today's day of week is kept after moving to the requested week. Adding 2 - DAY_OF_WEEK moves
	 * to Monday, since Calendar's MONDAY is 2. A Wednesday (4) moves back 2 days, and a Sunday (1)
	 * moves forward 1 day.
	 */
	public static String getDateStartofWeekNumber(int weekNo, int year){
		Calendar c = Calendar.getInstance();
		c.set(Calendar.WEEK_OF_YEAR, weekNo);
		c.set(Calendar.YEAR, year);
		int day = c.get(Calendar.DAY_OF_WEEK);
		c.add(Calendar.DAY_OF_MONTH, 2-day);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		int cmonth= c.get(Calendar.MONTH) + 1;
		int cyear = c.get(Calendar.YEAR);
		return Datehepper.FormatMDY(cday, cmonth, cyear);
	}
	
	/**
	 * Adding 8 - DAY_OF_WEEK reaches the Sunday that ends the Monday-based week: a Wednesday (4)
	 * moves forward 4 days, and a Sunday (1) moves forward 7 days.
	 */
	public static String getDateEndofWeekNumber(int weekNo, int year){
		Calendar c = Calendar.getInstance();
		c.set(Calendar.WEEK_OF_YEAR, weekNo);
		c.set(Calendar.YEAR, year);
		int day = c.get(Calendar.DAY_OF_WEEK);
		c.add(Calendar.DAY_OF_MONTH, 8-day);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		int cmonth= c.get(Calendar.MONTH) + 1;
		int cyear = c.get(Calendar.YEAR);
		return Datehepper.FormatMDY(cday, cmonth, cyear); 
	}
	
	public static List<String> getListDatebyWeek(int weekNo, int year){
		List<String> lst = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.WEEK_OF_YEAR, weekNo);
		c.set(Calendar.YEAR, year);
		int day = c.get(Calendar.DAY_OF_WEEK);
		// The offsets run from Monday (2 - day) to Sunday (8 - day), always seven values. For a
		// Wednesday they run -2..4, giving seven "MM/dd/yyyy" strings.
		int startDay = 2-day;
		int endDay = 8-day;
		for(int i=startDay;i<=endDay;i++){
			// offset from the requested week, not from today
			Calendar dayCalendar = (Calendar) c.clone();
			dayCalendar.add(Calendar.DAY_OF_MONTH, i);
			int cday = dayCalendar.get(Calendar.DAY_OF_MONTH);
			int cmonth= dayCalendar.get(Calendar.MONTH) + 1;
			int cyear = dayCalendar.get(Calendar.YEAR);
			lst.add(Datehepper.FormatMDY(cday, cmonth, cyear));
		}
		return lst;
	}
	
	/**
	 * monthNo is 1-based. Labels are built from monthNo and year directly, and only the day count
	 * comes from the Calendar, so February 2024 yields "02/01/2024" through "02/29/2024".
	 */
	public static List<String> getListDatebyMonth(int monthNo, int year){
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, monthNo-1);
		c.set(Calendar.YEAR, year);
		List<String> lst = new ArrayList<String>();
		int startDay = 1;
		int endDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for(int i=startDay;i<=endDay;i++){
			lst.add(Datehepper.FormatMDY(i, monthNo, year));
		}
		return lst;
	}

	/**
	 * Last day of a 1-based month: month 2 of 2024 gives "02/29/2024".
	 */
	public static String getDateEndofMonthNumber(int monthNo, int year){
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, monthNo-1);
		c.set(Calendar.YEAR, year);
		int day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		return Datehepper.FormatMDY(day, monthNo, year); 
	}
	
	public static int getYearCurrent(){
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		return year;
	}
	
	/**
	 * Only month and day are padded: (5, 3, 2024) gives "03/05/2024".
	 */
	public static String FormatMDY(int day, int month, int year){
	  return Datehepper.formatDate(month) + "/" + Datehepper.formatDate(day) + "/" + year;
	}
	/**
	 * dayNumber may be negative, and add() carries across month and year boundaries, so adding 1
	 * to December 31 gives January 1 of the next year.
	 */
	public static String getCurrentDateFormatYMDHorizontalAndAddDay(int dayNumber) {
		  Calendar c = Calendar.getInstance();
		  c.add(Calendar.DAY_OF_MONTH, dayNumber);
		  int cday = c.get(Calendar.DAY_OF_MONTH);
		  int cmonth = c.get(Calendar.MONTH) + 1;
		  int cyear = c.get(Calendar.YEAR);

		  String newstr = formatDate(cyear) + "-" + formatDate(cmonth) + "-"
		    + formatDate(cday);
		  return newstr;
	}
	
	/**
	 * cmonth goes straight to Calendar.set, so it is 0-based here (0 = January), and the time of
	 * day stays at now. (2024, 0, 31, 1) gives February 1, 2024.
	 */
	public static Calendar addDay(int cyear,int cmonth,int cday, int addDay){
		Calendar mydate = Calendar.getInstance();
		mydate.set(cyear, cmonth, cday);
		mydate.add(Calendar.DAY_OF_MONTH, addDay);
		return mydate;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String ConvertYMDToMDY(String startTime){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date parsedDate = null;
		try {
			parsedDate = dateFormat.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		String formattedDate = sdf.format(parsedDate);
		return formattedDate;
	}
	
	public static String ConvertFormatDateToFormatDate(String inputFormat,String startTime,String outputFormat){
		//inputFormat = "yyyy-MM-dd" ;startTime = "2012-04-10"; outputFormat = "MM/dd/yyyy"
		if (startTime.equalsIgnoreCase("0000-00-00")) {
			return "";
		}
		// Both patterns come from the caller. An invalid pattern string throws from the
		// SimpleDateFormat constructor, which sits outside the try. Only a ParseException is
		// turned into "".
		SimpleDateFormat dateFormat = new SimpleDateFormat(inputFormat);
		Date parsedDate = null;
		try {
			parsedDate = dateFormat.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(outputFormat);
		String formattedDate = sdf.format(parsedDate);
		return formattedDate;
	}
	
	/**
	 * A non-numeric string throws NumberFormatException to the caller. The date is taken in the
	 * device time zone, so "0" gives "1970-01-01" only where the offset is zero or ahead of UTC.
	 */
	public static String convertLongDateToDatetime(String longTime){
		long millisecond = Long.parseLong(longTime);
		String dateString = DateFormat.format("yyyy-MM-dd", new Date(millisecond)).toString();
		return dateString;
	}
	
	/**
	 * Matching is exact and case-sensitive. Anything unmatched, such as "mar", returns 1, the same
	 * as "Jan".
	 */
	public static int returnMonthFrom3(String month){
		int m = 1;
		if (month.equals("Jan")) {
			m = 1;
		}
		if (month.equals("Feb")) {
			m = 2;
		}
		if (month.equals("Mar")) {
			m = 3;
		}
		if (month.equals("Apr")) {
			m = 4;
		}
		if (month.equals("May")) {
			m = 5;
		}
		if (month.equals("Jun")) {
			m = 6;
		}
		if (month.equals("Jul")) {
			m = 7;
		}
		if (month.equals("Aug")) {
			m = 8;
		}
		if (month.equals("Sep")) {
			m = 9;
		}
		if (month.equals("Oct")) {
			m = 10;
		}
		if (month.equals("Nov")) {
			m = 11;
		}
		if (month.equals("Dec")) {
			m = 12;
		}
		return m;
	}
	
	/**
	 * Overload that turns a 1-based month number into an English name. Any value outside 1..12
	 * falls back to "February".
	 */
	public static String returnMonthFrom3(int month){
		String m = "February";
		switch (month) {
		case 1:
			m = "January";
			break;
		case 2:
			m = "February";
			break;
		case 3:
			m = "March";
			break;
		case 4:
			m = "April";
			break;
		case 5:
			m = "May";
			break;
		case 6:
			m = "June";
			break;
		case 7:
			m = "July";
			break;
		case 8:
			m = "August";
			break;
		case 9:
			m = "September";
			break;
		case 10:
			m = "October";
			break;
		case 11:
			m = "November";
			break;
		case 12:
			m = "December";
			break;
		default:
			break;
		}
		return m;
	}
	
	/**
	 * Case-insensitive match of a three-letter abbreviation. Unknown input also gives "February".
	 */
	public static String returnMonthFull(String month){
		String m = "February";
		if (month.equalsIgnoreCase("Jan")) {
			m = "January";
		}
		if (month.equalsIgnoreCase("Feb")) {
			m = "February";
		}
		if (month.equalsIgnoreCase("Mar")) {
			m = "March";
		}
		if (month.equalsIgnoreCase("Apr")) {
			m = "April";
		}
		if (month.equalsIgnoreCase("May")) {
			m = "May";
		}
		if (month.equalsIgnoreCase("Jun")) {
			m = "June";
		}
		if (month.equalsIgnoreCase("Jul")) {
			m = "July";
		}
		if (month.equalsIgnoreCase("Aug")) {
			m = "August";
		}
		if (month.equalsIgnoreCase("Sep")) {
			m = "September";
		}
		if (month.equalsIgnoreCase("Oct")) {
			m = "October";
		}
		if (month.equalsIgnoreCase("Nov")) {
			m = "November";
		}
		if (month.equalsIgnoreCase("Dec")) {
			m = "December";
		}
		return m;
	}
	
	/**
	 * Numbers Monday as 1 through Sunday as 7, which differs from Calendar's Sunday-as-1 numbering
	 * used by getDayOfWeek. Unknown names give 1.
	 */
	public static int returnDayOfWeekFrom3(String dayName){
		int dayOfWeek = 1;
		if (dayName.equalsIgnoreCase("Mon")) {
			dayOfWeek = 1;
		}
		if (dayName.equalsIgnoreCase("Tue")) {
			dayOfWeek = 2;
		}
		if (dayName.equalsIgnoreCase("Wed")) {
			dayOfWeek = 3;
		}
		if (dayName.equalsIgnoreCase("Thu")) {
			dayOfWeek = 4;
		}
		if (dayName.equalsIgnoreCase("Fri")) {
			dayOfWeek = 5;
		}
		if (dayName.equalsIgnoreCase("Sat")) {
			dayOfWeek = 6;
		}
		if (dayName.equalsIgnoreCase("Sun")) {
			dayOfWeek = 7;
		}
		return dayOfWeek;
	}
	
	/**
	 * month is 1-based here. The week index follows the locale's first day of week.
	 */
	public static int getWeekOfMonth(int date, int month, int year){
		 Calendar now = Calendar.getInstance();
		 now.set(Calendar.YEAR, year);
		 now.set(Calendar.MONTH, month - 1);
		 now.set(Calendar.DATE, date);
		 int weekOfMonth = now.get(Calendar.WEEK_OF_MONTH);
		 return weekOfMonth;
	}
	
	/**
	 * Returns Calendar constants, where Sunday is 1 and Saturday is 7, so these do not line up
	 * with returnDayOfWeekFrom3.
	 */
	public static int getDayOfWeek(int date, int month, int year){
		 Calendar now = Calendar.getInstance();
		 now.set(Calendar.YEAR, year);
		 now.set(Calendar.MONTH, month - 1);
		 now.set(Calendar.DATE, date);
		 int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
		 return dayOfWeek;
	}
	
	/**
	 * month is passed unchanged, so it is 0-based here, unlike getWeekOfMonth. The day is resolved
	 * from the week-of-month and day-of-week fields under the locale's week rules.
	 */
	public static int getDayOfMonth(int dayOfWeek, int weekOfMonth, int month, int year){
		 Calendar now = Calendar.getInstance();
		 now.set(Calendar.MONTH, month);
		 now.set(Calendar.YEAR, year);
		 now.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		 now.set(Calendar.WEEK_OF_MONTH, weekOfMonth);
		 int dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
		 return dayOfMonth;
	}
	
	/**
	 * month is 0-based. Setting DATE to 1 means the current day of month can't push the calendar
	 * into the next month before the maximum is read, so (1, 2024) gives 29.
	 */
	public static int getTotalDayOfMonth(int month, int year){
		Calendar now = Calendar.getInstance();
		now.set(Calendar.MONTH, month);
		now.set(Calendar.YEAR, year);
		now.set(Calendar.DATE, 1);
		int totalDay = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		return totalDay;
	}
	
	/**
	 * Formats in the DateTime's own zone, dropping the time part.
	 */
	public static String convertDateToString(DateTime date){
		return date.toString("yyyy-MM-dd");
	}
}
