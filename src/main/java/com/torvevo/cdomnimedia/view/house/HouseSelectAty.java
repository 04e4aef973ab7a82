/*
 * Searches houses by name. Tapping search trims the input and, if it isn't empty, runs SearchTask.
 * SearchTask calls the "sectionList" web service with the keyword and parses the XML reply with
 * HouseHandler off the main thread. The results replace the contents of houseList, the same list
 * object given to the adapter, and tapping a row opens that house's details.
 */
package com.torvevo.cdomnimedia.view.house;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.utils.WebServiceUtils;
import com.torvevo.cdomnimedia.view.base.BaseActivity;
import com.torvevo.cdomnimedia.view.house.adapter.HouseListAdapter;
import com.torvevo.cdomnimedia.view.house.bean.House;
import com.torvevo.cdomnimedia.view.house.bean.HouseListRequestParameter;
import com.torvevo.cdomnimedia.view.house.xml.HouseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘搜索: 按楼盘名查sectionList, 点击结果打开详情
 */
public class HouseSelectAty extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private EditText et_word;
	private View progressBarLayout;
	/**
	 * Created once and only emptied and refilled, never replaced, so the adapter built with it in
	 * onCreate keeps working on the same object.
	 */
	private List<House> houseList = new ArrayList<House>();
	private HouseListAdapter adapter;
	protected DetailHandler hander = new DetailHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		((TextView) findViewById(R.id.activity_title_text_view)).setText("楼盘搜索");
		findViewById(R.id.activity_back_button).setOnClickListener(this);
		findViewById(R.id.activity_search_iv_search).setOnClickListener(this);
		findViewById(R.id.activity_search_iv_cancle).setOnClickListener(this);
		et_word = (EditText) findViewById(R.id.activity_search_et_word);
		progressBarLayout = findViewById(R.id.progressBarLayout);
		ListView listView = (ListView) findViewById(R.id.activity_search_listview);
		adapter = new HouseListAdapter(this, houseList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			finish();
			break;
		case R.id.activity_search_iv_search:
			String word = et_word.getText().toString().trim();
			// Checked after trimming, so input of only spaces counts as empty.
			if ("".equals(word)) {
				showToast("您还没有输入检索内容");
			} else {
				new SearchTask(word).execute();
			}
			break;
		case R.id.activity_search_iv_cancle:
			// Only clears the input; the current results stay listed.
			et_word.setText("");
			break;
		}
	}

	class SearchTask extends AsyncTask<Void, Void, List<House>> {
		private String word;

		SearchTask(String word) {
			this.word = word;
		}

		@Override
		protected void onPreExecute() {
			// Shown while the request runs, and hidden again in onPostExecute on every path.
			progressBarLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<House> doInBackground(Void... params) {
			try {
				HouseListRequestParameter p = new HouseListRequestParameter();
				p.setKeyword(word);
				HouseHandler handler = new HouseHandler();
				SAXParserUtils.parser(handler, WebServiceUtils.invoke("sectionList", p.toXmlHouseList("", null)));
				return handler.getHouselist();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<House> list) {
			progressBarLayout.setVisibility(View.GONE);
			// On failure, the previous results are left as they were.
			if (list == null) {
				showToast("加载失败!");
				return;
			}
			houseList.clear();
			houseList.addAll(list);
			adapter.notifyDataSetChanged();
			// An empty result still clears the old rows before the toast appears.
			if (list.isEmpty()) {
				showToast("没有找到相关楼盘");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has no header rows, so position indexes houseList directly.
		hander.openDetailActivity(8, null, this, houseList.get(position));
	}
}
