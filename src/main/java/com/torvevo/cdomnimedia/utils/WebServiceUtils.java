/*
 * Calls a house web service method by name with one XML request string.
 */
package com.torvevo.cdomnimedia.utils;

/**
 * 房产web service: 把请求xml作为表单参数xml POST到SERVICE_URL + 方法名, 返回结果xml; 失败时返回null
 */
public class WebServiceUtils {
	public static final String SERVICE_URL = "http://house.example/webservice/";

	public static String invoke(String method, String xml) {
		Parameters params = new Parameters();
		params.add("xml", xml);
		// The method name is appended directly, relying on the trailing slash in SERVICE_URL.
		return HttpUtils.sendFormData(SERVICE_URL + method, params);
	}
}
