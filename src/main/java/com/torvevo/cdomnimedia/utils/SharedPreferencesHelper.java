/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, with int and
 * boolean getters and setters.
 */
package com.torvevo.cdomnimedia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写一个SharedPreferences文件
 */
public class SharedPreferencesHelper {
	private SharedPreferences sp;

	public SharedPreferencesHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public int getIntValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void putIntValue(String key, int value) {
		// commit() writes to disk before returning, blocking the calling thread until done.
		sp.edit().putInt(key, value).commit();
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putBooleanValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
