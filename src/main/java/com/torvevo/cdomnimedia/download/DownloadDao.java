/*
 * Stores download tasks in their own database, download.db, and turns rows into DownloadInfo
 * objects and back. saveInfo writes every field and takes the new row id as the task id.
 * updateInfo and delete later find the row through that id. Every method is synchronized on the
 * shared instance, so calls from the download worker thread and the main thread run one at a time.
 */
package com.torvevo.cdomnimedia.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务表(download.db), 每个应用一个实例
 */
public class DownloadDao extends SQLiteOpenHelper {
	private static final String TABLE = "download_info";
	private static DownloadDao instance;
	private Context context;

	private DownloadDao(Context context) {
		// Schema version 1 goes with an empty onUpgrade, so raising this number without adding
		// upgrade code leaves the existing table untouched.
		super(context, "download.db", null, 1);
		this.context = context;
	}

	public static synchronized DownloadDao getInstance(Context context) {
		Context app = context.getApplicationContext();
		// The instance is rebuilt only when the application context differs from the stored one.
		// Because the stored context is always the application context, one process normally keeps
		// a single helper.
		if (instance == null || instance.context != app) {
			instance = new DownloadDao(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, name TEXT, "
				+ "img_url TEXT, path TEXT, start_pos INTEGER, end_pos INTEGER, state INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 该地址还没有下载记录(可以新建下载)时为true
	 */
	public synchronized boolean hasNoInfo(String url) {
		// A count(*) query always yields exactly one row, so moveToFirst needs no result check
		// before getInt(0).
		Cursor cursor = getReadableDatabase().rawQuery("select count(*) from " + TABLE + " where url=?",
				new String[] { url });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count == 0;
	}

	public synchronized void saveInfo(DownloadInfo info) {
		// values() supplies only progress and state. The identifying fields are added here alone,
		// because updateInfo never rewrites them.
		ContentValues values = values(info);
		values.put("url", info.getUrl());
		values.put("name", info.getName());
		values.put("img_url", info.getpImgUrl());
		values.put("path", info.getLocalPath());
		// insert returns the new row id, or -1 on failure, and that value becomes the task id. The
		// cast to int relies on row ids staying within int range.
		info.setTaskId((int) getWritableDatabase().insert(TABLE, null, values));
	}

	public synchronized void updateInfo(DownloadInfo info) {
		// Matches on _id, so the info must first come from saveInfo or getInfos. Only start_pos,
		// end_pos and state are rewritten.
		getWritableDatabase().update(TABLE, values(info), "_id=?", new String[] { String.valueOf(info.getTaskId()) });
	}

	public synchronized void delete(DownloadInfo info) {
		getWritableDatabase().delete(TABLE, "_id=?", new String[] { String.valueOf(info.getTaskId()) });
	}

	/**
	 * 已完成(finished)或未完成的任务, 按加入的先后
	 */
	public synchronized List<DownloadInfo> getInfos(boolean finished) {
		// finished=true selects state 500. finished=false selects every other state, including
		// error, waiting, loading and paused. Rows come back in insertion order through _id.
		Cursor cursor = getReadableDatabase().rawQuery("select * from " + TABLE + " where state"
				+ (finished ? "=" : "<>") + "? order by _id", new String[] { String.valueOf(DownloadInfo.STATE_FINISHED) });
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		while (cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			// Columns are looked up by name, so the physical column order of the table does not
			// matter here.
			info.setTaskId(cursor.getInt(cursor.getColumnIndex("_id")));
			info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setpImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
			info.setLocalPath(cursor.getString(cursor.getColumnIndex("path")));
			info.setStartPos(cursor.getLong(cursor.getColumnIndex("start_pos")));
			info.setEndPos(cursor.getLong(cursor.getColumnIndex("end_pos")));
			info.setState(cursor.getInt(cursor.getColumnIndex("state")));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	private ContentValues values(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("start_pos", info.getStartPos());
		values.put("end_pos", info.getEndPos());
		values.put("state", info.getState());
		return values;
	}
}
