/*
 * Saves one User with Java serialization to a fixed file in the app's files directory and reads it
 * back; each write replaces the previous file, and both directions print errors instead of
 * throwing them.
 */
package com.torvevo.cdomnimedia.utils;

import android.content.Context;

import com.torvevo.cdomnimedia.bean.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 保存第三方登录(微博/QQ)的用户: User序列化到应用私有文件
 */
public class UserKeeper {
	private static final String FILE_NAME = "third_party_user";
	private File file;

	public UserKeeper(Context context) {
		file = new File(context.getFilesDir(), FILE_NAME);
	}

	public void writeUser(User user) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(user);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 保存的用户的副本; 没有保存时为null
	 */
	public User readUser() {
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				// A missing file and an unreadable or incompatible one both give null, so callers
				// cannot tell them apart.
				return (User) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
