/*
 * Weather screen listing the saved cities' weather, with the first city's details in the header.
 * City codes are stored as one comma-terminated string under "all_city_id". LoadTask reads that
 * string, seeding it from DEFAULT_CITY on first run, and fetches each city's weather. AddCityTask
 * searches a typed name, rejects codes already stored, and appends the new code and weather. Both
 * tasks do network work in doInBackground and touch views only in onPostExecute.
 */
package com.torvevo.cdomnimedia.view.weather;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.WeatherApi;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.Parameters;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.weather.adapter.NewMoreListAdapter;
import com.torvevo.cdomnimedia.view.weather.model.City;
import com.torvevo.cdomnimedia.view.weather.model.Weather;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气: 用户城市的天气列表。城市代码存在"zhangjiagang_city_info"的"all_city_id"里, 每个代码后跟一个逗号,
 * 第一个是默认城市(不能删除)。按名称搜索城市后添加, 编辑状态下可删除(NewMoreListAdapter)。
 */
public class NewWeatherActivity extends BasePopActivity implements View.OnClickListener {

	public static final String DEFAULT_CITY = "常德";
	/**
	 * Form endpoint that searches cities by name; its reply is parsed by
	 * CityJsonParser.parseCityData.
	 */
	private static final String SEARCH_CITY_URL = WeatherApi.WEATHER_BASE_URL + "/searchCity.jspa";

	private SharedPreferences shared;
	/**
	 * This list object is handed to the adapter; both tasks change it in place, so the adapter
	 * sees the updates.
	 */
	private List<Weather> weatherList = new ArrayList<Weather>();
	private NewMoreListAdapter adapter;
	private boolean isEditable;

	private View loadingLayout;
	private TextView cityText, tempText, descText;
	private ImageView iconView;
	private EditText addEdit;
	private Button editBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_weather);
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		loadingLayout = findViewById(R.id.loading_layout);
		cityText = (TextView) findViewById(R.id.weather_now_city);
		tempText = (TextView) findViewById(R.id.weather_now_temp);
		descText = (TextView) findViewById(R.id.weather_now_desc);
		iconView = (ImageView) findViewById(R.id.weather_now_icon);
		addEdit = (EditText) findViewById(R.id.weather_add_text);
		editBtn = (Button) findViewById(R.id.weather_edit_btn);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("天气");
		shared = getSharedPreferences("zhangjiagang_city_info", MODE_PRIVATE);
		adapter = new NewMoreListAdapter(this, weatherList);
		((ListView) findViewById(R.id.weather_city_list)).setAdapter(adapter);
		editBtn.setOnClickListener(this);
		findViewById(R.id.weather_add_btn).setOnClickListener(this);
		// Started last, so the adapter and views it updates already exist.
		new LoadTask().execute();
	}

	/**
	 * 城市列表变化后(删除城市)由NewMoreListAdapter调用
	 */
	public void addCityList(List<Weather> list) {
		// Replaces the field with the given list and redraws the header from the list's first
		// entry.
		weatherList = list;
		showCurrent();
	}

	private void showCurrent() {
		// Nothing is shown until at least one weather has loaded.
		if (weatherList.isEmpty()) {
			return;
		}
		Weather weather = weatherList.get(0);
		cityText.setText(weather.getCity());
		// Joins temp2 and temp1 with "~", so "12" and "20" give "12~20°".
		tempText.setText(weather.getTemp2() + "~" + weather.getTemp1() + "°");
		descText.setText(weather.getWeather1());
		// The icon is a drawable looked up by a fixed prefix plus code1. getIdentifier returns 0
		// when no such drawable exists, which clears the background.
		iconView.setBackgroundResource(getResources().getIdentifier(
				"torvevo" + weather.getCode1(), "drawable", getPackageName()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weather_edit_btn:
			// Each press flips between edit and done, and the rows redraw in the new mode.
			isEditable = !isEditable;
			editBtn.setText(isEditable ? R.string.weather_done : R.string.weather_edit);
			adapter.setEditable(isEditable);
			adapter.notifyDataSetChanged();
			break;
		case R.id.weather_add_btn:
			String name = addEdit.getText().toString().trim();
			if (name.length() == 0) {
				showToast("请输入城市名称");
			} else {
				new AddCityTask(name).execute();
			}
			break;
		default:
			break;
		}
	}

	private String getCityIds() {
		// Returns an empty string when nothing is saved, which LoadTask treats as the first run.
		return shared.getString("all_city_id", "");
	}

	/**
	 * Any failure, thrown or from parsing, becomes null so callers skip that city.
	 */
	private static Weather getWeatherByCode(String code) {
		try {
			return CityJsonParser.parseWeatherData(WeatherApi.getCurrentWeatherByCityName2(code));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取已保存城市的天气; 第一次打开时按名称查默认城市并保存它的代码
	 */
	class LoadTask extends MyAsyncTask {
		private List<Weather> list = new ArrayList<Weather>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			reins.add(rein);
			String ids = getCityIds();
			// On first run, looks up DEFAULT_CITY by name and stores its code plus a comma. If the
			// lookup fails nothing is stored, and the next open tries again.
			if (TextUtils.isEmpty(ids)) {
				Weather weather = CityJsonParser.parseWeatherData(
						WeatherApi.getCurrentWeatherByCity(DEFAULT_CITY, rein));
				if (weather != null) {
					ids = weather.getCityCode() + ",";
					shared.edit().putString("all_city_id", ids).commit();
				}
			}
			// split drops the trailing empty piece, so "a,b," gives a and b. The length check
			// skips empty pieces from a doubled comma.
			for (String code : ids.split(",")) {
				if (code.length() > 0) {
					Weather weather = getWeatherByCode(code);
					// A city whose weather fails is left out of this load but stays saved.
					if (weather != null) {
						list.add(weather);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loadingLayout.setVisibility(View.GONE);
			// When nothing loaded, the old list is kept and only a toast is shown.
			if (list.isEmpty()) {
				showToast("天气加载失败");
				return;
			}
			// Cleared and refilled in place because the adapter holds this same list object.
			weatherList.clear();
			weatherList.addAll(list);
			adapter.notifyDataSetChanged();
			showCurrent();
		}
	}

	/**
	 * 按名称搜索城市(同名优先, 否则取第一个), 取它的天气后加入列表和all_city_id
	 */
	class AddCityTask extends MyAsyncTask {
		private String name;
		/**
		 * Set on every failure path for onPostExecute to toast; weather stays null on each of
		 * those paths.
		 */
		private String message;
		private Weather weather;

		AddCityTask(String name) {
			this.name = name;
		}

		@Override
		protected Object doInBackground() {
			reins.add(rein);
			Parameters params = new Parameters();
			params.add("cityName", name);
			List<City> cities = CityJsonParser.parseCityData(HttpUtils.sendFormData(
					SEARCH_CITY_URL, params, rein));
			if (cities.isEmpty()) {
				message = "没有找到该城市";
				return null;
			}
			City city = cities.get(0);
			// An exact name match wins, and with several exact matches the last one wins. With no
			// exact match, the first result is used.
			for (City c : cities) {
				if (name.equals(c.getCityName())) {
					city = c;
				}
			}
			// The leading comma plus each stored trailing comma make this a whole-code match. With
			// "a,ab," stored, code b searches ",b," in ",a,ab," and does not match.
			if (("," + getCityIds()).contains("," + city.getCityCode() + ",")) {
				message = city.getCityName() + "已在列表中";
				return null;
			}
			weather = getWeatherByCode(city.getCityCode());
			if (weather == null) {
				message = "天气加载失败";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (weather == null) {
				showToast(message);
				return;
			}
			// Reads the saved string again and appends the new code with its trailing comma,
			// keeping the stored format.
			shared.edit().putString("all_city_id", getCityIds() + weather.getCityCode() + ",")
					.commit();
			weatherList.add(weather);
			adapter.notifyDataSetChanged();
			addEdit.setText("");
			// The header still shows the first city, so adding a city does not replace it.
			showCurrent();
		}
	}
}
