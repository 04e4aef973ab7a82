/*
 * Converts JSON response strings into the app's bean objects: video categories and details, car
 * parks and bike points, votes, home-page sections, articles, albums, galleries, comments, status
 * results and user data. Each public static method takes one response body, builds an org.json
 * JSONObject or JSONArray from it, reads named keys and copies them into new beans through
 * setters. The class holds no state of its own, but the user-related methods write into the User
 * returned by User.getInstance(). Failure handling differs per method: some return an empty
 * collection, some null, and some a partly filled object.
 */
package com.torvevo.cdomnimedia.api;

import android.text.TextUtils;
import android.util.SparseArray;

import com.torvevo.cdomnimedia.bean.BikePoint;
import com.torvevo.cdomnimedia.bean.CarParkIng;
import com.torvevo.cdomnimedia.bean.Category;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.HomeMainSection;
import com.torvevo.cdomnimedia.bean.Neighbor;
import com.torvevo.cdomnimedia.bean.Page;
import com.torvevo.cdomnimedia.bean.Result;
import com.torvevo.cdomnimedia.bean.Stream;
import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.view.vote.bean.Vote;
import com.torvevo.cdomnimedia.view.vote.bean.VoteOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * 数据是否请求成功 true--成功, false 失败
	 * 
	 * @param json
	 * @return
	 */
	public static boolean isSucessful(String json) {
		// Stays false unless a top-level integer "code" equal to 0 is found; null input, malformed
		// JSON and a missing or non-numeric code all fall through to false.
		boolean bool = false;
		if (json != null) {
			try {
				JSONObject root = new JSONObject(json);
				int code = root.getInt("code");
				switch (code) {
				case 0:
					bool = true;
					break;
				default:
					bool = false;
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bool;
	}

	/**
	 * 
	 * 解析电视剧的列表
	 * 
	 * @Title: parseZhengDangCategoryList
	 * @param json
	 * @return ArrayList<Category> 返回类型
	 */
	public static ArrayList<Category> parseZhengDangCategoryList(String json) {
		// A null body yields an empty list, never null, so callers can iterate the result
		// directly.
		ArrayList<Category> list = null;
		if (json == null) {

			list = new ArrayList<Category>();

		} else {
			try {
				JSONObject root = new JSONObject(json);
				JSONArray array = root.getJSONArray("section_lists");
				Category item;
				list = new ArrayList<Category>();
				// Every key is optional here: a missing key leaves the matching field null instead
				// of failing the whole parse.
				for (int i = 0; i < array.length(); i++) {
					String section_id = null;
					String section_title = null;
					String title = null;
					String img_url = null;
					String id = null;
					item = new Category();
					JSONObject obj = array.getJSONObject(i);
					if (obj.has("section_id")) {
						section_id = obj.getString("section_id");
					}
					if (obj.has("section_title")) {
						section_title = obj.getString("section_title");
					}
					if (obj.has("title")) {
						title = obj.getString("title");
					}

					if (obj.has("img_url")) {
						img_url = obj.getString("img_url");
					}

					if (obj.has("id")) {
						id = obj.getString("id");
					}

					item.setId(id);
					item.setSection_id(section_id);
					item.setTitle(title);
					item.setImg_url(img_url);
					item.setSection_title(section_title);
					list.add(item);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Any JSON error discards the items already parsed and returns an empty list, so
				// the caller sees either the whole list or nothing.
				list = new ArrayList<Category>();

			}
		}
		return list;

	}

	/**
	 * 
	 * 解析电视剧视频的列表
	 * 
	 * @Title: parseZhengDangVideoList
	 * @param json
	 * @return Content 返回类型
	 */
	public static Content parseZhengDangVideoList(String json) {
		// Null input returns null, unlike the list parsers in this class, which return empty
		// lists.
		Content content = null;
		if (json == null) {

		} else {
			// The header fields from "video_detail" are set before the episode list is read, so a
			// failure while reading "video_lists" still returns this object with its header fields
			// filled.
			content = new Content();
			try {
				JSONObject root = new JSONObject(json);
				JSONObject arrayj = root.getJSONObject("video_detail");
				String section_id = null;
				String section_title = null;
				String studio_people = null;
				String play_time = null;
				String play_url = null;
				String img_url_d = null;
				String lntroduce = null;
				if (arrayj.has("section_id")) {
					section_id = arrayj.getString("section_id");
				}
				if (arrayj.has("section_title")) {
					section_title = arrayj.getString("section_title");
				}
				if (arrayj.has("studio_people")) {
					studio_people = arrayj.getString("studio_people");
				}

				if (arrayj.has("play_time")) {
					play_time = arrayj.getString("play_time");
				}

				if (arrayj.has("play_url")) {
					play_url = arrayj.getString("play_url");
				}
				if (arrayj.has("img_url")) {
					img_url_d = arrayj.getString("img_url");
				}
				if (arrayj.has("introduce")) {
					lntroduce = arrayj.getString("introduce");
				}

				content.setSection_id(section_id);
				content.setImg_url(img_url_d);
				content.setIntroduce(lntroduce);
				content.setPlay_time(play_time);
				content.setSection_title(section_title);
				content.setStudio_people(studio_people);
				content.setPlay_url(play_url);
				JSONArray array = root.getJSONArray("video_lists");
				ArrayList<Content> videolist = new ArrayList<Content>();

				Content item;
				for (int i = 0; i < array.length(); i++) {
					String img_url = null;
					String title = null;
					String id = null;
					String created = null;
					JSONObject obj = array.getJSONObject(i);
					item = new Content();
					if (obj.has("id")) {
						id = obj.getString("id");
					}
					if (obj.has("title")) {
						title = obj.getString("title");
					}

					if (obj.has("img_url")) {
						img_url = obj.getString("img_url");
					}
					if (obj.has("created")) {
						created = obj.getString("created");
					}

					// A missing "id" leaves id null, and Integer.parseInt throws
					// NumberFormatException; the catch below absorbs it and setVideolist is never
					// reached, so the returned content has header fields but no episode list.
					item.setId(Integer.parseInt(id));
					item.setImg_url(img_url);
					item.setTitle(title);
					item.setCreate(created);
					videolist.add(item);
				}

				content.setVideolist(videolist);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;

	}

	/**
	 * 
	 * 解析电视剧视频介绍的列表
	 * 
	 * @Title: parseZhengDangVideoListIntro
	 * @param json
	 * @return Content 返回类型
	 */
	public static Content parseZhengDangVideoListIntro(String json) {
		// Same header mapping as parseZhengDangVideoList but without the episode list; null input
		// returns null, and a failure part-way keeps the fields set so far.
		Content content = null;
		if (json == null) {

		} else {
			content = new Content();
			try {
				JSONObject root = new JSONObject(json);
				JSONObject arrayj = root.getJSONObject("video_detail");
				String section_id = null;
				String section_title = null;
				String studio_people = null;
				String play_time = null;
				String play_url = null;
				String img_url_d = null;
				String lntroduce = null;
				if (arrayj.has("section_id")) {
					section_id = arrayj.getString("section_id");
				}
				if (arrayj.has("section_title")) {
					section_title = arrayj.getString("section_title");
				}
				if (arrayj.has("studio_people")) {
					studio_people = arrayj.getString("studio_people");
				}

				if (arrayj.has("play_time")) {
					play_time = arrayj.getString("play_time");
				}

				if (arrayj.has("play_url")) {
					play_url = arrayj.getString("play_url");
				}
				if (arrayj.has("img_url")) {
					img_url_d = arrayj.getString("img_url");
				}
				if (arrayj.has("introduce")) {
					lntroduce = arrayj.getString("introduce");
				}

				content.setSection_id(section_id);
				content.setImg_url(img_url_d);
				content.setIntroduce(lntroduce);
				content.setPlay_time(play_time);
				content.setSection_title(section_title);
				content.setStudio_people(studio_people);
				content.setPlay_url(play_url);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;

	}

	/**
	 * Merges car parks and bike points into one Neighbor list, car parks first: with 3 entries in
	 * "parkList" and 2 in "bicyclelist" the result holds parks at indexes 0 to 2 and bike points
	 * at 3 and 4. Each Neighbor is tagged with CarParkIng.TYPE_CARPARK or CarParkIng.TYPE_BIKE so
	 * readers can tell the two apart.
	 */
	public static ArrayList<Neighbor> getNeighborList(String json) {
		ArrayList<Neighbor> list = null;
		if (json == null) {

			list = new ArrayList<Neighbor>();

		} else {
			try {
				JSONObject root = new JSONObject(json);
				list = new ArrayList<Neighbor>();

				JSONArray carparks = root.getJSONArray("parkList");
				ArrayList<CarParkIng> listcar = new ArrayList<CarParkIng>();

				for (int i = 0; i < carparks.length(); i++) {
					Neighbor neigbour = new Neighbor();
					JSONObject obj = carparks.getJSONObject(i);
					String parkId = null;
					String parkNum = null;
					String parkLat = null;
					String parkLng = null;
					String parkName = null;
					if (obj.has("id")) {
						parkId = obj.getString("id");
					}
					if (obj.has("parkNum")) {
						parkNum = obj.getString("parkNum");
					}
					if (obj.has("latitude")) {
						parkLat = obj.getString("latitude");
					}

					if (obj.has("longitude")) {
						parkLng = obj.getString("longitude");
					}

					if (obj.has("parkName")) {
						parkName = obj.getString("parkName");
					}

					// 停车场
					neigbour.setTitle(parkName);
					neigbour.setType(CarParkIng.TYPE_CARPARK);
					// A missing latitude or longitude leaves the string null, and Double.valueOf
					// then throws NullPointerException, which the catch below turns into an empty
					// result.
					CarParkIng carPark = new CarParkIng(parkId, parkName,
							parkNum, Double.valueOf(parkLat),
							Double.valueOf(parkLng));
					listcar.add(carPark);
					neigbour.setCars(carPark);
					list.add(neigbour);
				}

				// This array is read only after all car parks are added, so a missing
				// "bicyclelist" still throws and the whole list, parks included, is replaced by an
				// empty one.
				JSONArray bikePoints = root.getJSONArray("bicyclelist");
				ArrayList<BikePoint> listbike = new ArrayList<BikePoint>();

				for (int i = 0; i < bikePoints.length(); i++) {
					Neighbor neigbour = new Neighbor();
					JSONObject obj = bikePoints.getJSONObject(i);
					String coordinate = null;
					String location = null;
					String number = null;
					if (obj.has("coordinate")) {
						coordinate = obj.getString("coordinate");
					}
					if (obj.has("location")) {
						location = obj.getString("location");
					}
					// 标题
					neigbour.setTitle(location);
					neigbour.setType(CarParkIng.TYPE_BIKE);
					if (obj.has("number")) {
						number = obj.getString("number");
					}
					BikePoint content = new BikePoint();
					content.setCoordinate(coordinate);
					content.setName(location);
					content.setNumber(number);
					listbike.add(content);
					neigbour.setBikes(content);
					list.add(neigbour);
				}

			} catch (Exception e) {
				// Any exception, including number conversion errors, resets the result to an empty
				// list.
				e.printStackTrace();
				list = new ArrayList<Neighbor>();

			}
		}
		return list;

	}

	/**
	 * Same car-park mapping as the first half of getNeighborList, returning plain CarParkIng
	 * objects from "parkList".
	 */
	public static ArrayList<CarParkIng> getCarParkingsList(String json) {
		ArrayList<CarParkIng> list = null;
		if (json == null) {

			list = new ArrayList<CarParkIng>();

		} else {
			try {
				JSONObject root = new JSONObject(json);
				JSONArray carparks = root.getJSONArray("parkList");
				list = new ArrayList<CarParkIng>();

				for (int i = 0; i < carparks.length(); i++) {
					JSONObject obj = carparks.getJSONObject(i);
					String parkId = null;
					String parkNum = null;
					String parkLat = null;
					String parkLng = null;
					String parkName = null;
					if (obj.has("id")) {
						parkId = obj.getString("id");
					}
					if (obj.has("parkNum")) {
						parkNum = obj.getString("parkNum");
					}
					if (obj.has("latitude")) {
						parkLat = obj.getString("latitude");
					}

					if (obj.has("longitude")) {
						parkLng = obj.getString("longitude");
					}

					if (obj.has("parkName")) {
						parkName = obj.getString("parkName");
					}

					// Both coordinates must be present and numeric; otherwise the exception is
					// caught below and the whole list becomes empty.
					CarParkIng carPark = new CarParkIng(parkId, parkName,
							parkNum, Double.valueOf(parkLat),
							Double.valueOf(parkLng));
					list.add(carPark);
				}

			} catch (Exception e) {
				e.printStackTrace();
				list = new ArrayList<CarParkIng>();

			}
		}
		return list;

	}

	/**
	 * Expects a top-level JSON array, not an object, and uses the longer CarParkIng constructor
	 * that also carries address, free count and zone time.
	 */
	public static List<CarParkIng> getSearchPois(String json) {

		List<CarParkIng> parkIngs = new ArrayList<CarParkIng>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				String parkId = null;
				String parkNum = null;
				String parkName = null;
				String parkAddr = null;
				String parkFree = null;
				String zoneTime = null;
				String parkLat = null;
				String parkLng = null;
				if (obj.has("id")) {
					parkId = obj.getString("id");
				}
				if (obj.has("parkNum")) {
					parkNum = obj.getString("parkNum");
				}
				if (obj.has("parkName")) {
					parkName = obj.getString("parkName");
				}
				if (obj.has("parkAddr")) {
					parkAddr = obj.getString("parkAddr");
				}
				if (obj.has("parkFree")) {
					parkFree = obj.getString("parkFree");
				}
				if (obj.has("zoneTime")) {
					zoneTime = obj.getString("zoneTime");
				}
				if (obj.has("latitude")) {
					parkLat = obj.getString("latitude");
				}

				if (obj.has("longitude")) {
					parkLng = obj.getString("longitude");
				}
				// A missing or non-numeric coordinate throws NullPointerException or
				// NumberFormatException here; only JSONException is caught below, so those reach
				// the caller.
				CarParkIng carPark = new CarParkIng(parkId, parkName, parkNum,
						Double.valueOf(parkLat), Double.valueOf(parkLng),
						parkAddr, parkFree, zoneTime);
				parkIngs.add(carPark);

			}
		} catch (JSONException e) {
			// A JSONException keeps the entries added before the failing element, so the result
			// can be a partial list.
			e.printStackTrace();
		}
		return parkIngs;
	}
	
	/**
	 * Parses a single car park object with the same fields as getSearchPois; returns null when the
	 * JSON is malformed.
	 */
	public static CarParkIng getOneParkingInfo(String json){
		
		CarParkIng parkIng = null;
		try {
			JSONObject obj = new JSONObject(json);
				
			String parkId = null;
			String parkNum = null;
			String parkName = null;
			String parkAddr = null;
			String parkFree = null;
			String zoneTime = null;
			String parkLat = null;
			String parkLng = null;
			if (obj.has("id")) {
				parkId = obj.getString("id");
			}
			if (obj.has("parkNum")) {
				parkNum = obj.getString("parkNum");
			}
			if (obj.has("parkName")) {
				parkName = obj.getString("parkName");
			}
			if (obj.has("parkAddr")) {
				parkAddr = obj.getString("parkAddr");
			}
			if (obj.has("parkFree")) {
				parkFree = obj.getString("parkFree");
			}
			if (obj.has("zoneTime")) {
				zoneTime = obj.getString("zoneTime");
			}
			if (obj.has("latitude")) {
				parkLat = obj.getString("latitude");
			}

			if (obj.has("longitude")) {
				parkLng = obj.getString("longitude");
			}
			// Coordinates are converted after all keys are read; as in getSearchPois, conversion
			// errors are not caught by the JSONException handler.
			parkIng = new CarParkIng(parkId, parkName, parkNum,
					Double.valueOf(parkLat), Double.valueOf(parkLng),
					parkAddr, parkFree, zoneTime);

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return parkIng;
	}

	/**
	 * Reads bike points from the "list" key; getNeigBikePointsList does the same from
	 * "bicyclelist".
	 */
	public static ArrayList<BikePoint> getBikePointsList(String json) {
		ArrayList<BikePoint> list = null;
		if (json == null) {

			list = new ArrayList<BikePoint>();

		} else {
			try {
				JSONObject root = new JSONObject(json);
				JSONArray bikes = root.getJSONArray("list");
				list = new ArrayList<BikePoint>();

				for (int i = 0; i < bikes.length(); i++) {
					JSONObject obj = bikes.getJSONObject(i);
					String coordinate = null;
					String location = null;
					String number = null;
					if (obj.has("coordinate")) {
						coordinate = obj.getString("coordinate");
					}
					if (obj.has("location")) {
						location = obj.getString("location");
					}

					if (obj.has("number")) {
						number = obj.getString("number");
					}

					// Each key is optional, so a BikePoint may carry null coordinate, name or
					// number; the coordinate stays the raw string.
					BikePoint content = new BikePoint();
					content.setCoordinate(coordinate);
					content.setName(location);
					content.setNumber(number);
					list.add(content);
				}

			} catch (Exception e) {
				e.printStackTrace();
				list = new ArrayList<BikePoint>();

			}
		}
		return list;

	}
	
	/**
	 * Same mapping as getBikePointsList but from the "bicyclelist" key used by the combined
	 * neighbor response.
	 */
	public static ArrayList<BikePoint> getNeigBikePointsList(String json) {
		ArrayList<BikePoint> list = null;
		if (json == null) {

			list = new ArrayList<BikePoint>();

		} else {
			try {
				JSONObject root = new JSONObject(json);
				JSONArray bikes = root.getJSONArray("bicyclelist");
				list = new ArrayList<BikePoint>();

				for (int i = 0; i < bikes.length(); i++) {
					JSONObject obj = bikes.getJSONObject(i);
					String coordinate = null;
					String location = null;
					String number = null;
					if (obj.has("coordinate")) {
						coordinate = obj.getString("coordinate");
					}
					if (obj.has("location")) {
						location = obj.getString("location");
					}

					if (obj.has("number")) {
						number = obj.getString("number");
					}

					BikePoint content = new BikePoint();
					content.setCoordinate(coordinate);
					content.setName(location);
					content.setNumber(number);
					list.add(content);
				}

			} catch (Exception e) {
				e.printStackTrace();
				list = new ArrayList<BikePoint>();

			}
		}
		return list;

	}

	/**
	 * 解析投票列表
	 * 
	 * @param json
	 * @return ArrayList<Vote>
	 */
	public static ArrayList<Vote> parseVotetList(String json) {
		ArrayList<Vote> list = null;
		if (json == null) {

			list = new ArrayList<Vote>();

		} else {
			try {
				JSONObject root = new JSONObject(json);
				JSONArray array = root.getJSONArray("vote_list");
				Vote item;
				VoteOption voteOption;
				list = new ArrayList<Vote>();
				// Every vote key except "question" is required: getInt and getString throw when a
				// key is missing, and the catch then returns an empty list for the whole response.
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					item = new Vote();
					item.setVoteType(obj.getInt("type"));
					item.setTitle(obj.getString("title"));
					item.setOver(obj.getInt("over"));
					item.setId(obj.getInt("vote_id"));
					item.setTotal(obj.getInt("total"));
					item.setContent(obj.getString("content"));
					item.setQuestion(obj.has("question") ? obj.getString("question") : null);
					item.setImgURL(obj.getString("img_url"));
					JSONArray arr = obj.getJSONArray("options_list");
					ArrayList<VoteOption> oplist = new ArrayList<VoteOption>();
					// Percentages are kept as the raw strings from "percentage"; no number
					// conversion happens here.
					for (int j = 0; j < arr.length(); j++) {
						JSONObject votearr = arr.getJSONObject(j);
						voteOption = new VoteOption();
						voteOption.setId(votearr.getString("options_id"));
						voteOption.setTitle(votearr.getString("options_name"));
						voteOption.setPercent(votearr.getString("percentage"));
						oplist.add(voteOption);
					}
					item.setOptionList(oplist);
					list.add(item);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// One malformed vote or option discards all votes parsed so far.
				list = new ArrayList<Vote>();

			}
		}
		return list;
	}

	/**
	 * Returns a Vote even for null input, so callers never get null; an empty Vote signals no
	 * data.
	 */
	public static Vote parseUserVotet(String json) {
		Vote item = null;
		if (json == null) {
			item = new Vote();
		} else {
			try {
				item = new Vote();
				JSONObject root = new JSONObject(json);
				JSONObject oj = root.getJSONObject("vote_detail");
				item.setVoteType(oj.getInt("type"));
				item.setTotal(oj.getInt("total"));
				item.setVoteid(oj.getString("voteid"));
				VoteOption voteOption;
				ArrayList<VoteOption> oplist = new ArrayList<VoteOption>();
				JSONArray jsonArr = oj.getJSONArray("oplist");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject votearr = jsonArr.getJSONObject(i);
					voteOption = new VoteOption();
					voteOption.setId(votearr.getString("options_id"));
					voteOption.setTitle(votearr.getString("options_name"));
					voteOption.setPercent(votearr.getString("percentage"));
					oplist.add(voteOption);
					// The same list object is set on every pass, so the final option list is the
					// full one; with an empty "oplist" this line never runs and the option list is
					// left as Vote initializes it.
					item.setOptionList(oplist);

				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A failure replaces the partly filled vote with a fresh empty one instead of
				// returning partial data.
				item = new Vote();

			}
		}

		return item;
	}

	/**
	 * 解析sec
	 *
	 * @param json
	 * @return ArrayList<HomeMainSection>
	 */
	public static ArrayList<HomeMainSection> parseHomeMainSectionList(String json) {
		// Unlike most list parsers here, this one returns null for null input, for a positive
		// "code" and for any parse error; callers must check for null.
		ArrayList<HomeMainSection> list = null;
		if (json == null) {
			return list;
		} else {
			try {
				JSONObject baseObj = new JSONObject(json);
				int code = baseObj.getInt("code");
				// Only a positive code stops parsing; 0 and negative codes go on to read
				// "content_lists".
				if (code > 0) {
					return list;
				}

				JSONArray arr = baseObj.getJSONArray("content_lists");
				list = new ArrayList<HomeMainSection>();
				// Each section owns a nested "content_list"; all its content fields are required,
				// so one missing key in any item makes the whole method return null.
				for(int i=0; i<arr.length(); ++i) {
					JSONObject obj = arr.getJSONObject(i);
					JSONArray conArr = obj.getJSONArray("content_list");
					ArrayList<Content> contentList = new ArrayList<Content>();
					for(int c=0; c<conArr.length(); ++c) {
						JSONObject con = conArr.getJSONObject(c);
						Content content = new Content();
						content.setId(con.getInt("id"));
						content.setTitle(con.getString("title"));
						content.setSubTitle(con.getString("sub_title"));
						content.setIntroduce(con.getString("introduce"));
						content.setType(con.getInt("type"));
						content.setImg_url(con.getString("img_url"));
						content.setLinkURL(con.getString("linkurl"));
						contentList.add(content);
					}

					// The section is built after its contents so that a failing item aborts before
					// the section is added.
					HomeMainSection section = new HomeMainSection();
					section.setAssociatedId(obj.getInt("associated_id"));
					section.setId(obj.getInt("section_id"));
					section.setItemType(obj.getInt("style_type"));
					section.setTitle(obj.getString("section_title"));
					section.setContentList(contentList);
					list.add(section);
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
		}

		return list;
	}

	/**
	 * Null input, a positive "code" and parse errors all yield an empty list, never null.
	 */
	public static ArrayList<Content> parseHomeMainRecommendedList(String json) {

		ArrayList<Content> contentList = null;
		if (json == null) {
			return new ArrayList<Content>();
		} else {
			try {
				JSONObject baseObj = new JSONObject(json);
				int code = baseObj.getInt("code");
				if (code > 0) {
					return new ArrayList<Content>();
				}

				JSONArray conArr = baseObj.getJSONArray("recommend_lists");
				contentList = new ArrayList<Content>();
				// Items keep only id, title, type and image; sub title, introduction and link are
				// left unset.
				for(int c=0; c<conArr.length(); ++c) {
					JSONObject con = conArr.getJSONObject(c);
					Content content = new Content();
					content.setId(con.getInt("id"));
					content.setTitle(con.getString("title"));
					content.setType(con.getInt("type"));
					content.setImg_url(con.getString("img_url"));
					contentList.add(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
				contentList = new ArrayList<Content>();
			}
		}

		return contentList;
	}

	/**
	 * Same checks as parseHomeMainRecommendedList, but reads "content_lists" and also requires
	 * "sub_title" and "introduce" on every item.
	 */
	public static ArrayList<Content> parseHomeMainMoreList(String json) {
		ArrayList<Content> contentList = null;
		if (json == null) {
			return new ArrayList<Content>();
		} else {
			try {
				JSONObject baseObj = new JSONObject(json);
				int code = baseObj.getInt("code");
				if (code > 0) {
					return new ArrayList<Content>();
				}

				JSONArray conArr = baseObj.getJSONArray("content_lists");
				contentList = new ArrayList<Content>();
				for(int c=0; c<conArr.length(); ++c) {
					JSONObject con = conArr.getJSONObject(c);
					Content content = new Content();
					content.setId(con.getInt("id"));
					content.setTitle(con.getString("title"));
					content.setSubTitle(con.getString("sub_title"));
					content.setIntroduce(con.getString("introduce"));
					content.setType(con.getInt("type"));
					content.setImg_url(con.getString("img_url"));
					contentList.add(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
				contentList = new ArrayList<Content>();
			}
		}

		return contentList;
	}

	/**
	 * 解析page
	 *
	 * @param json
	 * @return Page
	 */

	public static Page parseHomeMainMorePage(String json) {
		// Only "cur_page" is copied; null input and a missing "page" object or field both return
		// null.
		Page pageM = null;
		if (json == null) {

		} else {

			try {
				JSONObject root = new JSONObject(json);
				JSONObject array = root.getJSONObject("page");
				pageM = new Page();
				pageM.setCurrentPage(array.getInt("cur_page"));

			} catch (Exception e) {
				e.printStackTrace();
				pageM = null;
			}
		}
		return pageM;

	}

	/**
	 * 
	 * 获取类别的列表
	 * 
	 * @Title: parseGetCategory
	 * @param json
	 * @return List<Category> 返回类型
	 */
	public static List<Category> parseGetCategory(String json) {

		// The trim call needs a non-null string: null input throws NullPointerException before any
		// parsing, while an empty or blank string returns an empty list.
		JSONObject root;
		List<Category> list = new ArrayList<Category>();
		if (!"".equals(json.trim())) {
			try {
				root = new JSONObject(json);
				JSONArray array = root.getJSONArray("category_lists");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj;
					obj = array.getJSONObject(i);
					Category c = new Category();
					// Both "id" and "title" are required per category; a missing one empties the
					// whole result.
					c.setId(obj.getString("id"));
					c.setTitle(obj.getString("title"));
					list.add(c);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = new ArrayList<Category>();
			}
		}
		return list;
	}

	/*
	 * 获取最热标签,新闻标签
	 */
	public static SparseArray<List<Content>> parseGetNewsList(String json) {

		// Results are keyed by fixed integers: 1 holds the hot recommendations and 2 holds the
		// news items; callers read them with those keys.
		SparseArray<List<Content>> mSparseArray = new SparseArray<List<Content>>();
		JSONObject jsonObj;
		// Null input throws NullPointerException at trim; only a blank string skips parsing and
		// returns an empty array.
		if (!"".equals(json.trim())) {
			try {
				// 解析最热推荐
				List<Content> listRecommed = new ArrayList<Content>();

				jsonObj = new JSONObject(json);
				JSONArray jsonArrRecommed = jsonObj
						.getJSONArray("recommend_lists");
				for (int i = 0; i < jsonArrRecommed.length(); i++) {
					Content mContentRecommed = new Content();
					JSONObject jsonObjRecommed = jsonArrRecommed
							.getJSONObject(i);
					mContentRecommed = getBaseContent(jsonObjRecommed);

					listRecommed.add(mContentRecommed);
				}

				// Stored before "content_lists" is read, so if that second array fails, key 1 is
				// present and key 2 is missing.
				mSparseArray.put(1, listRecommed);
				// 解析新闻标签
				List<Content> listContent = new ArrayList<Content>();
				JSONArray jsonArrContent = jsonObj
						.getJSONArray("content_lists");
				for (int i = 0; i < jsonArrContent.length(); i++) {
					Content mContentRecommed = new Content();
					JSONObject jsonObjContent = jsonArrContent.getJSONObject(i);
					// News items reuse the shared base mapping and add the introduction on top.
					mContentRecommed = getBaseContent(jsonObjContent);
					mContentRecommed
							.setIntroduce(jsonObjContent.getString("introduce"));

					listContent.add(mContentRecommed);
				}

				// The empty catch below swallows every error without logging; a caller sees only
				// missing keys in the array.
				mSparseArray.put(2, listContent);
			} catch (Exception e) {
			}
		}

		return mSparseArray;
	}

	/**
	 * 公共栏目content
	 * 
	 * @param jsonObject
	 * @return Content
	 * @throws JSONException
	 */
	private static Content getBaseContent(JSONObject jsonObject)
			throws JSONException {
		/**
		 * 最热推荐内容，新闻标签内容 公共部分
		 */
		Content mContentBase = new Content();
		// All five keys are required; id and type go through the String setter overloads of
		// Content, unlike parsers that use getInt.
		mContentBase.setId(jsonObject.getString("id"));
		mContentBase.setTitle(jsonObject.getString("title"));
		mContentBase.setSubTitle(jsonObject.getString("sub_title"));
		mContentBase.setType(jsonObject.getString("type"));
		mContentBase.setImg_url(jsonObject.getString("img_url"));
		return mContentBase;
	}

	/**
	 * 
	 * 专辑最热推荐标签，专辑标签见面
	 * 
	 * @param json
	 * @return SparseArray<List<Content>> 返回类型
	 */
	public static SparseArray<List<Content>> parseGetTopicList(String json) {
		// Uses the same key scheme as parseGetNewsList: 1 for recommendations, 2 for albums, with
		// key 2 absent if the album array fails.
		SparseArray<List<Content>> mSparseArray = new SparseArray<List<Content>>();
		JSONObject jsonObj;
		// As in parseGetNewsList, null input throws at trim and a blank string returns an empty
		// array.
		if (!"".equals(json.trim())) {
			try {
				// 解析最热推荐
				List<Content> listRecommed = new ArrayList<Content>();

				jsonObj = new JSONObject(json);
				JSONArray jsonArrRecommed = jsonObj
						.getJSONArray("recommend_list");
				for (int i = 0; i < jsonArrRecommed.length(); i++) {
					Content mContentRecommed = new Content();
					JSONObject jsonObjRecommed = jsonArrRecommed
							.getJSONObject(i);
					mContentRecommed
							.setId(jsonObjRecommed.getString("id"));
					mContentRecommed.setTitle(jsonObjRecommed
							.getString("title"));
					// Recommendation images come from "imgurl", not "img_url" as in the album list
					// below.
					mContentRecommed.setImg_url(jsonObjRecommed
							.getString("imgurl"));
					System.out
							.println("======jsonObjRecommed.getStr==========="
									+ jsonObjRecommed.getString("title"));
					mContentRecommed.setImg_url(jsonObjRecommed
							.getString("imgurl"));

					listRecommed.add(mContentRecommed);
				}

				mSparseArray.put(1, listRecommed);
				// 解析专辑标签
				List<Content> listContent = new ArrayList<Content>();
				JSONArray jsonArrContent = jsonObj.getJSONArray("album_list");
				for (int i = 0; i < jsonArrContent.length(); i++) {
					Content mContentRecommed = new Content();
					JSONObject jsonObjContent = jsonArrContent.getJSONObject(i);
					// Albums map id, title and "img_url" through getBasesContent, then add the
					// required introduction.
					mContentRecommed = getBasesContent(jsonObjContent);
					mContentRecommed
							.setIntroduce(jsonObjContent.getString("introduce"));

					listContent.add(mContentRecommed);
				}

				mSparseArray.put(2, listContent);
			} catch (Exception e) {
			}
		}
		return mSparseArray;
	}

	/**
	 * 得到专辑的id，title，img_url
	 * 
	 * @param jsonObject
	 * @return Content 返回类型
	 * @throws JSONException
	 */
	private static Content getBasesContent(JSONObject jsonObject)
			throws JSONException {
		/**
		 * 最热推荐内容，新闻标签内容 公共部分
		 */
		Content mContentBase = new Content();
		// The reduced mapping shared by the album, gallery and search parsers; all three keys are
		// required.
		mContentBase.setId(jsonObject.getString("id"));
		mContentBase.setTitle(jsonObject.getString("title"));
		mContentBase.setImg_url(jsonObject.getString("img_url"));
		return mContentBase;
	}

	/*
	 * 专辑内容简介的解析
	 */
	public static Content parseGetTopicRcommendDetailList(String json) {
		// Always returns a Content, never null; on error it holds whatever fields were set before
		// the failing key, in the order id, title, image, introduction.
		Content mContent;
		if (json == null) {
			mContent = new Content();
		} else {
			mContent = new Content();
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(json);
				JSONObject jsonObjRecommed = jsonObj.getJSONObject("album_detail");
				mContent.setId(jsonObjRecommed.getInt("id"));
				mContent.setTitle(jsonObjRecommed.getString("title"));
				// Album detail images use the key "image_url", unlike the list parsers above.
				mContent.setImg_url(jsonObjRecommed.getString("image_url"));
				mContent.setIntroduce(jsonObjRecommed.getString("introduce"));
			} catch (Exception e) {
			}

		}

		return mContent;
	}

	/*
	 * 专辑详情的解析
	 */
	public static List<Content> parseGetTopicDetailList(String json) {

		JSONObject jsonObj;
		// Null input and errors both leave an empty or partial list; items parsed before a failure
		// are kept because the catch does not reset the list.
		List<Content> listContent = new ArrayList<Content>();
		if (json != null) {
			try {
				jsonObj = new JSONObject(json);
				JSONArray jsonArrContent = jsonObj.getJSONArray("content_lists");
				for (int i = 0; i < jsonArrContent.length(); i++) {
					Content mContentRecommed = new Content();
					JSONObject jsonObjContent = jsonArrContent.getJSONObject(i);
					mContentRecommed.setId(jsonObjContent.getString("id"));
					mContentRecommed.setTitle(jsonObjContent.getString("title"));
					mContentRecommed.setImg_url(jsonObjContent
							.getString("image_url"));
					mContentRecommed.setIntroduce(jsonObjContent
							.getString("introduce"));

					listContent.add(mContentRecommed);
				}

			} catch (Exception e) {
			}
		}

		return listContent;
	}

	/**
	 * Always returns a Content; errors are swallowed silently and the fields set before the
	 * failure remain.
	 */
	public static Content parseGetContentDetail(String json) {
		Content mContent;
		if (json == null) {
			mContent = new Content();
		} else {
			mContent = new Content();
			JSONObject mJsonObject;
			try {
				mJsonObject = new JSONObject(json).getJSONObject("content_detail");
				mContent.setId(mJsonObject.getString("id"));
				mContent.setTitle(mJsonObject.getString("title"));
				mContent.setSubTitle(mJsonObject.getString("sub_title"));
				mContent.setSource(mJsonObject.getString("source"));

				// A missing "play_url" object or "stream" array throws and stops parsing here,
				// leaving only id, title, sub title and source set.
				JSONObject playurlObj = mJsonObject.getJSONObject("play_url");
				JSONArray jsonArr = playurlObj.getJSONArray("stream");
				List<Stream> playStreams = null;
				// An empty stream array leaves playStreams null, so setStreamList receives null
				// rather than an empty list.
				if (jsonArr != null && jsonArr.length() > 0) {
					playStreams = new ArrayList<Stream>();
					for (int j = 0; j < jsonArr.length(); j++) {
						JSONObject obj = jsonArr.getJSONObject(j);

						Stream stream = new Stream();
						String name = null;
						String url = null;
						String downloadUrl = null;
						String countParams = null;
						// Stream keys are optional, so a Stream may hold null name, URL, download
						// URL or counting parameters.
						if (obj.has("displayName")) {
							name = obj.getString("displayName");
						}
						if (obj.has("streamURL")) {
							url = obj.getString("streamURL");
						}
						if (obj.has("downLoadUrl")) {
							downloadUrl = obj.getString("downLoadUrl");
						}
						if (obj.has("countParams")) {
							countParams = obj.getString("countParams");
						}

						stream.setStreamName(name);
						stream.setPlayURL(url);
						stream.setDownloadURL(downloadUrl);
						stream.setCountParams(countParams);

						playStreams.add(stream);
					}
				}
				// These fields are read after the streams are built, but the stream list is
				// attached only at the end; a missing field here means the already-parsed streams
				// are never attached.
				mContent.setImg_url(mJsonObject.getString("img_url"));
				mContent.setRefUrl(mJsonObject.getString("ref_url"));
				mContent.setType(mJsonObject.getString("type"));
				mContent.setFullText(mJsonObject.getString("full_text"));
				mContent.setIntroduce(mJsonObject.getString("introduce"));
				mContent.setCommentNum(mJsonObject.getString("comment_num"));
				mContent.setTime(mJsonObject.getString("created"));
				mContent.setStreamList(playStreams);

			} catch (Exception e) {
			}
		}

		return mContent;
	}

	/**
	 * 
	 * 解析图集栏目的列表
	 * 
	 * @Title: parseGetGalleryList
	 * @param json
	 * @return List<Content> 返回类型
	 */
	public static List<Content> parseGetGalleryList(String json) {

		// Returns an empty list for null input; on a JSONException, items already added stay in
		// the list.
		List<Content> mListContents = new ArrayList<Content>();
		if (json != null) {
			try {
				JSONArray jsonArr = new JSONObject(json).getJSONArray("content_lists");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Content mContentRecommed = new Content();
					// Starts from the shared id, title and image mapping, then adds sub title,
					// introduction and type, all required.
					mContentRecommed = getBasesContent(obj);
					mContentRecommed.setSubTitle(obj.getString("sub_title"));
					mContentRecommed.setIntroduce(obj.getString("introduce"));
					mContentRecommed.setType(obj.getString("type"));
					mListContents.add(mContentRecommed);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mListContents;
	}

	/**
	 * 
	 * 解析图集栏目详情
	 * 
	 * @Title: parseGetGalleryDetail
	 * @param json
	 * @return Content 返回类型
	 */
	public static Content parseGetGalleryDetail(String json) {

		// Null input and parse errors both return an empty Content; on error the partly filled
		// object is replaced, not returned.
		Content listContent;
		if (json == null) {
			listContent = new Content();
		} else {
			try {
				JSONObject jsonObj = new JSONObject(json);
				listContent = new Content();
				JSONObject jsonObjContent = jsonObj.getJSONObject("content");
				listContent.setId(jsonObjContent.getString("id"));
				listContent.setTitle(jsonObjContent.getString("title"));
				listContent.setRefUrl(jsonObjContent.getString("ref_url"));
				listContent.setCommentNum(jsonObjContent.getString("comment_num"));
				ArrayList<Content> list = new ArrayList<Content>();
				// Each picture keeps only its image URL and caption text; the list goes into a
				// separate picture list on the parent content.
				JSONArray jsonArr = jsonObjContent.getJSONArray("pic_content");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Content mContentRecommed = new Content();
					mContentRecommed.setImg_url(obj.getString("img_url"));
					mContentRecommed.setIntroduce(obj.getString("introduce"));
					list.add(mContentRecommed);
				}
				listContent.setPicContentList(list);
			} catch (JSONException e) {
				e.printStackTrace();
				listContent = new Content();
			}
		}

		return listContent;
	}

	/**
	 * 
	 * 解析搜索数据列表
	 * 
	 * @Title: parseGetSearchList
	 * @param json
	 * @return List<Content> 返回类型
	 */
	public static List<Content> parseGetSearchList(String json) {

		// Same mapping as parseGetGalleryList; null input gives an empty list and a JSONException
		// keeps the items parsed before it.
		List<Content> mListContents = new ArrayList<Content>();
		if (json != null) {
			try {
				JSONArray jsonArr = new JSONObject(json)
						.getJSONArray("content_lists");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Content mContentRecommed = new Content();
					mContentRecommed = getBasesContent(obj);
					mContentRecommed.setSubTitle(obj.getString("sub_title"));
					mContentRecommed.setIntroduce(obj.getString("introduce"));
					mContentRecommed.setType(obj.getString("type"));
					mListContents.add(mContentRecommed);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return mListContents;
	}

	/**
	 * 
	 * 解析评论列表
	 * 
	 * @Title: parseGetCommentList
	 * @param json
	 * @return List<Content> 返回类型
	 */
	public static List<Content> parseGetCommentList(String json) {

		// Comments reuse Content: "user_photo" goes into the image URL field, and "nick",
		// "comment" and "created" into their own fields.
		List<Content> mListContents = new ArrayList<Content>();
		if (json != null) {
			try {
				JSONArray jsonArr = new JSONObject(json)
						.getJSONArray("comment_list");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);

					Content mContentRecommed = new Content();
					mContentRecommed.setId(obj.getString("id"));
					mContentRecommed.setCreate(obj.getString("created"));
					mContentRecommed.setNick(obj.getString("nick"));
					mContentRecommed.setComment(obj.getString("comment"));
					mContentRecommed.setImg_url(obj.getString("user_photo"));
					mListContents.add(mContentRecommed);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return mListContents;
	}

	/**
	 * 
	 * 获取天气主页面的背景图数据
	 * 
	 * @Title: parseGetWeatherMainBackground
	 * @param json
	 * @return Content 返回类型
	 */
	public static Content parseGetWeatherMainBackground(String json) {

		// Always returns a Content; a missing "images" object leaves it empty, and a missing field
		// keeps those set before it.
		Content mContent = null;
		if (json == null) {
			mContent = new Content();

		} else {
			mContent = new Content();
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(json).getJSONObject("images");
				mContent.setId(jsonObj.getString("id"));
				mContent.setTitle(jsonObj.getString("title"));
				mContent.setImg_url(jsonObj.getString("img_url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return mContent;
	}

	/**
	 * 
	 * 判断json数组是否为空
	 * 
	 * @Title: isEmptyJSONArray
	 * @param array
	 * @return boolean 返回类型
	 */
	private static boolean isEmptyJSONArray(JSONArray array) {
		// Treats null and a zero-length array alike; used by login and get_MobileHomePage.
		return (array == null || array.length() == 0);
	}

	/**
	 * 返回的状态
	 * 
	 * @Title: getResult
	 * @param json
	 * @return Result 返回类型
	 */
	public static Result getResult(String json) {
		// Returns null for null or empty input and for any parse error, including a missing "code"
		// or "message".
		Result result = null;
		if (TextUtils.isEmpty(json)) {
			return result;
		} else {
			try {
				JSONObject root = new JSONObject(json);
				// The code is read with getString, so a numeric code is kept as its text form.
				String status = root.getString("code");
				String message = root.getString("message");
				result = new Result();
				result.setStatus(status);
				result.setMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * 注册数据结构
	 * 
	 * @Title: register
	 * @param json
	 * @return Result 返回类型
	 */
	public static Result register(String json) {
		// Same mapping as getResult: status and message, with null for empty input or any failure.
		Result result = null;
		if (TextUtils.isEmpty(json)) {
			return result;
		} else {
			try {
				JSONObject root = new JSONObject(json);
				String status = root.getString("code");
				String message = root.getString("message");
				result = new Result();
				result.setStatus(status);
				result.setMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * 登录数据结构
	 * 
	 * @Title: login
	 * @param json
	 * @return User 返回类型
	 */
	public static User login(String json) {
		// Writes into the User from User.getInstance() and never returns null; a fresh Result is
		// attached first, so if parsing fails that Result stays without status or message.
		User user = User.getInstance();
		Result result = new Result();
		user.setResult(result);
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");
			result.setStatus(status);
			result.setMessage(message);

			JSONObject userinfoObj = null;
			if (root.has("user")) {
				userinfoObj = root.getJSONObject("user");
			}
			// All user fields are read before any setter runs, so a single missing key leaves
			// every profile field on the User unchanged.
			if (userinfoObj != null) {
				int uid = userinfoObj.getInt("user_id");
				String username = userinfoObj.getString("user_name");
				String uimg = userinfoObj.getString("user_photo");
				String level = userinfoObj.getString("level");
				String integral = userinfoObj.getString("integral");
				String nickname = userinfoObj.getString("nick");
				user.setUserId(uid);
				user.setUsername(username);
				user.setPhotoUrl(uimg);
				user.setUsernikename(nickname);
				user.setLevel(level);
				user.setIntegral(integral);
			}

			// The history value is read as a string and parsed again as an array; the literal text
			// "null" and an empty string both skip it.
			if (root.has("history")) {
				String historyStr = root.getString("history");
				if (!"null".equals(historyStr)
						&& !TextUtils.isEmpty(historyStr)) {
					JSONArray historyArr = new JSONArray(historyStr);
					if (!isEmptyJSONArray(historyArr)) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < historyArr.length(); ++i) {
							JSONObject obj = historyArr.getJSONObject(i);
							String programtag = obj.getString("programtag");
							// Tags are joined with commas and no trailing separator: programtag
							// values "a", "b" and "c" give "a,b,c".
							sb.append(programtag);
							if (i < historyArr.length() - 1)
								sb.append(",");
						}
						user.setTags(sb.toString());
					}
				}
			}
			// Each third-party id is parsed in its own try block, so a malformed "qqid" neither
			// stops the "weiboid" step nor undoes the fields set earlier.
			try {
				if (root.has("qqid")) {
					JSONObject qqidObj = root.getJSONObject("qqid");
					if (qqidObj != null && qqidObj.has("openid")) {
						String openId = qqidObj.getString("openid");
						user.setOpenId(openId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (root.has("weiboid")) {
					JSONObject weiboidObj = root.getJSONObject("weiboid");
					// The weibo id is nested under a key of the same name inside the "weiboid"
					// object.
					if (weiboidObj != null && weiboidObj.has("weiboid")) {
						String weiboId = weiboidObj.getString("weiboid");
						user.setWeiboId(weiboId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return user;
	}

	/**
	 * 修改用户头像返回响应信息
	 * 
	 * @param json
	 * @return User
	 */
	public static User getJSONMessageImager(String json) {
		// Returns null for empty input or any parse error; "user_photo" is read at the top level,
		// beside "code" and "message".
		User user = null;
		if (TextUtils.isEmpty(json)) {
			return user;
		} else {
			user = User.getInstance();

			Result result = new Result();

			try {
				JSONObject root = new JSONObject(json);
				String status = root.getString("code");
				String message = root.getString("message");
				String userPhoto = root.getString("user_photo");
				// The setters run only after all three keys are read, so a failed parse leaves the
				// shared User unchanged.
				result.setStatus(status);
				result.setMessage(message);
				user.setResult(result);
				user.setPhotoUrl(userPhoto);
			} catch (Exception e) {
				e.printStackTrace();
				user = null;
			}
		}
		return user;
	}

	/**
	 * 检查昵称是否可用返回响应信息
	 * 
	 * @param json
	 * @return User
	 */
	public static User getCheckNickName(String json) {
		// Only the status and message are copied; empty input and parse errors return null, and
		// the User is changed only on success.
		User user = null;
		if (TextUtils.isEmpty(json)) {
			return user;
		} else {
			user = User.getInstance();
			Result result = new Result();
			try {
				JSONObject root = new JSONObject(json);
				String status = root.getString("code");
				String message = root.getString("message");
				result.setStatus(status);
				result.setMessage(message);
				user.setResult(result);
			} catch (Exception e) {
				e.printStackTrace();
				user = null;
			}
		}
		return user;
	}

	/**
	 * 修改信息解析数据
	 * 
	 * @Title: getuserinfo
	 * @param json
	 * @return User 返回类型
	 */
	public static User getuserinfo(String json) {

		// The user id arrives as a string and is converted with Integer.parseInt, so a non-numeric
		// id ends in the catch and the method returns null.
		User user = User.getInstance();
		Result result = new Result();
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			result.setStatus(status);
			JSONObject jsonObject = null;
			if (root.has("user")) {
				jsonObject = root.getJSONObject("user");
			}
			// Without a "user" key, jsonObject is still null here; the resulting
			// NullPointerException is caught and the method returns null.
			int userId = Integer.parseInt(jsonObject.getString("user_id"));
			String userName = jsonObject.getString("user_name");
			String nickName = jsonObject.getString("nick");
			String phone = jsonObject.getString("phone_number");
			String gender = jsonObject.getString("gender");
			String uimg = jsonObject.getString("user_photo");
			String level = jsonObject.getString("level");
			String integral = jsonObject.getString("integral");
			user.setUserId(userId);
			user.setUsername(userName);
			user.setUsernikename(nickName);
			user.setPhone(phone);
			user.setPhotoUrl(uimg);
			user.setGender(gender);
			user.setLevel(level);
			user.setIntegral(integral);
			// The Result holds only the status; no message is read in this response.
			user.setResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			user = null;
		}

		return user;
	}

	/**
	 * 修改密码解析数据
	 * 
	 * @param json
	 * @return User
	 */

	public static User getUpdatePassword(String json) {
		// Same handling as getCheckNickName: status and message onto the instance's Result, null
		// on empty input or failure.
		User user = null;
		if (TextUtils.isEmpty(json)) {
			return user;
		} else {
			user = User.getInstance();
			Result result = new Result();
			try {
				JSONObject root = new JSONObject(json);
				String status = root.getString("code");
				String message = root.getString("message");
				result.setStatus(status);
				result.setMessage(message);
				user.setResult(result);

			} catch (Exception e) {
				e.printStackTrace();
				user = null;
			}
		}
		return user;

	}

	/**
	 * 解析首页轮播图片
	 * 
	 * @Title: get_MobileHomePage
	 * @param json
	 * @return List<Content> 返回类型
	 */
	public static List<Content> get_MobileHomePage(String json) {

		// Returns null, not an empty list, for empty input and for a missing or empty "image"
		// array.
		List<Content> imageList = null;
		if (TextUtils.isEmpty(json)) {
			return imageList;
		} else {
			JSONObject homePageObj = null;
			JSONArray array = null;
			try {
				homePageObj = new JSONObject(json).getJSONObject("home_page");
				if (homePageObj == null)
					return imageList;
				array = homePageObj.getJSONArray("image");
				if (isEmptyJSONArray(array))
					return imageList;
				imageList = new ArrayList<Content>();
				// Each slide keeps its image URL and its "url" value as the link URL.
				for (int i = 0; i < array.length(); ++i) {
					JSONObject obj = array.getJSONObject(i);
					Content c = new Content();
					c.setImg_url(obj.getString("img_url"));
					c.setLinkURL(obj.getString("url"));
					imageList.add(c);
				}
			} catch (Exception e) {
				// The catch does not reset imageList, so an error inside the loop returns the
				// slides parsed so far, while an earlier error returns null.
				e.printStackTrace();
			}

		}

		return imageList;
	}
}
