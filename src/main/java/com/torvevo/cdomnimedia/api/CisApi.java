/*
 * Builds the GET and form requests the app sends to the CIS_URL endpoint and returns each response
 * body as a String from HttpUtils. Every method picks an operation through the action query key.
 * Some assemble the query string by hand with StringBuffer; others fill a Parameters object and
 * pass it with the base URL through the private requestGet. List methods share setPageParams, so
 * paging always travels as page and per_page. The Rein argument is handed to HttpUtils unchanged,
 * and no state is kept between calls.
 */
package com.torvevo.cdomnimedia.api;

import com.torvevo.cdomnimedia.bean.Page;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.Parameters;
import com.torvevo.cdomnimedia.utils.Rein;
import com.torvevo.cdomnimedia.view.vote.bean.Vote;

//请求cis的接口
public class CisApi {

	/**
	 * Base address for every request here. Hand-built URLs append ?action=... to it, while
	 * Parameters-based calls hand it to HttpUtils separately.
	 */
	public static final String CIS_URL = "http://www.news-portal.example/api/appservices.php";
	public static final String ACTION = "action";
	/**
	 * Action names used only by the hand-built URLs; the Parameters-based methods write their
	 * action names inline.
	 */
	private static String VOTE_LIST = "get_vote_list";
	private static String USER_VOTE = "user_vote";
	private static String GET_SECTION_LIST = "get_section_list";
	private static String GET_VIDEO_LIST = "get_video_list";
	private static String GET_CATEGORY_LIST = "get_category_list";

	/**
	 * 首页主体内容
	 * 
	 * @param rein
	 * @return
	 */
	public static String getHomeMainData(Rein rein) {
		// The recommend count is fixed at 5 in the query rather than taken from the caller.
		String url = CIS_URL + "?action=homepage_recommend&recommend_num=5";
		return HttpUtils.requestGet(url, rein);
	}

	public static String get_MobileHomePage(Rein rein) {

		Parameters params = new Parameters();
		params.add("action", "get_MobileHomePage");
		return requestGet(params, rein);
	}

	public static String getVoteList(final int categoryId, Page page,
			final Rein rein) {
		// Worked example: with categoryId 3 and a Page at current page 1 with 10 per page, the
		// result is CIS_URL followed by ?action=get_vote_list&id=3&page=1&per_page=10. Both page
		// getters are called, so page must not be null.
		StringBuffer params = new StringBuffer();
		params.append(CIS_URL);
		params.append("?");
		params.append(ACTION);
		params.append("=");
		params.append(VOTE_LIST);
		params.append("&id");
		params.append("=");
		params.append(categoryId);
		params.append("&page");
		params.append("=");
		params.append(page.getCurrentPage());
		params.append("&per_page");
		params.append("=");
		params.append(page.getPerPage());
		return HttpUtils.requestGet(params.toString(), rein);
	}

	public static String getUserVote(Vote vote, String oid, Rein rein) {
		StringBuffer params = new StringBuffer();
		params.append(CIS_URL);
		params.append("?");
		params.append(ACTION);
		params.append("=");
		params.append(USER_VOTE);
		params.append("&vote_id");
		params.append("=");
		// vote must not be null; only its id is read.
		params.append(vote.getId());
		params.append("&options_id");
		params.append("=");
		params.append(oid);
		return HttpUtils.requestGet(params.toString(), rein);
	}

	/**
	 * 获取政党模块的分类列表
	 * 
	 * @param rein
	 */
	public static String getZhengDangCategoryList(Rein rein) {
		String url = CIS_URL + "?" + ACTION + "=" + GET_SECTION_LIST;
		return HttpUtils.requestGet(url, rein);
	}

	public static String getZhengDangVideoList(Rein rein, int item_id,
			Page page) {
		// Same shape as getVoteList, with item_id in place of id.
		StringBuffer params = new StringBuffer();
		params.append(CIS_URL);
		params.append("?");
		params.append(ACTION);
		params.append("=");
		params.append(GET_VIDEO_LIST);
		params.append("&item_id");
		params.append("=");
		params.append(item_id);
		params.append("&page");
		params.append("=");
		params.append(page.getCurrentPage());
		params.append("&per_page");
		params.append("=");
		params.append(page.getPerPage());
		return HttpUtils.requestGet(params.toString(), rein);
	}

	public static String getCateGoryList(int type, Rein rein) {
		// type is appended as an int, so type 2 gives ...&type=2.
		String url = CIS_URL + "?" + ACTION + "=" + GET_CATEGORY_LIST
				+ "&type=" + type;
		return HttpUtils.requestGet(url, rein);
	}

	/**
	 * 取某大类的所有文章
	 * 
	 * @param item_id
	 * @param recommend_num
	 * @param type
	 * @param page
	 * @param rein
	 * @return
	 */
	public static String getContentList(int item_id, int recommend_num,
			int type, Page page, Rein rein) {
		// Keys are added in the order action, item_id, recommend_num, type, then page and per_page
		// from setPageParams. HttpUtils decides how they are joined onto CIS_URL.
		Parameters params = new Parameters();
		params.add(ACTION, "get_content_list");
		params.add("item_id", item_id);
		params.add("recommend_num", recommend_num);
		params.add("type", type);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	/**
	 * 获取文章详情
	 * 
	 * @param id
	 * @param rein
	 * @return
	 */
	public static String getContentDetail(int id, Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "get_content_detail");
		params.add("id", id);
		return requestGet(params, rein);
	}

	/**
	 * 获取图片详情
	 * 
	 * @param id
	 * @param rein
	 * @return
	 */
	public static String getPictureDetail(int id, Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "get_picture_detail");
		params.add("id", id);
		return requestGet(params, rein);
	}

	/**
	 * 获取图集列表
	 * 
	 * @param recommend_num
	 * @param page
	 * @param rein
	 * @return
	 */
	public static String getAlbumLists(int recommend_num, Page page, Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "album_lists");
		params.add("recommend_num", recommend_num);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	/**
	 * 获取某一套图集详情
	 * 
	 * @param id
	 * @param page
	 * @param rein
	 * @return
	 */
	public static String getAlbumDetail(int id, Page page, Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "album_detail");
		params.add("id", id);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	public static String addComment(int id, int userid, String commentContent,
			Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "add_comment");
		params.add("id", id);
		params.add("uid", userid);
		params.add("comment", commentContent);
		// Unlike the other requests here, this goes through HttpUtils.sendFormData with CIS_URL
		// and the same Parameters, including action, instead of a GET.
		return HttpUtils.sendFormData(CIS_URL, params, rein);
	}

	public static String getCommentList(int id, Page page, Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "get_comment_list");
		params.add("id", id);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	/**
	 * 搜索list
	 * 
	 * @param keywords
	 * @param page
	 * @param rein
	 * @return
	 */
	public static String getSearchContentList(String keywords, Page page,
			Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "search_list");
		// The search text is sent under the key key_word.
		params.add("key_word", keywords);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	/**
	 * 获取主页背景
	 * 
	 * @param rein
	 * @return
	 */
	public static String getWeatherMainBackground(Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "weather_picture");
		return requestGet(params, rein);
	}

	/**
	 * 周边: 点(lat,lng)附近distance米以内的停车场和自行车点
	 * 
	 * @param lat
	 * @param lng
	 * @param distance
	 * @param rein
	 * @return
	 */
	public static String getNeighborList(double lat, double lng, int distance, Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "get_neighbor_list");
		// Coordinates become text through String.valueOf, so they use Java's double format: 30.67
		// stays 30.67, but 0.0001 becomes 1.0E-4.
		params.add("lat", String.valueOf(lat));
		params.add("lng", String.valueOf(lng));
		params.add("distance", distance);
		return requestGet(params, rein);
	}

	/**
	 * 设置list页的page参数
	 * 
	 * @param params
	 * @param page
	 */
	private static void setPageParams(Parameters params, Page page) {
		// Reads both values from page at call time, so a null page throws a NullPointerException.
		params.add("page", page.getCurrentPage());
		params.add("per_page", page.getPerPage());
	}

	private static String requestGet(Parameters params, Rein rein) {
		// Shared GET path for every Parameters-based read in this class, so a change here affects
		// all of them.
		return HttpUtils.requestGet(CIS_URL, params, rein);
	}
}
