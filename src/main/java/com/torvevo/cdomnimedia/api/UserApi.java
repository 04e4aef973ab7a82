/*
 * Sends account requests to API_URL_USER: registration, login, third-party login, profile edits,
 * password changes and verification codes. Each method builds a fresh Parameters, puts the
 * operation name under action through setAction, adds its fields, calls setHashcode last, and
 * returns the response text. Every method posts through HttpUtils.sendFormData without a Rein,
 * except change_user_info, which issues a GET with a null Rein. API_URL_USER holds the same
 * address as CisApi.CIS_URL.
 */
package com.torvevo.cdomnimedia.api;

import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.Parameters;
import com.torvevo.cdomnimedia.utils.Rein;

public class UserApi {

	public static final String API_URL_USER = "http://www.news-portal.example/api/appservices.php";
	public static final String hashcode = "";

	/**
	 * Member service_注册
	 * 
	 * @param user_name
	 * @param password
	 * @return
	 */
	public static String register(String user_name, String password) {
		final Parameters params = new Parameters();
		setAction(params, "register");
		// user_name and password are sent exactly as given; no check is made on them here.
		params.add("user_name", user_name);
		params.add("password", password);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	/**
	 * 登录
	 * 
	 * @param uname
	 * @param upass
	 * @return
	 */
	public static String login(String uname, String upass) {
		final Parameters params = new Parameters();
		setAction(params, "login");
		params.add("user_name", uname);
		params.add("password", upass);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	/**
	 * 修改用户照片
	 * 
	 * @param userId
	 * @param userPhoto
	 * @param rein
	 * @return
	 */
	public static String update_user_photo(int userId, String userPhoto,
			Rein rein) {
		final Parameters params = new Parameters();
		setAction(params, "upload_photo");
		params.add("user_id", userId);
		// The photo field is added through the three-argument Parameters.add with true, as modify
		// does for userphoto.
		params.add("user_photo", userPhoto, true);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	/**
	 * 昵称是否可用
	 * 
	 * @param username
	 * @return
	 */
	public static String checkNickname(String username) {
		final Parameters params = new Parameters();
		setAction(params, "detection_nick");
		params.add("nick", username);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	/**
	 * 修改用户信息
	 * 
	 * @param user
	 * @return
	 */
	public static String edituserinfo(User user) {
		final Parameters params = new Parameters();
		setAction(params, "edituserinfo");
		// Copies every profile field from user into one edituserinfo request, including password;
		// user must not be null.
		params.add("userID", user.getUserId());
		params.add("nickname", user.getUsername());
		params.add("email", user.getEmail());
		params.add("phone", user.getPhone());
		params.add("uimg", user.getPhotoUrl());
		params.add("password", user.getPassword());
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	/**
	 * 修改用户信息
	 * 
	 * @param userId
	 * @param uimg
	 * @return
	 */
	public static String edituserinfo(int userId, String uimg) {
		// Delegates to the six-argument overload with only userId and uimg set. nickname, phone,
		// email and password are passed as null, and how Parameters handles a null value decides
		// what is sent.
		return edituserinfo(userId, null, null, null, uimg, null);
	}

	/**
	 * 修改用户信息
	 * 
	 * @param userId
	 * @param nickname
	 * @param phone
	 * @param email
	 * @param uimg
	 * @param pwd
	 * @return
	 */
	public static String edituserinfo(int userId, String nickname,
			String phone, String email, String uimg, String pwd) {
		final Parameters params = new Parameters();
		setAction(params, "edituserinfo");
		// Argument order is nickname, phone, email, so callers must pass phone before email. The
		// key names match edituserinfo(User), though that overload adds email before phone.
		params.add("userID", userId);
		params.add("nickname", nickname);
		params.add("phone", phone);
		params.add("email", email);
		params.add("uimg", uimg);
		params.add("password", pwd);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public static String getuserinfo(int userId) {
		final Parameters params = new Parameters();
		setAction(params, "getuserinfo");
		params.add("userID", userId);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	/**
	 * 修改密码
	 * 
	 * @param userId
	 * @param oldPwd
	 * @param newPwd
	 * @return
	 */
	public static String changePassword(int userId, String oldPwd, String newPwd) {
		final Parameters params = new Parameters();
		setAction(params, "change_password");
		// Uses user_id, not the userID key of edituserinfo and getuserinfo. Key spellings differ
		// by action, so copy them from the matching method when adding a request.
		params.add("user_id", userId);
		params.add("old_password", oldPwd);
		params.add("new_password", newPwd);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	/**
	 * 重置获取验证码
	 * 
	 * @param phone_num
	 * @return
	 */
	public static String getobtainAuthCode(String phone_num) {
		final Parameters params = new Parameters();
		setAction(params, "send_checkCode");
		params.add("phone_num", phone_num);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	/**
	 * 
	 * 获取手机号码让后台记录
	 */
	public static String getphonenumber(int userId, String phone_num) {
		final Parameters params = new Parameters();
		// Three methods send change_user_info. This one sends phone_num, getSexByphone sends
		// gender, and change_user_info sends nick and type.
		setAction(params, "change_user_info");
		params.add("user_id", userId);
		params.add("phone_num", phone_num);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	/**
	 * 
	 * 修改用户性别
	 */
	public static String getSexByphone(int userId, String gender) {
		final Parameters params = new Parameters();
		setAction(params, "change_user_info");
		params.add("user_id", userId);
		params.add("gender", gender);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	public static String change_user_info(int userId, String nick, int type) {

		final Parameters params = new Parameters();
		setAction(params, "change_user_info");
		params.add("user_id", userId);
		params.add("nick", nick);
		params.add("type", type);
		setHashcode(params);
		// The only GET in this class: it uses HttpUtils.requestGet with a null Rein instead of
		// sendFormData.
		return HttpUtils.requestGet(API_URL_USER, params, null);

	}

	/**
	 * 获取最新数据
	 * 
	 * @param userId
	 * @return
	 */
	public static String getLastestInfo(int userId) {
		final Parameters params = new Parameters();
		setAction(params, "get_user_info");
		params.add("user_id", userId);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	public static String oauthlogin(String openID, String username,
			String headerimg, String gender) {
		final Parameters params = new Parameters();
		setAction(params, "oauthlogin");
		params.add("openID", openID);
		params.add("username", username);
		params.add("headerimg", headerimg);
		params.add("gender", gender);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	public static String qqlogin(String openId, String username, String uimg,
			String qqGender, int type) {
		final Parameters params = new Parameters();
		setAction(params, "other_login");
		// The third-party id goes under the key chenk_code. weibologin sends the same action and
		// keys, with a different parameter order.
		params.add("chenk_code", openId);
		params.add("nick", username);
		params.add("user_photo", uimg);
		params.add("gender", qqGender);
		params.add("type", type);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	public static String weibologin(String weiboid, String nick, String gender,
			String uimg, int type) {
		final Parameters params = new Parameters();
		setAction(params, "other_login");
		params.add("chenk_code", weiboid);
		params.add("nick", nick);
		params.add("gender", gender);
		params.add("user_photo", uimg);
		params.add("type", type);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	public static String buquansinalogin(int userId, String weiboid) {
		final Parameters params = new Parameters();
		setAction(params, "buquansinalogin");
		params.add("userID", userId);
		params.add("weiboid", weiboid);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	public static String buquanqqlogin(int userId, String openId) {
		final Parameters params = new Parameters();
		setAction(params, "buquanqqlogin");
		params.add("userID", userId);
		params.add("openid", openId);
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	public static String modify(User user) {
		final Parameters params = new Parameters();
		setAction(params, "modify");
		params.add("userID", user.getUserId());
		// userformerpass, userpass and uservoice are sent as fixed literals rather than read from
		// user, so callers of modify cannot set them.
		params.add("userformerpass", "");
		params.add("userpass", "");
		params.add("useremail", user.getEmail());
		params.add("userphone", user.getPhone());
		params.add("usernickname", user.getUsername());
		params.add("usergender", user.getGender());
		params.add("userphoto", user.getPhotoUrl(), true);
		params.add("uservoice", "");
		setHashcode(params);
		return HttpUtils.sendFormData(API_URL_USER, params);
	}

	/**
	 * 设置参数
	 * 
	 * @param params
	 * @param action
	 */
	private static void setAction(Parameters params, String action) {
		// Every request method calls this first, so action is the first key in each Parameters.
		params.add("action", action);
	}

	// Requests are currently sent unsigned; nothing is added here.
	private static void setHashcode(Parameters params) {
	}

}
