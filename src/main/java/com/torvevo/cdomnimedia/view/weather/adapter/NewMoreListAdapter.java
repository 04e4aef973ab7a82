/*
 * Shows one row per Weather entry with the city name, temperature and an icon found by drawable
 * name, and in edit mode adds a delete button to each row. A delete takes the row out of the list,
 * hands the shorter list to NewWeatherActivity when that is the host, redraws, and starts
 * CityListTask. The task looks up the city's code by name and then removes "code," from the
 * comma-joined id string stored under "all_city_id". The click handler and the task share the
 * adapter fields cityCode, allCityIds and editor, so the task acts on whatever the latest delete
 * left there.
 */
package com.torvevo.cdomnimedia.view.weather.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.Parameters;
import com.torvevo.cdomnimedia.view.weather.CityJsonParser;
import com.torvevo.cdomnimedia.view.weather.NewWeatherActivity;
import com.torvevo.cdomnimedia.view.weather.model.City;
import com.torvevo.cdomnimedia.view.weather.model.Weather;

import java.util.List;

public class NewMoreListAdapter extends BaseAdapter {

	/**
	 * The constructor stores the caller's list reference as is, so a delete here also removes the
	 * entry from the caller's list.
	 */
	private List<Weather> weatherList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Starts false, so delete icons stay hidden until setEditable(true) is called and the list is
	 * redrawn.
	 */
	private boolean isEditable;
	/**
	 * Set by the click handler; if a row's city is null, it keeps the name from an earlier delete.
	 */
	String searchCityName;
	/**
	 * Starts as the deleted row's code, may be replaced by the lookup in doInBackground, and is
	 * read in onPostExecute.
	 */
	private String cityCode;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Read from preferences on each delete and later rewritten by CityListTask before it is saved.
	 */
	String allCityIds;

	public NewMoreListAdapter(Context context, List<Weather> weatherList) {
		super();
		this.context = context;
		this.weatherList = weatherList;
		inflater = (LayoutInflater)this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The one editor made here is reused for every commit in CityListTask.
		shared = context.getSharedPreferences("zhangjiagang_city_info", Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	@Override
	public int getCount() {
		return weatherList.size();
	}

	@Override
	public Object getItem(int position) {
		return weatherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever a row before it is removed.
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// A fresh row is inflated on every call and convertView is ignored, so no state carries
		// over from a recycled row.
		view = inflater.inflate(R.layout.weather_more_list_item, null);
		TextView cityText = (TextView)view.findViewById(R.id.weather_city_name);
		ImageView imgText = (ImageView)view.findViewById(R.id.weather_icon_name);
		TextView temperatureText = (TextView)view.findViewById(R.id.weather_more_list_item_temperature);
		final ImageView deleteImageView = (ImageView)view.findViewById(R.id.weather_more_list_item_delete);

		cityText.setText(weatherList.get(position).getCity());
		// The temperature shows as getTemp1 plus a degree sign, for example "23°". The icon name
		// is a fixed prefix plus getCode1, and getIdentifier gives 0 when no drawable has that
		// name.
		temperatureText.setText(weatherList.get(position).getTemp1() + "°");
		//设置图标，根据返回图片的字符串，得到对应的图片id
		imgText.setBackgroundResource(context.getResources()
				.getIdentifier("torvevo"+weatherList.get(position).getCode1(), "drawable", "com.torvevo.cdomnimedia"));
		
	    // Position 0 is the default city and can never be deleted.
		if(isEditable){
		    deleteImageView.setVisibility(view.VISIBLE);
		    deleteImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {													
						// position is captured when the row is bound; notifyDataSetChanged
						// rebuilds the rows, so later clicks see the new positions.
						if(position!=0){
							//点击后删除该城市，重绘
							Weather weather = weatherList.get(position);
							allCityIds = shared.getString("all_city_id", "");
							// With no stored ids, the handler returns before anything happens, so
							// the row stays in the list.
							if(TextUtils.isEmpty(allCityIds) || "".equals(allCityIds)){
								return;
							}
							
							if(weather.getCity() != null){
								searchCityName = weather.getCity();
							}
							// The row leaves the list right away. The preference is rewritten only
							// after the background code lookup finishes, in onPostExecute; the
							// row's own code is stripped unless the lookup finds the name.
							cityCode = weather.getCityCode();
							new CityListTask(searchCityName).execute();
							// The row is removed at once, without waiting for the task to finish.
							weatherList.remove(position);
							if(context instanceof NewWeatherActivity){
								NewWeatherActivity activity = (NewWeatherActivity)context;
								activity.addCityList(weatherList);
							}
							notifyDataSetChanged();
						} else {
							Toast.makeText(context, "不能删除默认城市！", Toast.LENGTH_SHORT).show();
						}
				  }  
			});
	    }else{
	        deleteImageView.setVisibility(view.GONE);
	    }
		return view;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}
	
	/**
	 * Looks up a city's code by name in doInBackground, then rewrites the stored id string in
	 * onPostExecute.
	 */
	class CityListTask extends MyAsyncTask {

		/**
		 * Shadows the adapter field, so a later delete does not change the name this task searches
		 * for.
		 */
		private String searchCityName;

		public CityListTask(String searchCityName) {
			super();
			this.searchCityName = searchCityName;
		}

		@Override
		protected Object doInBackground() {
			String jsonData;
			try {
				String url = "http://203.0.113.10:8080/weather/searchCity.jspa";	
				Parameters mParames = new Parameters();	
				mParames.add("cityName",searchCityName);	
				// Posts cityName as form data and parses the JSON reply into a list of City
				// objects.
				jsonData = HttpUtils.sendFormData(url, mParames);
				List<City> cityList = CityJsonParser.parseCityData(jsonData);
				for(int i=0; i<cityList.size(); i++){
					City city = cityList.get(i);
					// Only an exact name match sets the code, and with several matches the last
					// one wins. With no match, cityCode keeps the deleted row's code.
					if(searchCityName.equals(city.getCityName())){
						cityCode = city.getCityCode();
					}
				}
				
			} catch (Exception e) {
				// Network or parse failures are only printed, and cityCode keeps the row's code.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.d("dwCityName", searchCityName);
			if(cityCode != null){
				// Worked example: ids "101,205,307," with code "205" become "101,307,". If the
				// code is not found, the string is left as it was.
				if(allCityIds.contains(cityCode)){
					allCityIds = allCityIds.replace(cityCode + ",", ""); 
				}
				// The string is written back even when nothing was removed. commit writes
				// synchronously through the shared editor.
				editor.putString("all_city_id", allCityIds);
				editor.commit();
			}
			
		}
	    
		
	}
	
}
