/*
 * Fetches current weather text from a separate service at WEATHER_BASE_URL and adds a per-day
 * usertoken to each request. All three public methods build the URL by hand and URL-encode the
 * city argument. They differ only in endpoint, query key, and whether a Rein is passed to
 * HttpUtils.
 */
package com.torvevo.cdomnimedia.api;

import android.annotation.SuppressLint;

import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.Rein;
import com.torvevo.cdomnimedia.utils.StrMd5;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherApi {

	public static final String WEATHER_BASE_URL = "http://203.0.113.10:8080/weather";
	public static final String WEATHER_KEYWORD = "wxjy";
	public static final String WEATHER_API = "/cityallByName.jspa";
	public static final String WEATHER_API2 = "/cityallByJson.jspa";

	/**
	 * 生成usertoken: 关键字加当天日期(yyyyMMdd)，反转后取MD5
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private static String getWeatherToken() {

		long nowTime = System.currentTimeMillis();
		Date date = new Date(nowTime);
		// The pattern has spaces around it, so the output is trimmed and its dashes removed,
		// leaving eight date digits after WEATHER_KEYWORD. The token therefore changes at midnight
		// in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd ");
		String keyword = (WeatherApi.WEATHER_KEYWORD + sdf.format(date).trim()
				.replaceAll("-", ""));
		String reversed = StrMd5.reverse(keyword);
		String userToken = StrMd5.MD5(reversed);
		return userToken;
	}

	public static String getCurrentWeatherByCity(String cityName, Rein rein) {

		String url = (WeatherApi.WEATHER_BASE_URL
				+ WeatherApi.WEATHER_API + "?cityName=" + URLEncoder.encode(cityName) + "&usertoken="
				+ getWeatherToken());
		return HttpUtils.requestGet(url, rein);
	}

	public static String getCurrentWeatherByCityName(String cityName)
			throws MalformedURLException, IOException {

		String url = (WeatherApi.WEATHER_BASE_URL
				+ WeatherApi.WEATHER_API + "?cityName=" + URLEncoder.encode(cityName) + "&usertoken="
				+ getWeatherToken());
		return HttpUtils.requestGet(url);
	}

	public static String getCurrentWeatherByCityName2(String cityName)
			throws MalformedURLException, IOException {

		String url = (WeatherApi.WEATHER_BASE_URL
				+ WeatherApi.WEATHER_API2 + "?citycode=" + URLEncoder.encode(cityName) + "&usertoken="
				+ getWeatherToken());
		return HttpUtils.requestGet(url);
	}

}
