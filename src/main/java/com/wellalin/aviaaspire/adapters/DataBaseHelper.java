/*
 * Wraps a SQLite database opened through DatabaseHandler and offers reads and writes on a goal
 * table of step, calorie and distance rows, plus a user table. Callers must call open() before any
 * other method, because every query and write goes through the db field that open() fills; close()
 * ends that session. Writes stamp modified_at with the current local time. Reads use SELECT * and
 * map columns by position into DateInfo objects, so the column order in CREATE_TABLE_GOAL acts as
 * a contract. Lookups by date compare the stored date text exactly with the argument.
 */
package com.wellalin.aviaaspire.adapters;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.wellalin.aviaaspire.object.DateInfo;
import com.wellalin.aviaaspire.sycns.DatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class DataBaseHelper {
	// database version
	public static final int DATABASE_VERSION = 1;

	// database name
	public static final String DATABASE_NAME = "avia.db";

	// User table
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_AGE = "age";
	private static final String KEY_HEIGHT = "height";
	private static final String KEY_WEIGHT = "weight";
	private static final String KEY_IMAGE = "image";

	// Goal table
	private static final String KEY_STEPS = "step";
	private static final String KEY_CALORIES = "calories";
	private static final String KEY_DISTANCE = "distances";
	private static final String KEY_DATE = "date";
	private static final String KEY_MODIFIED_AT = "modified_at";

	// TABLE NAMES
	private static final String TABLE_USER = "tbl_user";
	private static final String TABLE_GOAL = "tbl_goal";

	// Table Columns names
	private static final String[] COLUMNS_USER = { KEY_ID, KEY_NAME, KEY_EMAIL, KEY_PASSWORD, KEY_AGE, KEY_HEIGHT, KEY_WEIGHT };
	/**
	 * Readers fetch the id, step, calories, distances and date columns by index, from 0 to 4;
	 * modified_at, at index 5, is never read back into a DateInfo.
	 */
	private static final String[] COLUMNS_GOAL = { KEY_ID, KEY_STEPS, KEY_CALORIES, KEY_DISTANCE, KEY_DATE, KEY_MODIFIED_AT };
	// Create table SQL query
	// id is primary key
	public static final String CREATE_TABLE_USER = "CREATE TABLE " + TABLE_USER + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_EMAIL
			+ " TEXT," + KEY_PASSWORD + " TEXT," + KEY_AGE + " INTEGER," + KEY_HEIGHT + " FLOAT," + KEY_WEIGHT + " FLOAT," + KEY_IMAGE + " TEXT," + KEY_DATE
			+ " DATETIME" + ")";

	// Create table SQL query
	// id is primary key
	public static final String CREATE_TABLE_GOAL = "CREATE TABLE " + TABLE_GOAL + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_STEPS + " INTEGER,"
			+ KEY_CALORIES + " FLOAT," + KEY_DISTANCE + " FLOAT," + KEY_DATE + " DATETIME," + KEY_MODIFIED_AT + " DATETIME" + ")";

	// db helper
	private DatabaseHandler dbHelper;
	// db instance
	public SQLiteDatabase db;
	// context
	private final Context context;

	/**
	 * Formatter for addGoal's modified_at stamp; it uses the device's default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Calendar c;

	/**
	 * Scratch field that addGoal and updateGoal overwrite on every call; it holds the most recent
	 * timestamp text.
	 */
	private String currentDateandTime = "";

	// constructor
	public DataBaseHelper(Context _context) {
		context = _context;
		// Only configures the handler with a name and version; the database file is opened later,
		// in open().
		dbHelper = new DatabaseHandler(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// open the database
	public DataBaseHelper open() throws SQLException {
		// Any failure to open surfaces here as an SQLException; until this succeeds, db is null
		// and every other method fails.
		db = dbHelper.getWritableDatabase();
		// Returns this so construction and opening chain, as in new DataBaseHelper(ctx).open().
		return this;
	}

	// close the database
	public void close() {
		// Requires a prior open(), since db is still null before it.
		db.close();
	}

	// get the instance of database
	public SQLiteDatabase getDatabaseInstance() {
		return db;
	}

	public int getRowCount() {
		// Counts rows by running a full SELECT and reading the cursor's count; an empty user table
		// gives 0.
		String countQuery = "select * from " + TABLE_USER;
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowcount = cursor.getCount();
		cursor.close();
		return rowcount;
	}

	public void deleteUser() {
		// A null where clause deletes every row; the table itself remains.
		db.delete(TABLE_USER, null, null);
	}

	public void deleteStep() {
		db.delete(TABLE_GOAL, null, null);
	}

	public void addGoal(DateInfo dateInfo) {
		// Stamps modified_at as, for example, "yyyy-MM-dd HH:mm:ss" filled with the current local
		// time.
		c = Calendar.getInstance();
		currentDateandTime = sdf.format(c.getTimeInMillis());
		ContentValues values = new ContentValues();
		values.put(KEY_STEPS, dateInfo.getSteps());
		values.put(KEY_CALORIES, dateInfo.getCalories());
		values.put(KEY_DISTANCE, dateInfo.getMiles());
		values.put(KEY_MODIFIED_AT, currentDateandTime);
		// The date column takes the caller's created_at text, not the current time; date lookups
		// later match against this exact text.
		values.put(KEY_DATE, dateInfo.getCreated_at());
		// The id column autoincrements, so any id already held by dateInfo is not stored; insert's
		// returned row id is discarded.
		db.insert(TABLE_GOAL, null, values);
	}

	public int updateGoal(DateInfo dateInfo) {
		// Same pattern as sdf, so both write paths produce timestamps in identical text form.
		currentDateandTime = DateTime.now().toString("yyyy-MM-dd HH:mm:ss");
		ContentValues values = new ContentValues();
		values.put(KEY_STEPS, dateInfo.getSteps());
		values.put(KEY_CALORIES, dateInfo.getCalories());
		values.put(KEY_DISTANCE, dateInfo.getMiles());
		// The date column is left out of values, so an update keeps the row's original date.
		values.put(KEY_MODIFIED_AT, currentDateandTime);
		// updating row
		int i = db.update(TABLE_GOAL, values, KEY_ID + " = ?", new String[] { String.valueOf(dateInfo.getId()) });
		// Logs at error level on every call, even when no row matched.
		Log.e("updateGoal", "success: " + dateInfo.getId());
		return i;

	}


	/**
	 * Only the id of the passed object is used as the lookup key.
	 */
	public DateInfo getDateInfo(DateInfo dateInfo) {
		DateInfo info = new DateInfo();
		Cursor cursor = db.query(TABLE_GOAL, // a. table
				COLUMNS_GOAL, // b. column names
				"id = ?", // c. selections
				new String[] { String.valueOf(dateInfo.getId()) }, // d.selections args
				null, // e. group by
				null, // f. having
				null, // g. order by
				null); // h. limit

		if (cursor != null) {
			cursor.moveToFirst();
		}

		// A missing id skips the mapping and returns a fresh DateInfo with no fields set by this
		// method.
		if (cursor.getCount() > 0) {
			// Columns are read as strings and parsed; a NULL step makes Integer.parseInt throw
			// NumberFormatException, and a NULL float column makes Float.parseFloat throw
			// NullPointerException.
			info.setId((Integer.parseInt(cursor.getString(0))));
			info.setSteps((Integer.parseInt(cursor.getString(1))));
			info.setCalories((Float.parseFloat(cursor.getString(2))));
			info.setMiles((Float.parseFloat(cursor.getString(3))));
			info.setCreated_at((cursor.getString(4)));
		}
		cursor.close();
		return info;

	}

	

	/**
	 * Returns every row whose date exactly equals the argument, or an empty list when none match.
	 */
	public List<DateInfo> getListDateInfoByCurrentDate(String date) {
		List<DateInfo> lstDateInfs = new ArrayList<DateInfo>();
		// 1. build the query
		String query = "SELECT * from " + TABLE_GOAL + " where " + KEY_DATE + " = ?";

		// 2. run the query
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(date) });

		DateInfo info = null;

		if (cursor.moveToFirst()) {
			do {
				info = new DateInfo();
				info.setId((Integer.parseInt(cursor.getString(0))));
				info.setSteps((Integer.parseInt(cursor.getString(1))));
				info.setCalories((Float.parseFloat(cursor.getString(2))));
				info.setMiles((Float.parseFloat(cursor.getString(3))));
				info.setCreated_at((cursor.getString(4)));
				lstDateInfs.add(info);

			} while (cursor.moveToNext());
		}

		cursor.close();
		return lstDateInfs;
	}

	/**
	 * Returns only the first matching row, or null when none match; with no ORDER BY, which
	 * duplicate comes first is not fixed.
	 */
	public DateInfo getDateInfoByCurrentDate(String date) {

		// 1. build the query
		String query = "SELECT * from " + TABLE_GOAL + " where " + KEY_DATE + " = ?";

		// 2. run the query
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(date) });

		DateInfo info = null;

		if (cursor != null && cursor.moveToFirst()) {

			info = new DateInfo();
			info.setId((Integer.parseInt(cursor.getString(0))));
			info.setSteps((Integer.parseInt(cursor.getString(1))));
			info.setCalories((Float.parseFloat(cursor.getString(2))));
			info.setMiles((Float.parseFloat(cursor.getString(3))));
			info.setCreated_at((cursor.getString(4)));

		}
		cursor.close();
		return info;

	}

	/**
	 * Maps every goal row in cursor order; an empty table gives an empty list.
	 */
	public ArrayList<DateInfo> getAllDateInfos() {
		ArrayList<DateInfo> lstDates = new ArrayList<DateInfo>();
		// 1. build the query
		String query = "SELECT * FROM " + TABLE_GOAL;

		// 2. run the query
		Cursor cursor = db.rawQuery(query, null);

		DateInfo dateInfo = null;
		// 3. go over each row, build a date info and add it to list
		if (cursor.moveToFirst()) {
			do {
				dateInfo = new DateInfo();
				dateInfo.setId((Integer.parseInt(cursor.getString(0))));
				dateInfo.setSteps((Integer.parseInt(cursor.getString(1))));
				dateInfo.setCalories((Float.parseFloat(cursor.getString(2))));
				dateInfo.setMiles((Float.parseFloat(cursor.getString(3))));
				dateInfo.setCreated_at((cursor.getString(4)));
				// Add date info to lstDates
				lstDates.add(dateInfo);
			} while (cursor.moveToNext());
		}

		Log.d("getAllDateInfos()", lstDates.toString());
		cursor.close();
		// return lstDates
		return lstDates;
	}

	// delete a goal
	public void deleteGoal(DateInfo dateInfo) {
		// Deletes by id only; a missing id deletes nothing and does not throw.
		db.delete(TABLE_GOAL, KEY_ID + " = ?", new String[] { String.valueOf(dateInfo.getId()) });
		Log.d("deleteBook", dateInfo.toString());
	}

	/**
	 * Folds every goal row into one DateInfo through Plus; an empty table returns a fresh DateInfo
	 * that Plus never touched.
	 */
	public DateInfo getAllDateInfosAllTime() {
		DateInfo dateInfo = null;

		// 1. build the query
		String query = "SELECT * FROM " + TABLE_GOAL;

		// 2. run the query
		Cursor cursor = db.rawQuery(query, null);

		dateInfo = new DateInfo();
		// 3. go over each row and add it to the total

		if (cursor.moveToFirst()) {
			do {
				DateInfo rowInfo = new DateInfo();
				rowInfo.setId((Integer.parseInt(cursor.getString(0))));
				rowInfo.setSteps((Integer.parseInt(cursor.getString(1))));
				rowInfo.setCalories((Float.parseFloat(cursor.getString(2))));
				rowInfo.setMiles((Float.parseFloat(cursor.getString(3))));
				rowInfo.setCreated_at((cursor.getString(4)));
				dateInfo.Plus(rowInfo);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return dateInfo;
	}

	public int getCountGoalRecord() {
		// Same counting approach as getRowCount, applied to the goal table.
		String countQuery = "select * from " + TABLE_GOAL;
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowcount = cursor.getCount();
		cursor.close();
		return rowcount;
	}

}
