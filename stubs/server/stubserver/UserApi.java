/*
 * Stand-in for the CIS user actions (api/appservices.php on www.news-portal.example): register,
 * login, other_login (Weibo type 1 / QQ type 2), buquanqqlogin, buquansinalogin, getuserinfo,
 * detection_nick, change_user_info, change_password and upload_photo. The users start from
 * users.json (user_id, user_name, password, nick, gender, phone_number, user_photo, level,
 * integral, weiboid, openid) and every change is kept in memory; uploaded photos too.
 * Success is "code":"000", anything else carries a message.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class UserApi {

	private final StubServer server;

	UserApi(StubServer server) {
		this.server = server;
		server.action("register", this::register);
		server.action("login", this::login);
		server.action("other_login", this::otherLogin);
		server.action("buquanqqlogin", req -> bind(req, "openid", req.param("openid", "")));
		server.action("buquansinalogin", req -> bind(req, "weiboid", req.param("weiboid", "")));
		server.action("getuserinfo", this::getUserInfo);
		server.action("detection_nick", this::detectionNick);
		server.action("change_user_info", this::changeUserInfo);
		server.action("change_password", this::changePassword);
		server.action("upload_photo", this::uploadPhoto);
	}

	/** user_name 2-18 and password 6-12 characters; the name must be new. */
	private String register(StubServer.Request req) throws Exception {
		String name = req.param("user_name", "").trim();
		String password = req.param("password", "");
		if (name.length() < 2 || name.length() > 18 || password.length() < 6 || password.length() > 12) {
			return answer("004", "用户名或密码长度不正确");
		}
		if (find("user_name", name) != null) {
			return answer("001", "用户名已存在");
		}
		add(name, password, name, "0", "");
		return answer("000", "注册成功");
	}

	private String login(StubServer.Request req) throws Exception {
		JSONObject user = find("user_name", req.param("user_name", "").trim());
		if (user == null || user.getString("password").isEmpty()) {
			return answer("002", "用户不存在");
		}
		if (!user.getString("password").equals(req.param("password", ""))) {
			return answer("003", "密码错误");
		}
		return loggedIn(user);
	}

	/** Finds the user bound to chenk_code (weiboid for type 1, openid for type 2), or makes one. */
	private String otherLogin(StubServer.Request req) throws Exception {
		String code = req.param("chenk_code", "");
		int type = req.intParam("type", 0);
		if (code.isEmpty() || (type != 1 && type != 2)) {
			return answer("001", "授权信息不正确");
		}
		String key = type == 1 ? "weiboid" : "openid";
		JSONObject user = find(key, code);
		if (user == null) {
			String gender = req.param("gender", "0");
			user = add((type == 1 ? "weibo_" : "qq_") + code, "", req.param("nick", ""),
					gender.matches("[12]") ? gender : "0", req.param("user_photo", ""));
			user.put(key, code);
		}
		return loggedIn(user);
	}

	/** Binds a Weibo or QQ id to userID unless another user holds it. */
	private String bind(StubServer.Request req, String key, String id) throws Exception {
		JSONObject user = find("user_id", req.param("userID", ""));
		if (user == null) {
			return answer("002", "用户不存在");
		}
		JSONObject holder = find(key, id);
		if (id.isEmpty() || (holder != null && holder != user)) {
			return answer("001", "该账号已绑定其他用户");
		}
		user.put(key, id);
		return answer("000", "绑定成功");
	}

	private String getUserInfo(StubServer.Request req) throws Exception {
		JSONObject user = find("user_id", req.param("userID", ""));
		if (user == null) {
			return answer("002", "用户不存在");
		}
		JSONObject info = new JSONObject().put("user_id", String.valueOf(user.getInt("user_id")));
		for (String key : new String[] { "user_name", "nick", "phone_number", "gender", "user_photo",
				"level", "integral" }) {
			info.put(key, user.getString(key));
		}
		return new JSONObject().put("code", "000").put("message", "").put("user", info).toString();
	}

	private String detectionNick(StubServer.Request req) throws Exception {
		String nick = req.param("nick", "").trim();
		if (nick.isEmpty()) {
			return answer("004", "昵称不能为空");
		}
		return find("nick", nick) != null ? answer("001", "昵称已被使用") : answer("000", "昵称可用");
	}

	/** Changes one of nick, gender (1/2) or phone_num (11 digits starting with 1). */
	private String changeUserInfo(StubServer.Request req) throws Exception {
		JSONObject user = find("user_id", req.param("user_id", ""));
		if (user == null) {
			return answer("002", "用户不存在");
		}
		if (req.params.containsKey("nick")) {
			String nick = req.param("nick", "").trim();
			JSONObject holder = find("nick", nick);
			if (nick.isEmpty() || (holder != null && holder != user)) {
				return answer("001", "昵称已被使用");
			}
			user.put("nick", nick);
		} else if (req.params.containsKey("gender")) {
			if (!req.param("gender", "").matches("[12]")) {
				return answer("004", "性别不正确");
			}
			user.put("gender", req.param("gender", ""));
		} else if (req.params.containsKey("phone_num")) {
			if (!req.param("phone_num", "").matches("1\\d{10}")) {
				return answer("004", "手机号码格式不正确");
			}
			user.put("phone_number", req.param("phone_num", ""));
		} else {
			return answer("004", "没有要修改的信息");
		}
		return answer("000", "修改成功");
	}

	private String changePassword(StubServer.Request req) throws Exception {
		JSONObject user = find("user_id", req.param("user_id", ""));
		if (user == null) {
			return answer("002", "用户不存在");
		}
		if (user.getString("password").isEmpty()
				|| !user.getString("password").equals(req.param("old_password", ""))) {
			return answer("003", "原密码错误");
		}
		String password = req.param("new_password", "");
		if (password.length() < 6 || password.length() > 12) {
			return answer("004", "新密码长度应为6-12位");
		}
		user.put("password", password);
		return answer("000", "密码修改成功");
	}

	/** Keeps the uploaded user_photo file and gives the user its new URL. */
	private String uploadPhoto(StubServer.Request req) throws Exception {
		JSONObject user = find("user_id", req.param("user_id", ""));
		byte[] file = req.files.get("user_photo");
		if (user == null) {
			return answer("002", "用户不存在");
		}
		if (file == null || file.length == 0) {
			return answer("005", "请选择图片");
		}
		String url = "http://www.news-portal.example/upload/user_" + user.getInt("user_id") + "_"
				+ (server.uploads.size() + 1) + ".png";
		server.uploads.put(url, file);
		user.put("user_photo", url);
		return new JSONObject().put("code", "000").put("message", "上传成功").put("user_photo", url)
				.toString();
	}

	/** The login answer: the user, and the Weibo and QQ ids bound to it. */
	private String loggedIn(JSONObject user) throws Exception {
		JSONObject info = new JSONObject().put("user_id", user.getInt("user_id"));
		for (String key : new String[] { "user_name", "user_photo", "level", "integral", "nick" }) {
			info.put(key, user.getString(key));
		}
		JSONObject root = new JSONObject().put("code", "000").put("message", "登录成功").put("user", info);
		if (!user.getString("openid").isEmpty()) {
			root.put("qqid", new JSONObject().put("openid", user.getString("openid")));
		}
		if (!user.getString("weiboid").isEmpty()) {
			root.put("weiboid", new JSONObject().put("weiboid", user.getString("weiboid")));
		}
		return root.toString();
	}

	private JSONObject add(String name, String password, String nick, String gender, String photo)
			throws Exception {
		JSONArray users = server.data("users.json");
		int id = 0;
		for (int i = 0; i < users.length(); i++) {
			id = Math.max(id, users.getJSONObject(i).getInt("user_id"));
		}
		JSONObject user = new JSONObject().put("user_id", id + 1).put("user_name", name)
				.put("password", password).put("nick", nick).put("gender", gender)
				.put("phone_number", "").put("user_photo", photo).put("level", "1").put("integral", "0")
				.put("weiboid", "").put("openid", "");
		users.put(user);
		return user;
	}

	/** The user whose key equals value (compared as text), or null. */
	private JSONObject find(String key, String value) throws Exception {
		JSONArray users = server.data("users.json");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (!value.isEmpty() && value.equals(String.valueOf(user.get(key)))) {
				return user;
			}
		}
		return null;
	}

	private static String answer(String code, String message) throws Exception {
		return new JSONObject().put("code", code).put("message", message).toString();
	}
}
