package com.torvevo.cdomnimedia.utils;

/**
 * 房产web service: 把请求xml POST到SERVICE_URL + 方法名, 返回结果xml; 失败时返回null
 */
public class WebServiceUtils {
	public static final String SERVICE_URL = "http://house.example/webservice/";

	public static String invoke(String method, String xml) {
		try {
			return HttpUtils.request(SERVICE_URL + method, "text/xml; charset=" + HttpUtils.CHARSET,
					xml.getBytes(HttpUtils.CHARSET), null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
