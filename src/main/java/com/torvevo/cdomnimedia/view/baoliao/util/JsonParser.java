package com.torvevo.cdomnimedia.view.baoliao.util;

import com.torvevo.cdomnimedia.utils.JSONArray;
import com.torvevo.cdomnimedia.utils.JSONObject;
import com.torvevo.cdomnimedia.view.baoliao.bean.ContentBaoliao;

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
			JSONArray array = root.getJSONArray("programs");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ContentBaoliao content = new ContentBaoliao();
				content.setId(obj.getInt("id"));
				content.setTitle(obj.getString("title"));
				content.setIdentity(obj.getString("identity"));
				content.setUsername(obj.getString("username"));
				content.setTime(obj.getString("time"));
				content.setImgUrl(obj.getString("img_url"));
				content.setImgNum(obj.getInt("img_num"));
				content.setVideoUrl(obj.getString("video_num"));
				content.setAudioUrl(obj.getString("audio_num"));
				list.add(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<ContentBaoliao>();
		}
		return list;
	}
}
