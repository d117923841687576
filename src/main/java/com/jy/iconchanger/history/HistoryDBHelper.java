/*
 * Opens history.db through SQLiteOpenHelper at a schema version the caller chooses, creating the
 * history table the first time it opens.
 */
package com.jy.iconchanger.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The shortcuts made so far (history.db): when, the shortcut's intent as a URI, its label, the
 * target app's label and the icon as PNG bytes.
 */
public class HistoryDBHelper extends SQLiteOpenHelper {

	public HistoryDBHelper(Context context, int version) {
		super(context, "history.db", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT stops _id values of deleted rows from being reused; date is TEXT, so
		// sorting follows its string form.
		db.execSQL("create table history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " date TEXT, intent TEXT, name TEXT, app_name TEXT, icon BLOB);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table has had these columns since its first version.
	}
}
