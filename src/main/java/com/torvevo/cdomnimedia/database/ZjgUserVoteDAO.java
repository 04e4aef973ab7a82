/*
 * Records votes cast on this device in the user_vote table and reads them all back as Vote
 * objects. OpenDB must be called once before insert or query, because both work on the database
 * handle it opens.
 */
package com.torvevo.cdomnimedia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.cdomnimedia.view.vote.bean.Vote;

import java.util.ArrayList;

/**
 * 本机已投过的票(user_vote表): 投票id, 服务器返回的投票记录编号和投票后的总票数
 */
public class ZjgUserVoteDAO {
	private SQLiteOpenHelper dbHelper;
	/**
	 * Stays null until OpenDB runs, so calling insert or query first throws NullPointerException.
	 */
	private SQLiteDatabase db;

	public ZjgUserVoteDAO(Context context) {
		dbHelper = new SQLiteOpenHelper(context);
	}

	/**
	 * 打开数据库(user_vote表由Tables建立)
	 */
	public void OpenDB() {
		db = dbHelper.getWritableDatabase();
	}

	public void insert(Vote vote) {
		ContentValues values = new ContentValues();
		values.put("id", vote.getId());
		values.put("voteid", vote.getVoteid());
		values.put("total", vote.getTotal());
		db.insert("user_vote", null, values);
	}

	public ArrayList<Vote> query() {
		ArrayList<Vote> list = new ArrayList<Vote>();
		// Columns are read by position 0 to 2, in the order of the select list, so the select text
		// and the getter indexes must change together.
		Cursor cursor = db.rawQuery("select id, voteid, total from user_vote", null);
		while (cursor.moveToNext()) {
			Vote vote = new Vote();
			vote.setId(cursor.getInt(0));
			vote.setVoteid(cursor.getString(1));
			vote.setTotal(cursor.getInt(2));
			list.add(vote);
		}
		cursor.close();
		return list;
	}
}
