/*
 * Filters the neighbourhood list around a position handed over by the map screen, using a typed
 * keyword, and lets the user open a route to a match. The lat, lon and distance extras are read
 * once in initView. Each search runs a SearchResultTask that downloads and parses the list only
 * while the cached neighbor list is null or empty, then rebuilds the shared result list from the
 * entries whose titles contain the word. onPostExecute shows the matches through the adapter, or a
 * toast if there are none, and tapping an entry opens NeigRouteMapActivity with its car or bike
 * record.
 */
package com.torvevo.cdomnimedia.view.neighborhood;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Neighbor;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NeighbourhoodSearchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ImageButton btn_back;
	private TextView title;
	private NeighbourhoodSearchActivity mContext;
	/**
	 * Shared result list, cleared and refilled on the background thread for every search and then
	 * handed to the adapter.
	 */
	final ArrayList<Neighbor> list = new ArrayList<Neighbor>();
	private ListView listView;
	private EditText et_word;
	private Button Btn_search,Btn_canle;
	private String word;
	private double lat;
	private double lon;
	private RelativeLayout progressBarLayout;
	private SearchResultTask resultTask;
	private NeighborAdapter adapter;
	/**
	 * Cache of the full fetched list; later searches filter it again without a new request.
	 */
	private List<Neighbor> neighbor;
	private int distance;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}

	private void initView() {
		mContext = this;
		btn_back = (ImageButton) findViewById(R.id.activity_back_button);
		btn_back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.activity_title_text_view);
		title.setText("搜索");
		Btn_search=(Button) findViewById(R.id.activity_search_iv_search);
		Btn_search.setOnClickListener(this);
		Btn_canle=(Button) findViewById(R.id.activity_search_iv_cancle);
		Btn_canle.setOnClickListener(this);
		et_word=(EditText) findViewById(R.id.activity_search_et_word);
		listView=(ListView) findViewById(R.id.activity_search_listview);
		listView.setOnItemClickListener(this);
		// Missing extras default to 0, so the query would use position 0,0 and radius 0.
		lat = getIntent().getDoubleExtra("lat", 0);
		lon = getIntent().getDoubleExtra("lon", 0);
		distance = getIntent().getIntExtra("distance", 0);
		adapter = new NeighborAdapter(mContext);
		listView.setAdapter(adapter);
		progressBarLayout=(RelativeLayout) findViewById(R.id.progressBarLayout);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.activity_back_button:
			mContext.finish();
			break;
		case R.id.activity_search_iv_search:
			word= et_word.getText().toString();
			// An empty keyword shows a toast instead of starting a search.
			if(!"".equals(word)&&word!=null){
				Log.i("wh", "word=="+word);
				loadresultList();
			}else{
				showToast("您还没有输入检索内容");
			}
			break;
		case R.id.activity_search_iv_cancle:
			et_word.setText("");
			break;
		default:
			break;
		}
		
	}
	

	/**
	 * 加载搜索结果数据
	 */
	private void loadresultList() {
		resultTask = new SearchResultTask();
		resultTask.execute();
	}
    class SearchResultTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try{
				reins.add(rein);
				// The fetch happens only while the cache is empty, so an empty reply is requested
				// again on the next search.
				if(neighbor==null||neighbor.isEmpty()){
					neighbor = JsonParser.getNeighborList(CisApi.getNeighborList(lat, lon, distance, rein));
				}
				if(list!=null&&list.size()>0){
					list.clear();
				}
				for(Neighbor point:neighbor){
					// Case-sensitive substring match; for example, the word "park" matches the
					// title "City park" but not "Park".
					if(point.getTitle().contains(word)){
						list.add(point);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A search with no matches keeps the previous results on screen and shows a toast.
			if(list!=null&&list.size()>0){
				adapter.removeAllItem();
				adapter.setLists(list);
				adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(NeighbourhoodSearchActivity.this, "无相关信息", 5).show();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Neighbor p =(Neighbor) parent.getItemAtPosition(position);
		Intent intent = new Intent(mContext,
				NeigRouteMapActivity.class);
		// Type 0 sends the car park under "PARKING" and type 1 sends the bike point under
		// "lastClickPoint", with the flag the route screen reads; any other type starts it without
		// these extras.
		if(p.getType()==0){
			intent.putExtra("flag",0);
			intent.putExtra("PARKING",p.getCars());
		}else if(p.getType()==1){
			intent.putExtra("flag",1);
			intent.putExtra("lastClickPoint",p.getBikes());
		}
		startActivity(intent);
	   
	}
	}
