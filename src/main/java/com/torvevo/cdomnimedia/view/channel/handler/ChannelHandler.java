/*
 * Reads and writes channel rows in the channelInfo SQLite table through the application's shared
 * database helper. Each list query first calls checkChannel, which inserts every built-in channel
 * type missing from the table and rewrites editable on rows already there, so the table is seeded
 * on first use. A row's mineSort decides its list: positive means one of the user's channels,
 * ordered by mineSort, and negative means a free channel, ordered by type. Every insert, update
 * and delete finds rows by type.
 */
package com.torvevo.cdomnimedia.view.channel.handler;

import android.database.Cursor;

import com.torvevo.cdomnimedia.app.MyApplication;
import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.database.SQLiteOpenHelper;

import java.util.ArrayList;

public class ChannelHandler {
    /******
     * - 获取我的频道
     */
    public static ArrayList<HomeMainChannel> getMineChannelList() {
        checkChannel();
        ArrayList<HomeMainChannel> list = new ArrayList<HomeMainChannel>();
        // Rows with mineSort 0 fall in neither list, since this query wants values above 0 and the
        // other list wants values below 0.
        String sql = "select * from channelInfo where mineSort > 0 order by mineSort";
        SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
        Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            HomeMainChannel channel = new HomeMainChannel();
            channel.setMineSort(cursor.getInt(cursor.getColumnIndex("mineSort")));
            channel.setType(cursor.getInt(cursor.getColumnIndex("type")));
            channel.setEditable(cursor.getInt(cursor.getColumnIndex("editable")));
            channel.setSortable(cursor.getInt(cursor.getColumnIndex("sortable")));
            list.add(channel);
        }
        cursor.close();
        return list;
    }

    /******
     * - 得到游离频道
     */
    public static ArrayList<HomeMainChannel> getUnregistedChannelList() {
        checkChannel();
        ArrayList<HomeMainChannel> list = new ArrayList<HomeMainChannel>();
        String sql = "select * from channelInfo order by type";
        SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
        Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Filtering happens in Java while reading, and rows arrive in type order.
                if (cursor.getInt(cursor.getColumnIndex("mineSort")) < 0) {
                    HomeMainChannel channel = new HomeMainChannel();
                    channel.setMineSort(cursor.getInt(cursor.getColumnIndex("mineSort")));
                    channel.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    channel.setEditable(cursor.getInt(cursor.getColumnIndex("editable")));
                    channel.setSortable(cursor.getInt(cursor.getColumnIndex("sortable")));
                    list.add(channel);
                }
            }
            cursor.close();
        }

        return list;
    }

    /******
     * 直接访问DB数据库
     */
    private static void checkChannel() {
        String sql = "select * from channelInfo";
        SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
        Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
        // The cursor serves only as a non-null check and is closed without being read. Each call
        // re-runs all the inserts below, and for types already stored these turn into updates.
        if (cursor != null) {
            insertChannel(new HomeMainChannel(HomeMainChannel.NEWS, 1, 0));
            insertChannel(new HomeMainChannel(HomeMainChannel.GALLERY, 2, 0));
            insertChannel(new HomeMainChannel(HomeMainChannel.BAOLIAO));
            insertChannel(new HomeMainChannel(HomeMainChannel.CONF));
            insertChannel(new HomeMainChannel(HomeMainChannel.BROADCAST));
            insertChannel(new HomeMainChannel(HomeMainChannel.TV));
            insertChannel(new HomeMainChannel(HomeMainChannel.GOVERNMENT));

            insertChannel(new HomeMainChannel(HomeMainChannel.NOTE));
            insertChannel(new HomeMainChannel(HomeMainChannel.CAPTURE));
            insertChannel(new HomeMainChannel(HomeMainChannel.TOPIC));
            insertChannel(new HomeMainChannel(HomeMainChannel.COLUMN));
            insertChannel(new HomeMainChannel(HomeMainChannel.YUMMY));
            insertChannel(new HomeMainChannel(HomeMainChannel.SHOPPING));
            insertChannel(new HomeMainChannel(HomeMainChannel.CHANGDEQUXIAN));

            cursor.close();
        }
    }

    /******
     * 插入数据 或者 更新
     */
    public static HomeMainChannel insertChannel(HomeMainChannel channel) {
        HomeMainChannel model = null;
        if (channel != null) {
            SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
            String sql = "select * from channelInfo where type=" + channel.getType();
            Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
            // An existing row keeps its stored mineSort, so the user's arrangement survives
            // seeding. updateChannel writes mineSort and editable but not sortable, so only
            // editable takes the argument's value.
            if (cursor.moveToNext()) {
                model = new HomeMainChannel();
                model.setMineSort(cursor.getInt(cursor.getColumnIndex("mineSort")));
                model.setType(cursor.getInt(cursor.getColumnIndex("type")));
                model.setEditable(channel.getEditable());
                model.setSortable(channel.getSortable());
                updateChannel(model);
                cursor.close();
            } else {
                // A new row gets all four values from the argument, and the argument itself is
                // returned, whereas the update path returns a new object.
                sql = "insert into channelInfo(mineSort,type,editable,sortable) "
                        + "values(" + channel.getMineSort() + "," + channel.getType() + "," + channel.getEditable() + ","
                        + channel.getSortable() + ")";
                cursor.close();
                dbHelper.getDatabase().execSQL(sql);
                model = channel;
            }
        }
        return model;
    }


    //删除频道
    public static void deleteChannel(HomeMainChannel channel) {
        if (channel != null) {
            // Removes every row with that type; nothing is returned.
            String sql = "delete from channelInfo where type=" + channel.getType();
            SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
            dbHelper.getDatabase().execSQL(sql);
        }

    }

    /**** 更新频道
     */
    public static void updateChannel(HomeMainChannel channel) {
        if (channel != null) {
            String sql = "update channelInfo set mineSort=" + channel.getMineSort() + " , editable=" + channel.getEditable()
                    + " where type=" + channel.getType();
            SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
            dbHelper.getDatabase().execSQL(sql);
        }
    }
}
