/*
 * Opens the app's SQLite database and creates its single URL table on first use. When the stored
 * version is lower than the version passed in, onUpgrade drops that table and rebuilds it empty,
 * so saved rows do not survive an upgrade.
 */
package com.ixrirel.mobile.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	private final String TAG = "DatabaseHelper";
	private static final String DATABASE_NAME = "IxriRel.db";
	/**
	 * Raising this number makes the next open call onUpgrade, which deletes every stored URL.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Used as the table name, both in the create statement and in the drop.
	 */
	public static final String URL_KEYWORD = "BASIC_URL";
	// 建立 BASIC_URL 表
	private final String CREATE_BASIC_URL_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ URL_KEYWORD
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,url text )";
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * Lets a caller choose the file name and version; a higher version here triggers the same
	 * drop-and-recreate path.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	private void deleteTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + URL_KEYWORD);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e(TAG, "onCreate");
		db.execSQL(CREATE_BASIC_URL_TABLE_SQL);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, "onUpgrade");
		// Dropping first is required because the create statement uses IF NOT EXISTS and would
		// otherwise keep the old table as it is.
		deleteTable(db);
		onCreate(db);
	}
}
