/*
 * Stores news items as rows of the cdtvnews table and reads them back as Content objects. Each
 * method opens a database through the helper built in the constructor and runs one statement with
 * bound arguments. It then maps the newsid, title, type, imageurl and introduce columns to and
 * from Content. Lookups go by newsid or type, and queryAll returns the newest twenty rows by _id.
 * The count methods let a caller see whether a newsid is already stored before inserting.
 */
package com.torvevo.cdomnimedia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvevo.cdomnimedia.bean.Content;

import java.util.ArrayList;
import java.util.List;

public class ContentService {
	/**
	 * There is one helper per service. Its constructor already opens a writable database, and each
	 * method here asks it for a database again.
	 */
	private SQLiteOpenHelper dbHelper;

	public ContentService(Context context) {
		dbHelper = new SQLiteOpenHelper(context);
	}

	/**
	 * 插入一条记录
	 * 
	 * @param content
	 */
	public void insert(Content content) throws Exception {
		Log.d("insert", "数据库插入操作");
		// Writes the same five columns that the query methods read back, so a Content saved here
		// comes back with id, title, type, image URL and introduction filled.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("newsid", content.getId());
		values.put("title", content.getTitle());
		values.put("type", content.getType());
		values.put("imageurl", content.getImg_url());
		System.out.println("----"+content.getIntroduce());
		values.put("introduce", content.getIntroduce());
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, rather than throwing; no
		// check is made here for a row that already has this newsid.
		db.insert("cdtvnews", null, values);
		Log.d("lala", "插入完毕了");
		db.close();
	}

	/**
	 * 根据新闻id删除item
	 * 
	 * @param newsId
	 * @throws Exception
	 */
	public void deleteByContentID(Integer newsId) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from cdtvnews where newsid = ?";
		// newsId is bound to the placeholder rather than spliced into the SQL text, and every row
		// with that newsid is removed.
		Object[] obj = { newsId };
		db.execSQL(sql, obj);
	}

	/**
	 * 根据类型删除item
	 * 
	 * @param type
	 * @throws Exception
	 */
	public void deleteByContentType(Integer type) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from cdtvnews where type = ?";
		Object[] obj = { type };
		db.execSQL(sql, obj);
	}

	/**
	 * 删除全部项
	 * 
	 * @throws Exception
	 */
	public void deleteAll() throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Empties the table but keeps it, so later inserts work without recreating it.
		String sql = "delete from cdtvnews";
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 根据键查找content
	 * 
	 * @param newsId
	 * @return content
	 * @throws Exception
	 */
	public Content queryByContentID(Integer newsId) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from cdtvnews where newsid = ?";
		// A null newsId throws NullPointerException here, before any query runs.
		String[] strArr = { newsId.toString() };
		Cursor cursor = db.rawQuery(sql, strArr);
		// When several rows share a newsid, only the first the cursor returns is mapped; when none
		// match, the method returns null.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			Content content = new Content();
			int id = cursor.getInt(cursor.getColumnIndex("newsid")); // 新闻id
			content.setId(id);
			String title = cursor.getString(cursor.getColumnIndex("title")); // 标题
			content.setTitle(title);
			int type = cursor.getInt(cursor.getColumnIndex("type")); // 新闻类型id
			content.setType(type);
			String url = cursor.getString(cursor.getColumnIndex("imageurl")); // 图片地址
			content.setImg_url(url);
			String introduce = cursor.getString(cursor.getColumnIndex("introduce")); // 介绍
			content.setIntroduce(introduce);
			cursor.close();
			db.close();
			return content;
		}
		cursor.close();
		db.close();
		return null;
	}
	/*
	 * 根据type查找content列表
	 * */
	public List<Content> queryByListContentByType(Integer typeId)
			throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from cdtvnews where type = ?";
		String[] strArr = { typeId.toString() };
		Cursor cursor = db.rawQuery(sql, strArr);
		List<Content> mLits = new ArrayList<Content>();
		if (cursor != null) {
			Content content;
			// moveToNext starts before the first row, so each match is visited once; no matches
			// gives an empty list, not null.
			while (cursor.moveToNext()) {
				content = new Content();
				int id = cursor.getInt(cursor.getColumnIndex("newsid")); // 新闻id
				content.setId(id);
				String title = cursor.getString(cursor.getColumnIndex("title")); // 标题
				content.setTitle(title);
				int type = cursor.getInt(cursor.getColumnIndex("type")); // 新闻类型id
				content.setType(type);
				String url = cursor.getString(cursor.getColumnIndex("imageurl")); // 图片地址
				content.setImg_url(url);
				String introduce = cursor.getString(cursor.getColumnIndex("introduce")); // 介绍
				content.setIntroduce(introduce);
				mLits.add(content);
			}
		}
		cursor.close();
		db.close();
		return mLits;
	}
	/**
	 * 获取最近的20条记录
	 * 
	 * @return
	 */
	public List<Content> queryAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns at most 20 rows, highest _id first: with _id values 1 to 25 stored, rows 25 down
		// to 6 come back.
		String sql = "select * from cdtvnews order by _id desc limit 20";
		Cursor cursor = db.rawQuery(sql, null);
		Content content;
		List<Content> contentList = new ArrayList<Content>();
		while (cursor.moveToNext()) {
			content = new Content();
			int id = cursor.getInt(cursor.getColumnIndex("newsid")); // 新闻id
			content.setId(id);
			String title = cursor.getString(cursor.getColumnIndex("title")); // 标题
			content.setTitle(title);
			int type = cursor.getInt(cursor.getColumnIndex("type")); // 新闻类型id
			content.setType(type);
			String url = cursor.getString(cursor.getColumnIndex("imageurl")); 
			content.setImg_url(url);
			String introduce = cursor.getString(cursor.getColumnIndex("introduce")); // 介绍
			content.setIntroduce(introduce);
			contentList.add(content);
		}
		cursor.close();
		db.close();
		return contentList;
	}

	public long getCountByNewsId(Integer newsId) {
		String sql = "select count(*) from cdtvnews where newsid=?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { newsId.toString() });
		// count(*) yields exactly one row, so moveToNext lands on it and column 0 holds the total,
		// which is 0 when nothing matches.
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}

	public long getCount() {
		String sql = "select count(*) from cdtvnews";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}
}
