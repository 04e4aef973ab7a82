/*
 * Stand-in for the MMS report (baoliao) service, mms4.4.2/disclose/... on media.example:8080 and
 * live.media.example:8080, built from reports.json. Each stored report carries id, category_id,
 * title, identity, username, nickname, time, address, message, images (URLs), videos and audios
 * ({url, available}), reply and share_url.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class BaoliaoApi {

	private final StubServer server;

	BaoliaoApi(StubServer server) {
		this.server = server;
		server.path("disclose/listRecommendProgramByCategoryId.jspa", this::listRecommended);
	}

	/**
	 * The contentCount newest reports as {"code":0,"programs":[{id, title, identity, username,
	 * nickname, time, img_url (first image or ""), img_num, video_num, audio_num}]}.
	 */
	private String listRecommended(StubServer.Request req) throws Exception {
		List<JSONObject> reports = server.newest("reports.json", "time");
		JSONArray programs = new JSONArray();
		for (JSONObject r : reports.subList(0, Math.min(req.intParam("contentCount", 10), reports.size()))) {
			JSONArray images = r.optJSONArray("images");
			programs.put(new JSONObject().put("id", r.getInt("id")).put("title", r.getString("title"))
					.put("identity", r.optString("identity")).put("username", r.optString("username"))
					.put("nickname", r.optString("nickname")).put("time", r.getString("time"))
					.put("img_url", count(images) > 0 ? images.getString(0) : "")
					.put("img_num", count(images))
					.put("video_num", count(r.optJSONArray("videos")))
					.put("audio_num", count(r.optJSONArray("audios"))));
		}
		return new JSONObject().put("code", 0).put("programs", programs).toString();
	}

	private static int count(JSONArray arr) {
		return arr == null ? 0 : arr.length();
	}
}
