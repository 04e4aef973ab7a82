/*
 * Opens the SQLite file named by DATABASE_NAME and calls Tables.createTable when it is first
 * created. On a version change it drops the seven listed tables and rebuilds them. The constructor
 * opens a writable database straight away and only prints any error.
 */
package com.torvevo.cdomnimedia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {
	public static String DATABASE_NAME = "cdomnimedia_database.db";
	public static int DATABASE_VERSION = 5;
	private SQLiteDatabase database;

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public SQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		try {
			this.database = this.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Tables.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Stored rows in these tables are discarded on upgrade, not migrated.
		db.execSQL("drop table if exists user_vote");
		db.execSQL("drop table if exists " + Tables.TABLE_WEATHER);
		db.execSQL("drop table if exists cdtvnews");
		db.execSQL("drop table if exists hisrecord");
		db.execSQL("DROP TABLE IF EXISTS house");
		db.execSQL("DROP TABLE IF EXISTS zhengdang_favorite");
		db.execSQL("drop table if exists househisrecord");
		onCreate(db);
	}

}
