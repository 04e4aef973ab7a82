/*
 * Stand-in for the MMS video services (mms4.4.2/videoPlay/... on live.tvstation.example,
 * live.media-portal.example, media.example and stream-host.example, all :8080): the channel list,
 * one day's schedule computed from the date and the channel's daily plan (channels.json), the live
 * and replay play URLs, and the live statistics call. Also the CIS programme actions
 * get_section_list and get_video_list (zhengdang.json, episodes.json). The media files the URLs
 * name are data/files/tv.mp4 and radio.mp3.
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

class VideoApi {

	private final StubServer server;
	/** Live statistics requests received, by channel id. */
	private final Map<String, Integer> liveStats = new HashMap<String, Integer>();

	VideoApi(StubServer server) {
		this.server = server;
		server.path("videoPlay/mobileGetChannels.jspa", this::channels);
		server.path("videoPlay/getOnedaySchedules.jspa", this::schedules);
		server.path("videoPlay/CISGetLiveBroadcastPlayURL.jspa", this::livePlayUrl);
		server.path("videoPlay/CISGetVodPlayURL.jspa", this::vodPlayUrl);
		server.path("reportDataCollectMgr/sendLiveProgramData.jspa", this::liveStats);
		server.action("get_section_list", this::sectionList);
		server.action("get_video_list", this::videoList);
	}

	private String channels(StubServer.Request req) throws Exception {
		StringBuilder xml = new StringBuilder("<channels>");
		JSONArray all = server.data("channels.json");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			xml.append("<channel>").append(tag("id", c.getInt("id"))).append(tag("channelName", c.getString("channelName")))
					.append(tag("avType", c.getString("avType"))).append(tag("hz", c.getString("hz")))
					.append(tag("shareLiveUrl", c.getString("shareLiveUrl"))).append(tag("imageUrl", c.getString("imageUrl")))
					.append("</channel>");
		}
		return xml.append("</channels>").toString();
	}

	private JSONObject channel(String id) throws Exception {
		JSONArray all = server.data("channels.json");
		for (int i = 0; i < all.length(); i++) {
			if (String.valueOf(all.getJSONObject(i).getInt("id")).equals(id)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * The channel's daily plan laid on the date: each programme lasts until the next one starts
	 * (the last until midnight). Programmes that have ended are recorded: their mobileParams
	 * "programId#MOBILE#videoId#channelId#date" allow a replay; the others have none.
	 */
	private List<String[]> programmes(JSONObject channel, String date) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH:mm");
		format.setLenient(false);
		JSONArray plan = channel.getJSONArray("schedule");
		List<String[]> list = new ArrayList<String[]>();
		long dayEnd = format.parse(date + "00:00").getTime() + 24 * 3600 * 1000L;
		for (int i = 0; i < plan.length(); i++) {
			long start = format.parse(date + plan.getJSONArray(i).getString(0)).getTime();
			long end = i + 1 < plan.length() ? format.parse(date + plan.getJSONArray(i + 1).getString(0)).getTime() : dayEnd;
			String programId = channel.getInt("id") + date + String.format("%02d", i);
			String params = end <= System.currentTimeMillis()
					? programId + "#MOBILE#v" + programId + "#" + channel.getInt("id") + "#" + date : null;
			list.add(new String[] { plan.getJSONArray(i).getString(1),
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start)),
					String.valueOf((end - start) / 1000), params, programId });
		}
		return list;
	}

	private String schedules(StubServer.Request req) throws Exception {
		JSONObject channel = channel(req.param("channelId", ""));
		StringBuilder xml = new StringBuilder("<programs>");
		if (channel != null && req.param("date", "").matches("\\d{8}")) {
			for (String[] p : programmes(channel, req.param("date", ""))) {
				xml.append("<program>").append(tag("programName", p[0])).append(tag("startTime", p[1]))
						.append(tag("duration", p[2])).append(p[3] == null ? "" : tag("mobileParams", p[3]))
						.append("</program>");
			}
		}
		return xml.append("</programs>").toString();
	}

	private static String streams(String url, String countParams) {
		return "<streams>" + (url == null ? "" : "<stream>" + tag("displayName", "标清") + tag("streamURL", url)
				+ tag("downLoadUrl", "") + tag("countParams", countParams) + "</stream>") + "</streams>";
	}

	private String livePlayUrl(StubServer.Request req) throws Exception {
		JSONObject channel = channel(req.param("id", ""));
		return streams(channel == null ? null : channel.getString("stream"), "");
	}

	/** The replay of a recorded programme: id is its programId, videoId the one its schedule gave. */
	private String vodPlayUrl(StubServer.Request req) throws Exception {
		String id = req.param("id", "");
		String url = null;
		if (id.matches("\\d+\\d{8}\\d{2}") && req.param("videoId", "").equals("v" + id)) {
			JSONObject channel = channel(id.substring(0, id.length() - 10));
			if (channel != null) {
				for (String[] p : programmes(channel, id.substring(id.length() - 10, id.length() - 2))) {
					if (p[4].equals(id) && p[3] != null) {
						String live = channel.getString("stream");
						url = "http://live.media.example:8080/vod/" + id + live.substring(live.lastIndexOf('/'));
					}
				}
			}
		}
		return streams(url, "programId=" + id);
	}

	private String liveStats(StubServer.Request req) throws Exception {
		String id = req.param("channelId", "");
		liveStats.merge(id, 1, Integer::sum);
		return "<result>" + tag("channelId", id) + tag("count", liveStats.get(id)) + "</result>";
	}

	/** The programmes, each with the id of its newest episode (the one that plays first). */
	private String sectionList(StubServer.Request req) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray all = server.data("zhengdang.json");
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.getJSONObject(i);
			List<JSONObject> episodes = episodes(s.getInt("section_id"));
			list.put(new JSONObject().put("section_id", String.valueOf(s.getInt("section_id")))
					.put("section_title", s.getString("title")).put("title", s.getString("title"))
					.put("img_url", s.getString("img_url"))
					.put("id", episodes.isEmpty() ? "0" : String.valueOf(episodes.get(0).getInt("id"))));
		}
		return new JSONObject().put("section_lists", list).toString();
	}

	/** The episodes of a programme, newest first. */
	private List<JSONObject> episodes(int sectionId) throws Exception {
		List<JSONObject> list = server.newest("episodes.json", "created");
		list.removeIf(e -> e.optInt("section_id") != sectionId);
		return list;
	}

	/** The programme item_id and page page (from 1) of its episodes, per_page each. */
	private String videoList(StubServer.Request req) throws Exception {
		int sectionId = req.intParam("item_id", 0);
		JSONObject section = null;
		JSONArray all = server.data("zhengdang.json");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("section_id") == sectionId) {
				section = all.getJSONObject(i);
			}
		}
		if (section == null) {
			return null;
		}
		List<JSONObject> episodes = episodes(sectionId);
		int page = Math.max(1, req.intParam("page", 1));
		int perPage = Math.max(1, req.intParam("per_page", 10));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * perPage; i < Math.min(episodes.size(), page * perPage); i++) {
			JSONObject e = episodes.get(i);
			list.put(new JSONObject().put("id", String.valueOf(e.getInt("id"))).put("title", e.getString("title"))
					.put("img_url", e.getString("img_url")).put("created", e.getString("created")));
		}
		String playUrl = episodes.isEmpty() ? "" : episodes.get(0).getJSONArray("streams").getJSONObject(0).getString("streamURL");
		return new JSONObject().put("video_detail", new JSONObject().put("section_id", String.valueOf(sectionId))
				.put("section_title", section.getString("title")).put("studio_people", section.getString("studio_people"))
				.put("play_time", section.getString("play_time")).put("play_url", playUrl)
				.put("img_url", section.getString("img_url")).put("introduce", section.getString("introduce")))
				.put("video_lists", list).toString();
	}

	private static String tag(String name, Object value) {
		String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}
}
