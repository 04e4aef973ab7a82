/*
 * Stores and reads three favorite lists, each in its own SQLite table: zhengdang_favorite holds
 * Content items, while tvlive_favorite and tvbd_favorite hold Channel items. Every method is
 * static and fetches the shared helper from MyApplication on each call, so the class keeps no
 * state of its own. Each table has an add, a remove by id, a lookup that counts rows with a
 * matching id, and a read of all rows back into beans. Each add writes a fixed type string for its
 * table ('3', '7' or '9'), and the readers copy it into the bean's type. deleteAll empties only
 * zhengdang_favorite.
 */
package com.torvevo.cdomnimedia.handle;

import android.database.Cursor;

import com.torvevo.cdomnimedia.app.MyApplication;
import com.torvevo.cdomnimedia.bean.Channel;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.database.SQLiteOpenHelper;

import java.util.ArrayList;

public class FavoriteHandler {

	/**
	 * 添加正当收藏
	 * 
	 * @param liveChannel
	 */
	public static void addZDFavourite(Content liveChannel) {
		// A null item is ignored without error, here and in every add, remove and lookup method
		// below.
		if (liveChannel != null) {
			// The id is spliced into the SQL text, while the other three values are bound through
			// the ? placeholders in order: section id, image url, title, which land in item_id,
			// img_url and content. For a Content with id 42 the statement reads "...
			// values(42,?,?,?,'3')". No check for an existing row is made here; isZDFavorite is
			// the lookup for that.
			String sql = "insert into zhengdang_favorite(id,item_id,img_url,content,type) values("
					+ liveChannel.getId()
					+ ",?,?,?"
					+ "," + "'3'" + ")";

			SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
			database.getDatabase().execSQL(sql, new Object[] { liveChannel.getSection_id(),
					liveChannel.getImg_url(), liveChannel.getTitle() });
		}
	}

	/**
	 * 删除正当中单条纪录
	 * 
	 * @param liveChannel
	 */
	public static void removeZDFavorite(Content liveChannel) {
		if (liveChannel != null) {
			// Deletes all rows whose id equals the item's id; an id that is not stored deletes
			// nothing and raises no error.
			String sql = "delete from zhengdang_favorite where id="
					+ liveChannel.getId();
			SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
			database.getDatabase().execSQL(sql);
		}
	}

	/**
	 * 清空正当数据
	 * 
	 * @throws Exception
	 */
	public static void deleteAll() throws Exception {
		SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
		// Only the Content favorites are cleared; tvlive_favorite and tvbd_favorite keep their
		// rows.
		String sql = "delete from zhengdang_favorite";
		database.getDatabase().execSQL(sql);
	}

	/**
	 * 是否是正当收藏
	 * 
	 * @param liveChannel
	 * @return
	 */
	public static boolean isZDFavorite(Content liveChannel) {
		boolean isFavourite = false;
		if (liveChannel != null) {
			SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
			String sql = "select count(*) from zhengdang_favorite where id="
					+ liveChannel.getId();
			// count(*) always yields exactly one row, so moveToNext needs no check and column 0
			// holds the number of matching rows; any count above zero means the item is a
			// favorite. This lookup opens the helper through getWritableDatabase, while the other
			// methods use getDatabase.
			Cursor cursor = database.getWritableDatabase().rawQuery(sql, null);
			cursor.moveToNext();
			int count = (int) cursor.getLong(0);
			cursor.close();
			if (count > 0) {
				isFavourite = true;
			}
		}
		return isFavourite;
	}

	/**
	 * 正当收藏纪录
	 * 
	 * @return
	 */
	public static ArrayList<Content> getMyLiveChannel() {
		SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
		String sql = "select * from zhengdang_favorite";
		ArrayList<Content> favourites = new ArrayList<Content>();
		// Rows come back in the table's own order with no sorting. Each column is found by name,
		// so the column order of select * does not matter. An empty table gives an empty list,
		// never null.
		Cursor cursor = database.getDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Content liveChannel = new Content();
			liveChannel.setId(cursor.getInt(cursor.getColumnIndex("id")));
			// item_id maps back to the section id and content maps back to the title, mirroring
			// the column choice in addZDFavourite.
			liveChannel.setSection_id(cursor.getString(cursor
					.getColumnIndex("item_id")));
			liveChannel.setImg_url(cursor.getString(cursor
					.getColumnIndex("img_url")));
			liveChannel.setTitle(cursor.getString(cursor
					.getColumnIndex("content")));
			// type holds the '3' literal written by addZDFavourite.
			liveChannel.setType(cursor.getString(cursor.getColumnIndex("type")));
			favourites.add(liveChannel);
		}
		return favourites;
	}
	
	
	
	/**
	 * 添加我的电视收藏
	 * 
	 * @param liveChannel
	 */
	public static void addTVFavourite(Channel liveChannel) {
		if (liveChannel != null) {
			// Same pattern as addZDFavourite: the channel id is spliced into the text, only the
			// name is bound, and the type is fixed at '7'. For channel id 5 the statement reads
			// "... values(5,?,'7')".
			String sql = "insert into tvlive_favorite(id,channel_name,type ) values("
					+ liveChannel.getChannelId()
					+ ",?" + "," + "'7'" + ")";

			SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
			database.getDatabase().execSQL(sql, new Object[] { liveChannel.getChannelName() });
		}
	}

	/**
	 * 删除我的电视收藏中单条纪录
	 * 
	 * @param liveChannel
	 */
	public static void removeTVFavorite(Channel liveChannel) {
		if (liveChannel != null) {
			// Rows are matched on the channel id, not on the name.
			String sql = "delete from tvlive_favorite where id="
					+ liveChannel.getChannelId();
			SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
			database.getDatabase().execSQL(sql);
		}
	}


	/**
	 * 是否是我的电视收藏
	 * 
	 * @param liveChannel
	 * @return
	 */
	public static boolean isTVFavorite(Channel liveChannel) {
		boolean isFavourite = false;
		if (liveChannel != null) {
			SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
			String sql = "select count(*) from tvlive_favorite where id="
					+ liveChannel.getChannelId();
			// Same single-row count as isZDFavorite, keyed on the channel id in tvlive_favorite.
			Cursor cursor = database.getWritableDatabase().rawQuery(sql, null);
			cursor.moveToNext();
			int count = (int) cursor.getLong(0);
			cursor.close();
			if (count > 0) {
				isFavourite = true;
			}
		}
		return isFavourite;
	}

	/**
	 * 我的电视收藏纪录
	 * 
	 * @return
	 */
	public static ArrayList<Channel> getMyTVLiveChannel() {
		SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
		String sql = "select * from tvlive_favorite";
		ArrayList<Channel> favourites = new ArrayList<Channel>();
		// Each row is mapped back to a Channel with its id, name and stored type '7'; an empty
		// table gives an empty list.
		Cursor cursor = database.getDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Channel liveChannel = new Channel();
			liveChannel.setChannelId(cursor.getInt(cursor.getColumnIndex("id")));
			liveChannel.setChannelName(cursor.getString(cursor.getColumnIndex("channel_name")));
			liveChannel.setType(cursor.getString(cursor.getColumnIndex("type")));
			favourites.add(liveChannel);
		}
		return favourites;
	}
	
	
	

	/**
	 * 添加tvbd收藏
	 * 
	 * @param liveChannel
	 */
	public static void addBDFavourite(Channel liveChannel) {
		if (liveChannel != null) {
			// Same layout as addTVFavourite but writes to tvbd_favorite with type '9'. The two
			// channel lists are separate tables, so one channel id can be in both.
			String sql = "insert into tvbd_favorite(id,channel_name,type ) values("
					+ liveChannel.getChannelId()
					+ ",?" + "," + "'9'" + ")";

			SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
			database.getDatabase().execSQL(sql, new Object[] { liveChannel.getChannelName() });
		}
	}

	/**
	 * 删除tvbd收藏中单条纪录
	 * 
	 * @param liveChannel
	 */
	public static void removeBDFavorite(Channel liveChannel) {
		if (liveChannel != null) {
			// Removes the channel only from tvbd_favorite; its entry in tvlive_favorite, if any,
			// stays.
			String sql = "delete from tvbd_favorite where id="
					+ liveChannel.getChannelId();
			SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
			database.getDatabase().execSQL(sql);
		}
	}


	/**
	 * 是否是tvbd收藏
	 * 
	 * @param liveChannel
	 * @return
	 */
	public static boolean isBDFavorite(Channel liveChannel) {
		boolean isFavourite = false;
		if (liveChannel != null) {
			SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
			String sql = "select count(*) from tvbd_favorite where id="
					+ liveChannel.getChannelId();
			// Same single-row count as isTVFavorite, but run against tvbd_favorite.
			Cursor cursor = database.getWritableDatabase().rawQuery(sql, null);
			cursor.moveToNext();
			int count = (int) cursor.getLong(0);
			cursor.close();
			if (count > 0) {
				isFavourite = true;
			}
		}
		return isFavourite;
	}

	/**
	 * tvbd收藏纪录
	 * 
	 * @return
	 */
	public static ArrayList<Channel> getMyBDLiveChannel() {
		SQLiteOpenHelper database = MyApplication.getDatabaseHelper();
		String sql = "select * from tvbd_favorite";
		ArrayList<Channel> favourites = new ArrayList<Channel>();
		// Maps rows the same way as getMyTVLiveChannel, so the bean's type reads '9' here.
		Cursor cursor = database.getDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Channel liveChannel = new Channel();
			liveChannel.setChannelId(cursor.getInt(cursor.getColumnIndex("id")));
			liveChannel.setChannelName(cursor.getString(cursor.getColumnIndex("channel_name")));
			liveChannel.setType(cursor.getString(cursor.getColumnIndex("type")));
			favourites.add(liveChannel);
		}
		return favourites;
	}
}
