/*
 * Stand-in for the vote actions of the CIS (get_vote_list, user_vote; the vote categories of
 * vote_categories.json join categories.json as type 3), the MMS report (baoliao) list, detail and
 * upload (reports.json plus the reports sent while the server runs, which the home preview of
 * BaoliaoApi reads too) and the weather service on 203.0.113.10:8080/weather (weather_cities.json,
 * with the daily usertoken check).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class VotesApi {

	private final StubServer server;
	/** Votes cast while the server runs; the count numbers the vote records. */
	private int voteRecords;

	VotesApi(StubServer server) {
		this.server = server;
		try {
			JSONArray categories = server.data("categories.json");
			JSONArray voteCategories = server.data("vote_categories.json");
			for (int i = 0; i < voteCategories.length(); i++) {
				categories.put(voteCategories.getJSONObject(i));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.action("get_vote_list", this::voteList);
		server.action("user_vote", this::userVote);
		server.path("disclose/listApprovedProgramByCategoryId.jspa", this::reportList);
		server.path("disclose/getProgram.jspa", this::reportDetail);
		server.path("disclose/addProgram.jspa", this::addReport);
		server.path("weather/cityallByName.jspa", this::weatherByName);
		server.path("weather/cityallByJson.jspa", this::weatherByCode);
		server.path("weather/searchCity.jspa", this::searchCity);
	}

	/** {"vote_list":[...]} of category id, paged by page/per_page, in file order. */
	private String voteList(StubServer.Request req) throws Exception {
		List<JSONObject> votes = new ArrayList<JSONObject>();
		JSONArray all = server.data("votes.json");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("category_id") == req.intParam("id", 0)) {
				votes.add(all.getJSONObject(i));
			}
		}
		int page = Math.max(1, req.intParam("page", 1));
		int perPage = Math.max(1, req.intParam("per_page", 10));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * perPage; i < Math.min(votes.size(), page * perPage); i++) {
			JSONObject v = votes.get(i);
			list.put(new JSONObject().put("type", v.getInt("type")).put("title", v.getString("title"))
					.put("over", v.getInt("over")).put("vote_id", v.getInt("id"))
					.put("total", total(v)).put("content", v.getString("content"))
					.put("question", v.getString("question")).put("img_url", v.getString("img_url"))
					.put("options_list", options(v)));
		}
		return new JSONObject().put("vote_list", list)
				.put("page", new JSONObject().put("cur_page", page)).toString();
	}

	/**
	 * Counts one vote for options_id of vote_id: {"code":"000","vote_detail":{type,total,voteid,
	 * oplist}} with the new tally, or another code and a message when the vote is unknown, over or
	 * has no such option.
	 */
	private String userVote(StubServer.Request req) throws Exception {
		JSONArray all = server.data("votes.json");
		for (int i = 0; i < all.length(); i++) {
			JSONObject v = all.getJSONObject(i);
			if (v.getInt("id") != req.intParam("vote_id", 0)) {
				continue;
			}
			if (v.getInt("over") == 1) {
				return result("002", "投票已结束").toString();
			}
			JSONArray options = v.getJSONArray("options");
			for (int j = 0; j < options.length(); j++) {
				JSONObject o = options.getJSONObject(j);
				if (o.getString("id").equals(req.param("options_id", ""))) {
					o.put("count", o.getInt("count") + 1);
					voteRecords++;
					return result("000", "投票成功").put("vote_detail", new JSONObject()
							.put("type", v.getInt("type")).put("total", total(v))
							.put("voteid", String.valueOf(voteRecords)).put("oplist", options(v))).toString();
				}
			}
			return result("003", "选项不存在").toString();
		}
		return result("001", "投票不存在").toString();
	}

	private static JSONObject result(String code, String message) throws Exception {
		return new JSONObject().put("code", code).put("message", message);
	}

	private static int total(JSONObject vote) throws Exception {
		int total = 0;
		JSONArray options = vote.getJSONArray("options");
		for (int i = 0; i < options.length(); i++) {
			total += options.getJSONObject(i).getInt("count");
		}
		return total;
	}

	/** The options with their share of the total, rounded, as "40%". */
	private static JSONArray options(JSONObject vote) throws Exception {
		int total = total(vote);
		JSONArray list = new JSONArray();
		JSONArray options = vote.getJSONArray("options");
		for (int i = 0; i < options.length(); i++) {
			JSONObject o = options.getJSONObject(i);
			int percent = total == 0 ? 0 : Math.round(o.getInt("count") * 100f / total);
			list.put(new JSONObject().put("options_id", o.getString("id"))
					.put("options_name", o.getString("name")).put("percentage", percent + "%"));
		}
		return list;
	}

	/**
	 * {"code":0,"programs":[...]}: the reports of categoryId (0 for all), newest first, paged by
	 * page/perPage, each as the home preview lists it.
	 */
	private String reportList(StubServer.Request req) throws Exception {
		int categoryId = req.intParam("categoryId", 0);
		List<JSONObject> reports = server.newest("reports.json", "time");
		reports.removeIf(r -> categoryId != 0 && r.optInt("category_id") != categoryId);
		int page = Math.max(1, req.intParam("page", 1));
		int perPage = Math.max(1, req.intParam("perPage", 10));
		JSONArray programs = new JSONArray();
		for (int i = (page - 1) * perPage; i < Math.min(reports.size(), page * perPage); i++) {
			JSONObject r = reports.get(i);
			JSONArray images = r.getJSONArray("images");
			programs.put(new JSONObject().put("id", r.getInt("id")).put("title", r.getString("title"))
					.put("identity", r.optString("identity")).put("username", r.optString("username"))
					.put("nickname", r.optString("nickname")).put("time", r.getString("time"))
					.put("img_url", images.length() > 0 ? images.getString(0) : "")
					.put("img_num", images.length())
					.put("video_num", r.getJSONArray("videos").length())
					.put("audio_num", r.getJSONArray("audios").length()));
		}
		return new JSONObject().put("code", 0).put("programs", programs).toString();
	}

	private JSONObject findReport(int id) throws Exception {
		JSONArray all = server.data("reports.json");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("id") == id) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** {"code":0,"program":{...}} of programId, or code 1 when there is none. */
	private String reportDetail(StubServer.Request req) throws Exception {
		JSONObject r = findReport(req.intParam("programId", 0));
		if (r == null) {
			return new JSONObject().put("code", 1).put("message", "稿件不存在").toString();
		}
		JSONObject p = new JSONObject(r.toString());
		p.remove("category_id");
		return new JSONObject().put("code", 0).put("program", p).toString();
	}

	/**
	 * Stores a report from the multipart form (title, address, message, username, nickname; files
	 * image and audio, served back at the report's URLs) as the newest approved report: {"code":0,"message","id"}. An empty message
	 * is refused with code 1.
	 */
	private String addReport(StubServer.Request req) throws Exception {
		String message = req.param("message", "").trim();
		if (message.isEmpty()) {
			return new JSONObject().put("code", 1).put("message", "爆料内容不能为空").toString();
		}
		JSONArray all = server.data("reports.json");
		int id = 0;
		for (int i = 0; i < all.length(); i++) {
			id = Math.max(id, all.getJSONObject(i).getInt("id"));
		}
		id++;
		String base = "http://media.example:8080/mms4.4.2/upload/" + id;
		JSONArray images = new JSONArray();
		if (req.files.containsKey("image")) {
			images.put(base + ".jpg");
			server.uploads.put(base + ".jpg", req.files.get("image"));
		}
		JSONArray audios = new JSONArray();
		if (req.files.containsKey("audio")) {
			audios.put(new JSONObject().put("url", base + ".amr").put("available", true));
			server.uploads.put(base + ".amr", req.files.get("audio"));
		}
		String nickname = req.param("nickname", "");
		all.put(new JSONObject().put("id", id).put("category_id", 1)
				.put("title", req.param("title", "")).put("identity", "市民")
				.put("username", req.param("username", "")).put("nickname", nickname.isEmpty() ? "网友" : nickname)
				.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
				.put("address", req.param("address", "")).put("message", message)
				.put("images", images).put("videos", new JSONArray()).put("audios", audios)
				.put("reply", "").put("share_url", "http://www.news-portal.example/baoliao/" + id + ".html"));
		return new JSONObject().put("code", 0).put("message", "爆料成功").put("id", id).toString();
	}

	/** MD5(reverse("wxjy" + yyyyMMdd of today)), as the app's WeatherApi makes it. */
	static String weatherToken() throws Exception {
		String key = new StringBuilder("wxjy" + new SimpleDateFormat("yyyyMMdd").format(new Date()))
				.reverse().toString();
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** {"weatherinfo":{...}} of the city whose key equals value, or {"error"} (also for a bad token). */
	private String weather(StubServer.Request req, String key, String value) throws Exception {
		if (!weatherToken().equalsIgnoreCase(req.param("usertoken", ""))) {
			return new JSONObject().put("error", "usertoken无效").toString();
		}
		JSONArray cities = server.data("weather_cities.json");
		for (int i = 0; i < cities.length(); i++) {
			JSONObject c = cities.getJSONObject(i);
			if (c.getString(key).equals(value)) {
				return new JSONObject().put("weatherinfo", new JSONObject()
						.put("city", c.getString("cityName")).put("cityid", c.getString("cityCode"))
						.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
						.put("temp1", c.getString("temp1")).put("temp2", c.getString("temp2"))
						.put("weather1", c.getString("weather1")).put("code1", c.getString("code1")))
						.toString();
			}
		}
		return new JSONObject().put("error", "城市不存在").toString();
	}

	private String weatherByName(StubServer.Request req) throws Exception {
		return weather(req, "cityName", req.param("cityName", ""));
	}

	private String weatherByCode(StubServer.Request req) throws Exception {
		return weather(req, "cityCode", req.param("citycode", ""));
	}

	/** [{"cityName","cityCode"}] of the cities whose name contains cityName. */
	private String searchCity(StubServer.Request req) throws Exception {
		String name = req.param("cityName", "").trim();
		JSONArray list = new JSONArray();
		JSONArray cities = server.data("weather_cities.json");
		for (int i = 0; i < cities.length(); i++) {
			JSONObject c = cities.getJSONObject(i);
			if (!name.isEmpty() && c.getString("cityName").contains(name)) {
				list.put(new JSONObject().put("cityName", c.getString("cityName"))
						.put("cityCode", c.getString("cityCode")));
			}
		}
		return list.toString();
	}
}
