/*
 * Holds the schema of the main database as a single static method that issues one CREATE TABLE per
 * stored feature. Because every statement is guarded, repeated calls are harmless and keep
 * existing rows. IF NOT EXISTS never alters a table, so a column added here only reaches existing
 * installs if that table is dropped before this runs.
 */
package com.torvevo.cdomnimedia.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 建表。用IF NOT EXISTS, 因为onUpgrade只删除部分表后再调用这里。
 * 编号列用INTEGER, 这样以字符串绑定的"5"也能匹配5。
 */
public class Tables {
	/** 只在onUpgrade中删除, 没有代码读写它, 故不建表 */
	public static final String TABLE_WEATHER = "weather";

	/**
	 * The database must be writable. Nothing here catches SQLException, so a failing statement
	 * stops all the statements after it.
	 */
	public static void createTable(SQLiteDatabase db) {
		// 收藏 (ContentService)
		db.execSQL("CREATE TABLE IF NOT EXISTS cdtvnews (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "newsid INTEGER, title TEXT, type INTEGER, imageurl TEXT, introduce TEXT)");
		// 浏览记录 (HistoryService)
		db.execSQL("CREATE TABLE IF NOT EXISTS hisrecord (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "newsid INTEGER, section_id INTEGER, title TEXT, type INTEGER, imageurl TEXT, introduce TEXT)");
		// 地产浏览记录 (HouseHistoryService) 和地产收藏 (HouseService)
		String houseColumns = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, houseid INTEGER, title TEXT, "
				+ "img TEXT, bigimg TEXT, longitude REAL, latitude REAL, intro TEXT, telephone TEXT, "
				+ "price TEXT, state INTEGER, type INTEGER)";
		// Both house tables share one column string, so a change to houseColumns alters history
		// and favorites together. Only longitude and latitude are REAL, and price is TEXT.
		db.execSQL("CREATE TABLE IF NOT EXISTS househisrecord" + houseColumns);
		db.execSQL("CREATE TABLE IF NOT EXISTS house" + houseColumns);
		// 正当收藏和电视、广播收藏 (FavoriteHandler)
		db.execSQL("CREATE TABLE IF NOT EXISTS zhengdang_favorite (id INTEGER, item_id INTEGER, "
				+ "img_url TEXT, content TEXT, type INTEGER)");
		// Neither this table nor the other favorite tables declares a key, so the schema itself
		// does not reject duplicate rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS tvlive_favorite (id INTEGER, channel_name TEXT, type INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS tvbd_favorite (id INTEGER, channel_name TEXT, type INTEGER)");
		// 频道排序 (ChannelHandler)
		db.execSQL("CREATE TABLE IF NOT EXISTS channelInfo (mineSort INTEGER, type INTEGER, "
				+ "editable INTEGER, sortable INTEGER)");
		// 已投票 (ZjgUserVoteDAO)
		db.execSQL("CREATE TABLE IF NOT EXISTS user_vote (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "id INTEGER, voteid TEXT, total INTEGER)");
	}
}
