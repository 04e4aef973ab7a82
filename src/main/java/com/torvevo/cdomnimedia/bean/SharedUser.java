/*
 * Saves, reads and clears a user's details in the private "user_info" preferences file. One editor
 * is opened in the constructor and reused by every write. A stored user id above 0 is what marks a
 * user as saved. readUserInfo fills the object from User.getInstance() and marks it LOGINED, or
 * returns null when no user is saved.
 */
package com.torvevo.cdomnimedia.bean;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUser {

    public static final String USER_INFO  = "user_info";
    public static final String key_userId = "userid";
    public static final String key_username = "username";
	
	
	public static final String key_password = "password";
	public static final String key_phone = "phone";
	public static final String key_email = "email";
	public static final String key_photo = "photo";
	public static final String key_usernickname = "usernikename";
	public static final String key_gender = "usergender";
    public static final String key_is_third_party_user = "is_third_party_user";

	
    public SharedPreferences shared;
    public SharedPreferences.Editor editor;

    public SharedUser(Context context){
        shared = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        editor = shared.edit();
    }

    /**
     * 写入用户信息
     * @param user
     */
    public void writeUserInfo(User user){
        // Clearing and committing first removes every key left by a previously saved user before
        // the new values are written.
        editor.clear();
        editor.commit();
        
        editor.putInt(key_userId, user.getUserId());
		editor.putString(key_username, user.getUsername());
		editor.putString(key_phone, user.getPhone());
		editor.putString(key_email, user.getEmail());
		editor.putString(key_photo, user.getPhotoUrl());
		editor.putString(key_usernickname, user.getUsernikename());
        editor.putString(key_gender, user.getGender());
        editor.putBoolean(key_is_third_party_user, user.isThirdPartyUser());
		editor.commit();
    }

    /**
     * 读出用户信息
     * @return 无保存的用户时返回null
     */
    public User readUserInfo(){
        // The object returned by User.getInstance() is the one filled in and returned.
        User user = User.getInstance();
        
        try {
            if(isExistUserInfo()){
                user.setUserId(shared.getInt(key_userId, 0));
                user.setUsername(shared.getString(key_username, null));
				user.setPassword(shared.getString(key_password, null));
				user.setPhone(shared.getString(key_phone, null));
				user.setEmail(shared.getString(key_email, null));
				user.setPhotoUrl(shared.getString(key_photo, null));
				user.setGender(shared.getString(key_gender, null));
				user.setUsernikename(shared.getString(key_usernickname, null));
				user.setThirdPartyUser(shared.getBoolean(key_is_third_party_user, false));
				user.setCurrentState(User.LOGINED);
            }else{
                user = null;
            }
        } catch (Exception e) {
            // On an exception, the partly filled user is still returned.
            e.printStackTrace();
        }
        
        return user;
    }

    /**
     * 删除保存的用户信息
     * @return 是否成功
     */
    public boolean clearUserInfo(){
        boolean result = false;
        try {
            editor.clear();
            editor.commit();
            // Set to true once clear and commit return without throwing.
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public boolean isExistUserInfo(){
        // A missing or non-positive user id counts as no saved user, so writing a user with id 0
        // makes readUserInfo return null.
        int uid = shared.getInt(key_userId, 0);
        return (uid > 0);
    }

    
}
