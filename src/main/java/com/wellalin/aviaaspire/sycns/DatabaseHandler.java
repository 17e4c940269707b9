/*
 * Opens an SQLite database whose first creation runs DataBaseHelper's user and goal table
 * statements; on any version change it drops tbl_user and tbl_goal and runs that creation again,
 * so their rows are lost.
 */
package com.wellalin.aviaaspire.sycns;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellalin.aviaaspire.adapters.DataBaseHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

	public DatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DataBaseHelper.CREATE_TABLE_USER);
		db.execSQL(DataBaseHelper.CREATE_TABLE_GOAL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drops come first so the create statements that follow meet no existing tables.
		db.execSQL("DROP TABLE IF EXISTS tbl_user");
		db.execSQL("DROP TABLE IF EXISTS tbl_goal");
		onCreate(db);
	}
}
