/*
 * Static parsers for the weather service's JSON. A city-search array becomes a list of City, and a
 * weatherinfo object becomes a Weather. On failure they return an empty list or null instead of
 * throwing.
 */
package com.torvevo.cdomnimedia.view.weather;

import org.json.JSONArray;
import org.json.JSONObject;
import com.torvevo.cdomnimedia.view.weather.model.City;
import com.torvevo.cdomnimedia.view.weather.model.Weather;

import java.util.ArrayList;
import java.util.List;

public class CityJsonParser {

	/**
	 * 解析城市搜索结果
	 * 
	 * @param json
	 *            [{"cityName":s,"cityCode":s}]
	 * @return List<City>, 出错时为空列表
	 */
	public static List<City> parseCityData(String json) {
		List<City> list = new ArrayList<City>();
		if (json == null) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				City city = new City();
				// getString throws when a key is missing; the catch below then handles it.
				city.setCityName(obj.getString("cityName"));
				city.setCityCode(obj.getString("cityCode"));
				list.add(city);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any bad element discards the whole result, not just that element. For example, a
			// three-item array whose second item lacks cityCode yields an empty list.
			list = new ArrayList<City>();
		}
		return list;
	}

	/**
	 * 解析一个城市的天气
	 * 
	 * @param json
	 *            {"weatherinfo":{"city","cityid","temp1","temp2","weather1","code1"}}
	 * @return Weather, 出错(如usertoken不对时的{"error":s})时为null
	 */
	public static Weather parseWeatherData(String json) {
		if (json == null) {
			return null;
		}
		try {
			// A response without weatherinfo, such as an error object, throws here and ends in
			// null.
			JSONObject obj = new JSONObject(json).getJSONObject("weatherinfo");
			Weather weather = new Weather();
			weather.setCity(obj.getString("city"));
			weather.setCityCode(obj.getString("cityid"));
			weather.setTemp1(obj.getString("temp1"));
			weather.setTemp2(obj.getString("temp2"));
			weather.setWeather1(obj.getString("weather1"));
			// Every field is required; one missing key makes the whole result null.
			weather.setCode1(obj.getString("code1"));
			return weather;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
