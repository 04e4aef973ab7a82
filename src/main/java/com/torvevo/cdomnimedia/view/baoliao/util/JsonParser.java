/*
 * Turns the report service's JSON replies into ContentBaoliao objects: a list summary for each
 * entry of programs, or a full detail with images, videos and audios. Both public methods catch
 * every failure, print it and return an empty list or null, so callers check the result instead of
 * handling exceptions.
 */
package com.torvevo.cdomnimedia.view.baoliao.util;

import org.json.JSONArray;
import org.json.JSONObject;
import com.torvevo.cdomnimedia.view.baoliao.bean.ContentBaoliao;
import com.torvevo.cdomnimedia.view.baoliao.bean.Media;

import java.util.ArrayList;
import java.util.List;

public class JsonParser {

	/**
	 * 解析推荐爆料列表
	 * 
	 * @param json
	 *            {"code":0,"programs":[{id,title,identity,username,nickname,time,img_url,
	 *            img_num,video_num,audio_num}]}
	 * @return List<ContentBaoliao>
	 */
	public static List<ContentBaoliao> parseRecommendedContentList(String json) {
		// Never returns null. Null json or any failure gives an empty list.
		List<ContentBaoliao> list = new ArrayList<ContentBaoliao>();
		if (json == null) {
			return list;
		}
		try {
			JSONObject root = new JSONObject(json);
			// A reply without programs throws here and yields the empty list.
			JSONArray array = root.getJSONArray("programs");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ContentBaoliao content = new ContentBaoliao();
				// Strict getters: one entry missing any of these keys throws and discards the
				// whole page.
				content.setId(obj.getInt("id"));
				content.setTitle(obj.getString("title"));
				content.setIdentity(obj.getString("identity"));
				content.setUsername(obj.getString("username"));
				content.setTime(obj.getString("time"));
				content.setImgUrl(obj.getString("img_url"));
				content.setImgNum(obj.getInt("img_num"));
				content.setVideoNum(obj.getString("video_num"));
				content.setAudioNum(obj.getString("audio_num"));
				list.add(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Drops entries parsed before the failure, so a partial list is never returned.
			list = new ArrayList<ContentBaoliao>();
		}
		return list;
	}

	/**
	 * 解析爆料详情
	 * 
	 * @param json
	 *            {"code":0,"program":{id,title,identity,username,nickname,time,address,message,
	 *            reply,share_url,images:[url],videos:[{url,available}],audios:[{url,available}]}};
	 *            the text keys and lists may be empty or absent
	 * @return ContentBaoliao, or null for null json or a reply without a program
	 */
	public static ContentBaoliao parseContentDetail(String json) {
		if (json == null) {
			return null;
		}
		try {
			// A reply without program throws and returns null.
			JSONObject obj = new JSONObject(json).getJSONObject("program");
			ContentBaoliao content = new ContentBaoliao();
			// Only id and title are required; the other text fields become "" when absent.
			content.setId(obj.getInt("id"));
			content.setTitle(obj.getString("title"));
			content.setIdentity(obj.optString("identity"));
			content.setUsername(obj.optString("username"));
			content.setUsernickname(obj.optString("nickname"));
			content.setTime(obj.optString("time"));
			content.setAddress(obj.optString("address"));
			content.setMessage(obj.optString("message"));
			content.setReply(obj.optString("reply"));
			content.setShareUrl(obj.optString("share_url"));
			List<String> images = new ArrayList<String>();
			// Absent images give an empty list, not null, so hasImgList reads false.
			if (obj.has("images")) {
				JSONArray array = obj.getJSONArray("images");
				for (int i = 0; i < array.length(); i++) {
					images.add(array.getString(i));
				}
			}
			content.setImgUrlList(images);
			content.setVideoList(parseMediaList(obj, "videos"));
			content.setAudioList(parseMediaList(obj, "audios"));
			return content;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads an optional array of media objects under name: absent gives an empty list, an item
	 * without url gets "", one without available gets false, and a non-object item throws to the
	 * caller.
	 */
	private static List<Media> parseMediaList(JSONObject obj, String name) throws Exception {
		List<Media> list = new ArrayList<Media>();
		if (obj.has(name)) {
			JSONArray array = obj.getJSONArray(name);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Media media = new Media();
				media.setUrl(item.optString("url"));
				media.setAvailable(item.optBoolean("available"));
				list.add(media);
			}
		}
		return list;
	}
}
