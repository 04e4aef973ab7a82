/*
 * Stand-in for the CIS home feed: action=homepage_recommend, built from contents.json (news,
 * video and gallery items), ads.json, albums.json (topics) and sections.json.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class HomeApi {

	private final StubServer server;

	HomeApi(StubServer server) {
		this.server = server;
		server.action("homepage_recommend", this::homepageRecommend);
	}

	/** The recommend_num newest recommended items, then each section of sections.json in order. */
	private String homepageRecommend(StubServer.Request req) throws Exception {
		int num = req.intParam("recommend_num", 5);
		JSONArray recommend = new JSONArray();
		for (JSONObject c : server.newest("contents.json", "created")) {
			if (c.optBoolean("recommend") && recommend.length() < num) {
				recommend.put(new JSONObject().put("id", c.getInt("id")).put("title", c.getString("title"))
						.put("type", c.getInt("type")).put("img_url", c.getString("img_url")));
			}
		}
		JSONArray sections = new JSONArray();
		JSONArray defs = server.data("sections.json");
		for (int i = 0; i < defs.length(); i++) {
			JSONObject def = defs.getJSONObject(i);
			sections.put(new JSONObject().put("section_id", def.getInt("section_id"))
					.put("associated_id", def.getInt("associated_id"))
					.put("style_type", def.getInt("style_type"))
					.put("section_title", def.getString("section_title"))
					.put("content_list", sectionItems(def)));
		}
		return new JSONObject().put("code", 0).put("recommend_lists", recommend)
				.put("content_lists", sections).toString();
	}

	/**
	 * Style 1 (news list) and 3 (gallery grid) show the newest items of the category named by
	 * associated_id, 2 the ads with their linkurl, 4 the newest topics. Any other style is the
	 * report placeholder, which the app fills itself.
	 */
	private JSONArray sectionItems(JSONObject def) throws Exception {
		List<JSONObject> source;
		switch (def.getInt("style_type")) {
		case 1:
		case 3:
			source = server.newest("contents.json", "created");
			source.removeIf(c -> c.optInt("category_id") != def.optInt("associated_id"));
			break;
		case 2:
			source = server.newest("ads.json", "created");
			break;
		case 4:
			source = server.newest("albums.json", "created");
			break;
		default:
			source = new ArrayList<JSONObject>();
		}
		JSONArray items = new JSONArray();
		for (JSONObject c : source.subList(0, Math.min(def.getInt("count"), source.size()))) {
			items.put(new JSONObject().put("id", c.getInt("id")).put("title", c.getString("title"))
					.put("sub_title", c.optString("sub_title")).put("introduce", c.optString("introduce"))
					.put("type", c.optInt("type")).put("img_url", c.optString("img_url"))
					.put("linkurl", c.optString("linkurl")));
		}
		return items;
	}
}
