/*
 * Stand-in for the CIS news actions: categories (categories.json), news, gallery and guide lists
 * (contents.json, guides.json), details and pictures, topics (albums.json), keyword search,
 * comments on items and reports (comments.json plus the ones added while the server runs), and the MMS statistics
 * request the news video button sends. Lists are paged by page/per_page and carry
 * "page":{"cur_page":N}.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NewsApi {

	private final StubServer server;
	/** Statistics requests received, by their param. */
	private final Map<String, Integer> stats = new HashMap<String, Integer>();

	NewsApi(StubServer server) {
		this.server = server;
		server.action("get_category_list", this::categoryList);
		server.action("get_content_list", this::contentList);
		server.action("get_content_detail", this::contentDetail);
		server.action("get_picture_detail", this::pictureDetail);
		server.action("album_lists", this::albumLists);
		server.action("album_detail", this::albumDetail);
		server.action("get_comment_list", this::commentList);
		server.action("add_comment", this::addComment);
		server.action("search_list", this::searchList);
		server.path("reportDataCollectMgr/sendVodProgramData.jspa", this::vodStats);
	}

	/** {"category_lists":[{id,title}]} of the given type, in file order. */
	private String categoryList(StubServer.Request req) throws Exception {
		int type = req.intParam("type", 0);
		JSONArray list = new JSONArray();
		JSONArray all = server.data("categories.json");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.getInt("type") == type) {
				list.put(new JSONObject().put("id", c.getInt("id")).put("title", c.getString("title")));
			}
		}
		return new JSONObject().put("category_lists", list).toString();
	}

	/**
	 * type 0: the news of category item_id, with its recommend_num newest recommended items on top;
	 * type 1: the galleries (of category item_id when not 0); types 2/3/4: food, shopping and
	 * government items of guides.json.
	 */
	private String contentList(StubServer.Request req) throws Exception {
		int type = req.intParam("type", 0);
		int itemId = req.intParam("item_id", 0);
		List<JSONObject> items;
		if (type == 0 || type == 1) {
			items = server.newest("contents.json", "created");
			items.removeIf(c -> (type == 1) != (c.optInt("type") == 6)
					|| (itemId != 0 || type == 0) && c.optInt("category_id") != itemId);
		} else {
			items = server.newest("guides.json", "created");
			items.removeIf(c -> c.optInt("list_type") != type);
		}
		JSONArray recommend = new JSONArray();
		for (JSONObject c : items) {
			if (c.optBoolean("recommend") && recommend.length() < req.intParam("recommend_num", 0)) {
				recommend.put(item(c));
			}
		}
		return paged(req, items(items), "content_lists").put("recommend_lists", recommend).toString();
	}

	/** The item of contents.json, guides.json or episodes.json with the given id, or null. */
	private JSONObject find(int id) throws Exception {
		return find(id, "contents.json", "guides.json", "episodes.json");
	}

	/** The item of the given files with the given id, or null. */
	private JSONObject find(int id, String... files) throws Exception {
		for (String file : files) {
			JSONArray all = server.data(file);
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getInt("id") == id) {
					return all.getJSONObject(i);
				}
			}
		}
		return null;
	}

	private String contentDetail(StubServer.Request req) throws Exception {
		JSONObject c = find(req.intParam("id", 0));
		if (c == null) {
			return null;
		}
		JSONArray streams = c.optJSONArray("streams");
		return new JSONObject().put("content_detail", new JSONObject().put("id", c.getInt("id"))
				.put("title", c.getString("title")).put("sub_title", c.optString("sub_title"))
				.put("source", c.optString("source"))
				.put("play_url", new JSONObject().put("stream", streams == null ? new JSONArray() : streams))
				.put("img_url", c.optString("img_url")).put("ref_url", refUrl(c)).put("type", c.getInt("type"))
				.put("full_text", c.optString("full_text")).put("introduce", c.optString("introduce"))
				.put("comment_num", comments(c.getInt("id")).size()).put("created", c.getString("created")))
				.toString();
	}

	private String pictureDetail(StubServer.Request req) throws Exception {
		JSONObject c = find(req.intParam("id", 0));
		if (c == null || c.optJSONArray("pictures") == null) {
			return null;
		}
		return new JSONObject().put("content", new JSONObject().put("id", c.getInt("id"))
				.put("title", c.getString("title")).put("ref_url", refUrl(c))
				.put("comment_num", comments(c.getInt("id")).size())
				.put("pic_content", c.getJSONArray("pictures"))).toString();
	}

	private static String refUrl(JSONObject c) throws Exception {
		return "http://www.news-portal.example/news/" + c.getInt("id") + ".html";
	}

	/** recommend_list: the recommend_num newest recommended topics; album_list: all topics, paged. */
	private String albumLists(StubServer.Request req) throws Exception {
		List<JSONObject> albums = server.newest("albums.json", "created");
		JSONArray recommend = new JSONArray();
		for (JSONObject a : albums) {
			if (a.optBoolean("recommend") && recommend.length() < req.intParam("recommend_num", 0)) {
				recommend.put(new JSONObject().put("id", a.getInt("id")).put("title", a.getString("title"))
						.put("imgurl", a.getString("img_url")));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : albums) {
			rows.add(new JSONObject().put("id", a.getInt("id")).put("title", a.getString("title"))
					.put("img_url", a.getString("img_url")).put("introduce", a.getString("introduce")));
		}
		return paged(req, rows, "album_list").put("recommend_list", recommend).toString();
	}

	private JSONObject findAlbum(int id) throws Exception {
		JSONArray all = server.data("albums.json");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("id") == id) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** The topic and its items (content_ids, in that order), paged; images under "image_url". */
	private String albumDetail(StubServer.Request req) throws Exception {
		JSONObject a = findAlbum(req.intParam("id", 0));
		if (a == null) {
			return null;
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray ids = a.getJSONArray("content_ids");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject c = find(ids.getInt(i));
			items.add(new JSONObject().put("id", c.getInt("id")).put("title", c.getString("title"))
					.put("image_url", c.optString("img_url")).put("introduce", c.optString("introduce")));
		}
		return paged(req, items, "content_lists").put("album_detail", new JSONObject().put("id", a.getInt("id")).put("title", a.getString("title"))
				.put("image_url", a.getString("img_url")).put("introduce", a.getString("introduce"))).toString();
	}

	/** The comments of an item, newest first. */
	private List<JSONObject> comments(int contentId) throws Exception {
		List<JSONObject> list = server.newest("comments.json", "created");
		list.removeIf(c -> c.optInt("content_id") != contentId);
		return list;
	}

	private String commentList(StubServer.Request req) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : comments(req.intParam("id", 0))) {
			rows.add(new JSONObject().put("id", c.getInt("id")).put("created", c.getString("created"))
					.put("nick", c.getString("nick")).put("comment", c.getString("comment"))
					.put("user_photo", c.optString("user_photo")));
		}
		return paged(req, rows, "comment_list").toString();
	}

	/** POST id, uid, comment: stores the comment of a registered user on an existing item or report. */
	private String addComment(StubServer.Request req) throws Exception {
		JSONObject user = user(req.intParam("uid", 0));
		String text = req.param("comment", "").trim();
		String error = !"POST".equals(req.method) ? "请用POST提交" : user == null ? "用户不存在"
				: find(req.intParam("id", 0)) == null && find(req.intParam("id", 0), "reports.json") == null
				? "内容不存在" : text.isEmpty() ? "评论内容为空" : null;
		if (error != null) {
			return new JSONObject().put("code", 1).put("message", error).toString();
		}
		JSONArray all = server.data("comments.json");
		String nick = user.optString("nick");
		all.put(new JSONObject().put("id", all.length() + 1).put("content_id", req.intParam("id", 0))
				.put("nick", nick.isEmpty() ? user.optString("user_name") : nick).put("comment", text)
				.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("user_photo", user.optString("user_photo")));
		return new JSONObject().put("code", 0).put("message", "评论成功").toString();
	}

	/** The registered user with this id, or null. */
	private JSONObject user(int uid) throws Exception {
		JSONArray users = server.data("users.json");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).optInt("user_id") == uid) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** Items of contents.json and guides.json whose title or introduction holds key_word. */
	private String searchList(StubServer.Request req) throws Exception {
		String key = req.param("key_word", "").trim();
		List<JSONObject> items = server.newest("contents.json", "created");
		items.addAll(server.newest("guides.json", "created"));
		items.removeIf(c -> key.isEmpty() || !(c.optString("title") + c.optString("introduce")).contains(key));
		items.sort((a, b) -> b.optString("created").compareTo(a.optString("created")));
		return paged(req, items(items), "content_lists").toString();
	}

	/** The statistics GET: counts the requests per param. */
	private String vodStats(StubServer.Request req) throws Exception {
		String param = req.param("param", "");
		stats.merge(param, 1, Integer::sum);
		return new JSONObject().put("code", 0).put("count", stats.get(param)).toString();
	}

	/** The list item fields the parsers read. */
	private static JSONObject item(JSONObject c) throws Exception {
		return new JSONObject().put("id", c.getInt("id")).put("title", c.getString("title"))
				.put("sub_title", c.optString("sub_title")).put("introduce", c.optString("introduce"))
				.put("type", c.getInt("type")).put("img_url", c.optString("img_url"));
	}

	private static List<JSONObject> items(List<JSONObject> list) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : list) {
			rows.add(item(c));
		}
		return rows;
	}

	/** Page page (from 1) of per_page rows under key, with "page":{"cur_page":N,"total":T}. */
	private JSONObject paged(StubServer.Request req, List<JSONObject> rows, String key) throws Exception {
		int page = Math.max(1, req.intParam("page", 1));
		int perPage = Math.max(1, req.intParam("per_page", 10));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * perPage; i < Math.min(rows.size(), page * perPage); i++) {
			list.put(rows.get(i));
		}
		return new JSONObject().put(key, list)
				.put("page", new JSONObject().put("cur_page", page).put("total", rows.size()));
	}
}
