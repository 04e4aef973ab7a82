/*
 * Records viewed property listings in the househisrecord table and reads them back. insert writes
 * a House's fields with a fixed type value of 8, and queryByHouseId rebuilds a single House.
 * queryAll wraps each of the twenty newest rows in a Content that carries the id, title, image and
 * type plus the full House, so listings can sit in a Content list. getCountByHouseId and
 * delteByHouseId work on the houseid column.
 */
package com.torvevo.cdomnimedia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.view.house.bean.House;

import java.util.ArrayList;
import java.util.List;

public class HouseHistoryService {
    /**
     * Per-service helper; its constructor already opens a writable database.
     */
    private SQLiteOpenHelper dbhelper;

    public HouseHistoryService(Context context) {
        dbhelper = new SQLiteOpenHelper(context);
    }

    /**
     * 插入地产浏览记录
     * 
     * @param house
     * @throws Exception
     */
    public void insert(House house) throws Exception {
        SQLiteDatabase dbw = dbhelper.getWritableDatabase();
        // Values are bound in the same order as the column list in the statement below. The last
        // one puts 8 into type for every row this method writes, and queryByHouseId and queryAll
        // read that type back into House.
        Object[] obj = { house.getId(), house.getTitle(), house.getImg(),
                house.getBigimg(), house.getLongitude(), house.getLatitude(),
                house.getIntro(), house.getTelephone(), house.getPrice(),
                house.getState(), 8 };
        // execSQL returns nothing, so a failure surfaces as an SQLException rather than as a
        // return code.
        dbw.execSQL(
                "insert into househisrecord (houseid,title,img,bigimg,longitude,latitude,intro,telephone,price,state,type) values(?,?,?,?,?,?,?,?,?,?,?)",
                obj);
        dbw.close();
    }

    /**
     * 根据HouseId删除地产浏览记录
     * 
     * @param houseId
     * @throws Exception
     */
    public void delteByHouseId(Integer houseId) throws Exception {
        SQLiteDatabase dbw = dbhelper.getWritableDatabase();
        String sql = "delete from househisrecord where houseid=?";
        // Removes all history rows for the house, however many times it was inserted.
        Object[] obj = { houseId };
        dbw.execSQL(sql, obj);
        dbw.close();
    }

    /**
     * 删除全部地产浏览记录
     * 
     * @throws Exception
     */
    public void deleteAll() throws Exception {
        SQLiteDatabase dbw = dbhelper.getWritableDatabase();
        String sql = "delete from househisrecord";
        dbw.execSQL(sql);
        dbw.close();
    }

    /**
     * 根据HouseId查询地产浏览记录
     * 
     * @param houseId
     * @return house
     * @throws Exception
     */
    public House queryByHouseId(Integer houseId) throws Exception {
        SQLiteDatabase dbr = dbhelper.getWritableDatabase();
        String sql = "select * from househisrecord where houseid=?";
        // houseId is sent as a string, and a null houseId throws NullPointerException here.
        String[] strArr = { houseId.toString() };
        Cursor cursor = dbr.rawQuery(sql, strArr);
        House house;
        // Only the first matching row is used, and no match gives null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            house = new House();
            // houseid is read as a string and longitude and latitude as doubles, matching the
            // House setters.
            house.setId(cursor.getString(cursor.getColumnIndex("houseid")));
            house.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            house.setImg(cursor.getString(cursor.getColumnIndex("img")));
            house.setBigimg(cursor.getString(cursor.getColumnIndex("bigimg")));
            house.setLongitude(cursor.getDouble(cursor
                    .getColumnIndex("longitude")));
            house.setLatitude(cursor
                    .getDouble(cursor.getColumnIndex("latitude")));
            house.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
            house.setTelephone(cursor.getString(cursor
                    .getColumnIndex("telephone")));
            house.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            house.setState(cursor.getInt(cursor.getColumnIndex("state")));
            house.setType(cursor.getInt(cursor.getColumnIndex("type")));
            cursor.close();
            dbr.close();
            return house;
        } else {
            cursor.close();
            dbr.close();
            return null;
        }
    }

    /**
     * 查询最近的20条地产浏览记录
     * 
     * @return
     */
    public List<Content> queryAll() {
        SQLiteDatabase dbr = dbhelper.getWritableDatabase();
        // Newest first by _id, at most 20 rows.
        String sql = "select * from househisrecord order by _id desc limit 20";
        Cursor cursor = dbr.rawQuery(sql, null);
        List<Content> list = new ArrayList<Content>();
        Content content;
        House house;
        int type;
        String houseId, title, img, bigimg;
        double longitude, latitude;
        String intro, telephone, price;
        int state;
        while (cursor.moveToNext()) {
            content = new Content();
            house = new House();
            houseId = cursor.getString(cursor.getColumnIndex("houseid"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            house.setId(houseId);
            house.setTitle(title);
            img = cursor.getString(cursor.getColumnIndex("img"));
            house.setImg(img);
            bigimg = cursor.getString(cursor.getColumnIndex("bigimg"));
            house.setBigimg(bigimg);
            longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
            house.setLongitude(longitude);
            latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
            house.setLatitude(latitude);
            intro = cursor.getString(cursor.getColumnIndex("intro"));
            house.setIntro(intro);
            telephone = cursor.getString(cursor.getColumnIndex("telephone"));
            house.setTelephone(telephone);
            price = cursor.getString(cursor.getColumnIndex("price"));
            house.setPrice(price);
            state = cursor.getInt(cursor.getColumnIndex("state"));
            house.setState(state);
            type = cursor.getInt(cursor.getColumnIndex("type"));
            house.setType(type);
            // The Content mirrors id, title, image and type from the same row, and the whole House
            // is attached for callers that need the remaining fields.
            content.setId(houseId);
            content.setTitle(title);
            content.setImg_url(img);
            content.setType(type);
            content.setHouse(house);
            list.add(content);
        }
        cursor.close();
        dbr.close();
        return list;
    }

 

    /**
     * 根据HouseId返回地产浏览记录数
     * 
     * @param houseId
     * @return count
     */
    public long getCountByHouseId(Integer houseId) {
        // The column is written houseId here; SQLite column names are case-insensitive, so it
        // matches houseid.
        String sql = "select count(*) from househisrecord where houseId=?";
        SQLiteDatabase dbr = dbhelper.getReadableDatabase();
        Cursor cursor = dbr.rawQuery(sql, new String[] { houseId.toString() });
        // count(*) returns one row, so column 0 holds the number of matches, or 0 if none.
        cursor.moveToNext();
        long count = cursor.getLong(0);
        cursor.close();
        dbr.close();
        return count;
    }


}
