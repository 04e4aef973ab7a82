/*
 * Collects the app's fixed values: server endpoint addresses, social sharing settings, preference
 * keys and local directory names, all as static finals. Most endpoints are built on MMS_BASE_URL,
 * while addProgram is a full address of its own. Templates with %s slots take their values in
 * order: listApprovedProgramByCategoryId takes the category id and then the page, with the page
 * size fixed at ten, and getOnedaySchedules takes the date and then the channel id. The two
 * statistics addresses end in '?' and the two play addresses end in 'bitStreamType=', so callers
 * append the rest. Directory names start and end with a slash and are relative to a root the
 * caller prepends, as AudioRecorder does with external storage.
 */
package com.torvevo.cdomnimedia.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 
 * @ClassName: Constants
 * @Description: 常量维护
 */
public class Constants {

	
	/** MMS URL**/
	private static final String MMS_BASE_URL = "http://media.example:8080/mms4.4.2/";
	
	/** 拉取清单URL */
	public static final String getFileUploadInfo = MMS_BASE_URL + "disclose/getFileUploadInfo.jspa";
	
	/** 推送稿件URL */
	public static final String addProgram = "http://203.0.113.10:8081/mms4.4.2/disclose/addProgram.jspa";
	
	/** 稿件详情URL */
	public static final String getProgram = MMS_BASE_URL + "disclose/getProgram.jspa?programId=%s&clientType=android";
	
	/** 稿件列表URL */
	public static final String listApprovedProgramByCategoryId = MMS_BASE_URL + "disclose/listApprovedProgramByCategoryId.jspa?categoryId=%s&page=%s&perPage=10";
	
	/** 获取一级栏目*/
	public final static String  listCategoryByParentId = MMS_BASE_URL+"disclose/listCategoryByParentId.jspa";
	
	/** 推荐稿件*/
	public static final String listRecommendedProgram = MMS_BASE_URL + "disclose/listRecommendProgramByCategoryId.jspa?contentCount=%s";

	/** 搜索*/
	public static final String listKeyword = MMS_BASE_URL + "disclose/listKeyword.jspa";

	/** 更多列表 */
	public final static String listProgramByUser = MMS_BASE_URL + "disclose/listProgramByUser.jspa?userName=%s&page=%s&perPage=%s";
	
	/** 获取频道列表 */
	public final static String mobileGetChannels = MMS_BASE_URL + "videoPlay/mobileGetChannels.jspa?channelType=tvlive&terminalType=" + "1205211648";

	/** 获取直播 */
	public final static String getLiveBroadcastPlayURL = MMS_BASE_URL + "videoPlay/CISGetLiveBroadcastPlayURL.jspa?id=%s&channelType=tvlive&terminalType=" + "1205211648" + "&bitStreamType=";
	
	/** 获取直播节目单 **/
	public final static String getOnedaySchedules = MMS_BASE_URL + "videoPlay/getOnedaySchedules.jspa?date=%s&channelId=%s&channelType=tvlive";

	/** 上报直播统计信息 **/
	public final static String sendLiveProgramData = MMS_BASE_URL + "reportDataCollectMgr/sendLiveProgramData.jspa?";

	/** 获取点播 */
	public final static String getVodPlayUrl = MMS_BASE_URL + "videoPlay/CISGetVodPlayURL.jspa?id=%s&videoId=%s&videoType=MOBILE&terminalType=" + "1205211648" + "&bitStreamType=";

	/** 上报点播统计信息 **/
	public final static String sendVodProgramData = MMS_BASE_URL + "reportDataCollectMgr/sendVodProgramData.jspa?";


	/** 常量 */
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	public static final String SINA_WEIBO_API_KEY = "YOUR_SINA_WEIBO_API_KEY";

	/** 在新浪微博开放平台中注册的应用对应的redirect_uri */
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	/**
	 * 微博授权scope字段： <br/>
	 * email, direct_messages_read, direct_messages_write,<br/>
	 * friendships_groups_read, friendships_groups_write,<br/>
	 * statuses_to_me_read, follow_app_official_microblog,<br/>
	 * invitation_write
	 */
	public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	/**
	 * The same literal is written directly into mobileGetChannels, getLiveBroadcastPlayURL and
	 * getVodPlayUrl rather than read from here, so changing this field alone leaves those
	 * addresses unchanged.
	 */
	public static final String terminalType = "1205211648";

	/**
	 * Setting type
	 */
	public static final String TYPE_NETWORK = "setting_network";
	public static final String TYPE_VOLUME = "setting_volume_type";
	public static final String TYPE_PUSH = "setting_push_type";
	public static final String TYPE_PLAYANDDOWNLOAD = "setting_playanddownload_type";

	/** sharepreference name */
	public static final String SP_NAME = "ChangDe";

	public static final GeoPoint CENTER_POINT = new GeoPoint(31880947, 120561855);

	/** 正当客户端的ROOT目录 */
	public static final String APP_DIR = "/ChangDe/";

	public static final String APP_DIR2 = "/baoliao/";

	/** 下载文件默认是下载到这个地址 */
	public final static String DOWNLOAD_LOCAL_URL = APP_DIR + "download" + "/";

}
