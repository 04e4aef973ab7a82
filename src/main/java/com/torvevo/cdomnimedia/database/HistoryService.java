/*
 * Keeps a browsing history of news items in the hisrecord table and rebuilds Content objects from
 * it. It follows the same pattern as the news cache store but also saves and restores section_id.
 * Rows therefore carry six mapped columns: newsid, section_id, title, type, imageurl and
 * introduce. Each call opens a database through its own helper, runs one bound statement and reads
 * rows through a cursor. queryAll gives the twenty newest entries by _id, and the count methods
 * report how many history rows a newsid has, or how many there are in total.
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

public class HistoryService {
    /**
     * Created once per service. The helper's constructor opens a writable database, and each
     * method below requests one again.
     */
    private SQLiteOpenHelper dbHelper;

    public HistoryService(Context context) {
        dbHelper = new SQLiteOpenHelper(context);
    }

    /**
     * 插入一条浏览记录
     * 
     * @param content
     */
    public void insert(Content content) throws Exception {
        Log.d("insert", "数据库插入操作");
        // section_id is written alongside the other fields, and every read method below maps it
        // back, so a round trip keeps it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("newsid", content.getId());
        values.put("section_id", content.getSection_id());
        values.put("title", content.getTitle());
        values.put("type", content.getType());
        values.put("imageurl", content.getImg_url());
        values.put("introduce", content.getIntroduce());
        // The row id returned by insert (-1 on failure) is not used. Nothing here checks whether
        // this newsid is already in the history; getCountByNewsId reports that.
        db.insert("hisrecord", null, values);
        Log.d("lala", "插入完毕了");
        db.close();
    }

    /**
     * 根据新闻id删除浏览记录
     * 
     * @param newsId
     * @throws Exception
     */
    public void deleteByContentID(Integer newsId) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from hisrecord where newsid = ?";
        // Removes every history row for the newsid, not only the latest one.
        Object[] obj = { newsId };
        db.execSQL(sql, obj);
    }

    /**
     * 根据类型删除浏览记录
     * 
     * @param type
     * @throws Exception
     */
    public void deleteByContentType(Integer type) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from hisrecord where type = ?";
        Object[] obj = { type };
        db.execSQL(sql, obj);
    }

    /**
     * 删除全部浏览记录
     * 
     * @throws Exception
     */
    public void deleteAll() throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Clears all history rows while the table itself stays.
        String sql = "delete from hisrecord";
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
        String sql = "select * from hisrecord where newsid = ?";
        // A null newsId fails here with NullPointerException.
        String[] strArr = { newsId.toString() };
        Cursor cursor = db.rawQuery(sql, strArr);
        Content content;
        // getCount tells whether anything matched. Only the first row is mapped, and a null return
        // means the item has no history entry.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            content = new Content();
            int id = cursor.getInt(cursor.getColumnIndex("newsid")); // 新闻id
            content.setId(id);
            int section_id = cursor.getInt(cursor
                    .getColumnIndex("section_id")); // section_id
            content.setSection_id(section_id);
            String title = cursor.getString(cursor.getColumnIndex("title")); // 标题
            content.setTitle(title);
            int type = cursor.getInt(cursor.getColumnIndex("type")); // 新闻类型id
            content.setType(type);
            String url = cursor
                    .getString(cursor.getColumnIndex("imageurl")); 
            content.setImg_url(url);
            String introduce = cursor.getString(cursor
                    .getColumnIndex("introduce")); // 介绍
            content.setIntroduce(introduce);

            cursor.close();
            db.close();
            return content;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * 获取最近的20条浏览记录
     * 
     * @return
     */
    public List<Content> queryAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Newest first by _id, capped at 20: with 30 rows stored, the 20 with the highest _id
        // values are returned, and older entries stay in the table without being listed.
        String sql = "select * from hisrecord order by _id desc limit 20";
        Cursor cursor = db.rawQuery(sql, null);
        Content content;
        List<Content> contentList = new ArrayList<Content>();
        while (cursor.moveToNext()) {
            content = new Content();
            int id = cursor.getInt(cursor.getColumnIndex("newsid")); // 新闻id
            content.setId(id);
            int section_id = cursor.getInt(cursor
                    .getColumnIndex("section_id")); // section_id
            content.setSection_id(section_id);
            String title = cursor.getString(cursor.getColumnIndex("title")); // 标题
            content.setTitle(title);
            int type = cursor.getInt(cursor.getColumnIndex("type")); // 新闻类型id
            content.setType(type);
            String url = cursor
                    .getString(cursor.getColumnIndex("imageurl")); 
            content.setImg_url(url);
            String introduce = cursor.getString(cursor
                    .getColumnIndex("introduce")); // 介绍
            content.setIntroduce(introduce);
            contentList.add(content);
        }
        cursor.close();
        db.close();
        return contentList;
    }

    /**
     * 返回相关新闻的浏览记录数
     * 
     * @param newsId
     * @return
     */
    public long getCountByNewsId(Integer newsId) {
        String sql = "select count(*) from hisrecord where newsid=?";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // count(*) returns one row, so moveToNext lands on it and getLong(0) is the number of
        // times this newsid was recorded, or 0 if never.
        Cursor cursor = db.rawQuery(sql, new String[] { newsId.toString() });
        cursor.moveToNext();
        long count = cursor.getLong(0);
        cursor.close();
        db.close();
        return count;
    }
	/*
	 * 根据type查找content列表
	 * */
	public List<Content> queryByListContentByType(Integer typeId)
			throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from hisrecord where type = ?";
		String[] strArr = { typeId.toString() };
		// Returns every history row of this type in whatever order the query gives, with no 20-row
		// cap.
		Cursor cursor = db.rawQuery(sql, strArr);
		List<Content> mLits = new ArrayList<Content>();
		if (cursor != null) {
			Content content;
			// An empty result leaves the list empty, so this method returns a list rather than
			// null.
			while (cursor.moveToNext()) {
				content = new Content();
				int id = cursor.getInt(cursor.getColumnIndex("newsid")); // 新闻id
				content.setId(id);
                int section_id = cursor.getInt(cursor
                        .getColumnIndex("section_id")); // section_id
                content.setSection_id(section_id);
                String title = cursor.getString(cursor.getColumnIndex("title")); // 标题
                content.setTitle(title);
                int type = cursor.getInt(cursor.getColumnIndex("type")); // 新闻类型id
                content.setType(type);
                String url = cursor
                        .getString(cursor.getColumnIndex("imageurl")); 
                content.setImg_url(url);
                String introduce = cursor.getString(cursor
                        .getColumnIndex("introduce")); // 介绍
                content.setIntroduce(introduce);
				mLits.add(content);
			}
		}
		cursor.close();
		db.close();
		return mLits;
	}
    /**
     * 返回浏览记录总数
     * 
     * @return
     */
    public long getCount() {
        String sql = "select count(*) from hisrecord";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        // Reads the single count(*) row, which is 0 when the history is empty.
        cursor.moveToNext();
        long count = cursor.getLong(0);
        cursor.close();
        db.close();
        return count;
    }
}
