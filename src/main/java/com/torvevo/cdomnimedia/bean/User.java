/*
 * Holds the signed-in user's profile, login state and bound Weibo and QQ account details as one
 * shared object reached through getInstance. The static clear and clearSinaWeiboInfo methods work
 * on that shared object, and so does isLogined. getNewInstance hands out a separate object that
 * none of them touch. Login state lives in currentState as NOT_LOGIN or LOGINED, and the binding
 * checks look only at the account id fields. Because the shared reference is static, serializing a
 * User writes only its fields, and reading it back yields a separate object rather than the shared
 * one.
 */
package com.torvevo.cdomnimedia.bean;

import android.text.TextUtils;

import com.torvevo.cdomnimedia.utils.Utils;

import java.io.Serializable;

public class User implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized User data fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 280368996699090909L;
	/**
	 * Created when the class loads, so getInstance normally finds it non-null; being static, it is
	 * not part of any serialized form.
	 */
	private static User instance = new User();
    /**
     * These are the only two values currentState takes in this class, and isLogined tests for
     * LOGINED alone.
     */
    public static final int NOT_LOGIN = 0;
    public static final int LOGINED = 1;
    private Result result;
    private int userId;
    private String username;
    private String usernikename;
    private String password;
    private String gender;
    private String photoUrl;
    private String phone;
    private String email;
    private String level;
    private String integral;
    /**
     * Starts as NOT_LOGIN, and clear puts it back there.
     */
    private int currentState = NOT_LOGIN;
    /**
     * Among the Weibo fields, only weiboId decides isWeiboBinded.
     */
    private String weiboId;
    private String weiboNickname;
    private String weiboToken;
    private long weiboExpiresIn;
    private String weiboPhotoUrl;
    private String weiboGender;

    /**
     * QQ binding is decided by openId alone; isQQBinded does not consult the other QQ fields.
     */
    private String openId;
    private String qqNickname;
    private String qqToken;
    private long qqExpiresIn;
    private String qqPhotoUrl;
    private String qqGender;

	private boolean isPushFlag;
    //第三方登陆
    private boolean isThirdPartyUser = false;// 是否是第三方用户

    private String tags;

    /**
     * Private, so objects come only from getInstance, getNewInstance or deserialization.
     */
    private User() {
    }

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }
    
    /**
     * Builds a new User that is never stored in instance, so edits to it do not reach getInstance,
     * and clear, clearSinaWeiboInfo and isLogined ignore it.
     */
    public static synchronized User getNewInstance() {
    	User instance = new User();
        return instance;
    }
    


    public Result getResult() {
        return result;
    }


    public boolean isWeiboBinded() {
        // TextUtils.isEmpty counts both null and "" as empty, so either one means not bound.
        if (TextUtils.isEmpty(weiboId))
            return false;
        else
            return true;
    }

    public void setResult(Result result){
        this.result = result;
    }

    public boolean isQQBinded() {
        if (TextUtils.isEmpty(openId))
            return false;
        else
            return true;
    }

    public boolean isThirdPartyUser() {
        return isThirdPartyUser;
    }

    public void setThirdPartyUser(boolean isThirdPartyUser) {
        this.isThirdPartyUser = isThirdPartyUser;
    }

    public boolean isEmptyPhoneAndEmail() {
        // True only when both are empty: phone "" with email null gives true, while any non-empty
        // phone or email gives false.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone))
            return true;
        else
            return false;
    }

    /**
     * Logs out the shared instance by resetting id, name, password, photo, phone, nickname, state
     * and the third-party flag. Email, gender, level, integral, tags, result, the push flag and
     * every Weibo and QQ field are left as they were.
     */
    public static void clear() {
        instance.setUserId(0);
        instance.setUsername(null);
        instance.setPassword(null);
        instance.setPhotoUrl(null);
        instance.setPhone(null);
        instance.setUsernikename(null);
        instance.setCurrentState(User.NOT_LOGIN);
        instance.setThirdPartyUser(false);
    }

    /**
     * Removes the Weibo id, nickname, token and expiry, which makes isWeiboBinded false;
     * weiboPhotoUrl and weiboGender are kept.
     */
    public static void clearSinaWeiboInfo() {
        instance.setWeiboId(null);
        instance.setWeiboNickname(null);
        instance.setWeiboToken(null);
        instance.setWeiboExpiresIn(0);
    }

    public boolean isLogined() {
        // Reads the shared instance rather than this, so a User from getNewInstance reports the
        // shared login state.
        return instance.getCurrentState() == LOGINED;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public String getUsernikename() {
        return usernikename;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setUsernikename(String usernikename) {
        this.usernikename = usernikename;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        // The stored value is whatever Utils.verifyString returns for the argument with null as
        // its second argument, not necessarily the raw input; isEmptyPhoneAndEmail then tests that
        // stored value.
        this.phone = Utils.verifyString(phone, null);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        // Email goes through Utils.verifyString the same way as the phone.
        this.email = Utils.verifyString(email, null);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }


    public String getWeiboToken() {
        return weiboToken;
    }

    public void setWeiboToken(String weiboToken) {
        this.weiboToken = weiboToken;
    }

    public long getWeiboExpiresIn() {
        return weiboExpiresIn;
    }

    public void setWeiboExpiresIn(long weiboExpiresIn) {
        this.weiboExpiresIn = weiboExpiresIn;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public String getWeiboPhotoUrl() {
        return weiboPhotoUrl;
    }

    public void setWeiboPhotoUrl(String weiboPhotoUrl) {
        this.weiboPhotoUrl = weiboPhotoUrl;
    }

    public String getWeiboGender() {
        return weiboGender;
    }

    public void setWeiboGender(String weiboGender) {
        this.weiboGender = weiboGender;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }


    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getWeiboNickname() {
        return weiboNickname;
    }

    public void setWeiboNickname(String weiboNickname) {
        this.weiboNickname = weiboNickname;
    }

    public String getQQNickname() {
        return qqNickname;
    }

    public void setQQNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public String getQQToken() {
        return qqToken;
    }

    public void setQQToken(String qqToken) {
        this.qqToken = qqToken;
    }

    public long getQQExpiresIn() {
        return qqExpiresIn;
    }

    public void setQQExpiresIn(long qqExpiresIn) {
        this.qqExpiresIn = qqExpiresIn;
    }

    public String getQqPhotoUrl() {
        return qqPhotoUrl;
    }

    public void setQqPhotoUrl(String qqPhotoUrl) {
        this.qqPhotoUrl = qqPhotoUrl;
    }

    public String getQqGender() {
        return qqGender;
    }

    public void setQqGender(String qqGender) {
        this.qqGender = qqGender;
    }

    @Override
    public String toString() {
        // Includes most fields but leaves out the Weibo and QQ photo URLs and genders and the push
        // flag.
        return "User [result=" + result + ", userId=" + userId + ", username=" + username + ", usernikename="
                + usernikename + ", password=" + password + ", gender=" + gender + ", photoUrl=" + photoUrl
                + ", phone=" + phone + ", email=" + email +", level=" + level +", integral=" + integral+", currentState=" + currentState
                + ", weiboId=" + weiboId + ", weiboNickname=" + weiboNickname + ", weiboToken=" + weiboToken
                + ", weiboExpiresIn=" + weiboExpiresIn + ", openId=" + openId + ", qqNickname=" + qqNickname
                + ", qqToken=" + qqToken + ", qqExpiresIn=" + qqExpiresIn + ", isThirdPartyUser=" + isThirdPartyUser
                + ", tags=" + tags + "]";
    }

	public boolean isPushFlag() {
		return isPushFlag;
	}

	public void setPushFlag(boolean isPushFlag) {
		this.isPushFlag = isPushFlag;
	}



}
