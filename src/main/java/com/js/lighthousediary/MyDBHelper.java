/*
 * Opens the diary database through SQLiteOpenHelper, which calls onCreate to build the single
 * table the first time a connection to a new file is requested.
 */
package com.js.lighthousediary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the diary database. Its table "today" keeps the column order that the screens read by
 * position: 0 _id, 1 title, 2 date, 3 time, 4 memo.
 */
public class MyDBHelper extends SQLiteOpenHelper {

	public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because _id is INTEGER PRIMARY KEY, inserting null assigns the next row number, starting
		// at 1 in an empty table.
		db.execSQL("CREATE TABLE today (_id INTEGER PRIMARY KEY, title TEXT, date TEXT, time TEXT, memo TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
