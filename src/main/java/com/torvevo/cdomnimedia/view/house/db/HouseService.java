/*
 * Stores favourite houses in the house table through the app's SQLiteOpenHelper. Every method
 * opens its own database handle, runs one statement or query and closes the handle before
 * returning, so no connection is held between calls. insert and queryAll map the same columns in
 * both directions, except that type is written as a constant and only read back from the table.
 */
package com.torvevo.cdomnimedia.view.house.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.cdomnimedia.database.SQLiteOpenHelper;
import com.torvevo.cdomnimedia.view.house.bean.House;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘收藏, 表house
 */
public class HouseService {
	private SQLiteOpenHelper dbhelper;

	public HouseService(Context context) {
		dbhelper = new SQLiteOpenHelper(context);
	}

	public void insert(House house) throws Exception {
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		// Values line up by position with the column list below, so longitude comes before
		// latitude here. The trailing 8 is written into type for every stored house.
		Object[] obj = { house.getId(), house.getTitle(), house.getImg(),
				house.getBigimg(), house.getLongitude(), house.getLatitude(),
				house.getIntro(), house.getTelephone(), house.getPrice(),
				house.getState(), 8 };
		dbw.execSQL(
				"insert into house (houseid,title,img,bigimg,longitude,latitude,intro,telephone,price,state,type) values(?,?,?,?,?,?,?,?,?,?,?)",
				obj);
		dbw.close();
	}

	public void delteByHouseId(Integer houseId) throws Exception {
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		dbw.execSQL("delete from house where houseid=?", new Object[] { houseId });
		dbw.close();
	}

	public void deleteAll() throws Exception {
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		dbw.execSQL("delete from house");
		dbw.close();
	}

	public long getCountByHouseId(Integer houseId) {
		SQLiteDatabase dbr = dbhelper.getReadableDatabase();
		// count(*) always yields exactly one row, so a single moveToNext is enough. A result above
		// zero means this house id is already stored.
		Cursor cursor = dbr.rawQuery("select count(*) from house where houseid=?",
				new String[] { houseId.toString() });
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		dbr.close();
		return count;
	}

	/**
	 * 全部收藏, 最近收藏的在前
	 */
	public List<House> queryAll() {
		SQLiteDatabase dbr = dbhelper.getReadableDatabase();
		Cursor cursor = dbr.rawQuery("select * from house order by _id desc", null);
		List<House> list = new ArrayList<House>();
		while (cursor.moveToNext()) {
			House house = new House();
			// Columns are looked up by name, so the physical column order of the table does not
			// affect reading.
			house.setId(cursor.getString(cursor.getColumnIndex("houseid")));
			house.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			house.setImg(cursor.getString(cursor.getColumnIndex("img")));
			house.setBigimg(cursor.getString(cursor.getColumnIndex("bigimg")));
			house.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
			house.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
			house.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
			house.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
			house.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			house.setState(cursor.getInt(cursor.getColumnIndex("state")));
			house.setType(cursor.getInt(cursor.getColumnIndex("type")));
			list.add(house);
		}
		cursor.close();
		dbr.close();
		return list;
	}
}
