/*
 * Shows one house listing across seven tabbed fragment pages, with bottom buttons for toggling a
 * favourite, dialling, opening a map, plus a guide overlay shown until tapped. onCreate reads the
 * House from the intent, builds the pager, creates the database services, then loads the favourite
 * state and records a history entry. initView must run before initCollectStatus and addHistory
 * because both use the services it creates. The favourite state is held in isCollected and sid and
 * flips on each tap of the collect button.
 */
package com.torvevo.cdomnimedia.view.house;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.database.HouseHistoryService;
import com.torvevo.cdomnimedia.utils.TaskResult;
import com.torvevo.cdomnimedia.utils.WebServiceUtils;
import com.torvevo.cdomnimedia.view.house.bean.House;
import com.torvevo.cdomnimedia.view.house.db.HouseService;
import com.torvevo.cdomnimedia.view.house.frg.ContractServiceFrg;
import com.torvevo.cdomnimedia.view.house.frg.InfoDateFrg;
import com.torvevo.cdomnimedia.view.house.frg.TrendsFrg;
import com.torvevo.cdomnimedia.widget.CustomViewPager;
import com.viewpagerindicator.TabPageIndicator;

public class HouseDetailActivity extends FragmentActivity implements
		View.OnClickListener {

	private Context mContext;
	/**
	 * The caller puts a Serializable House under this key. findView reads it, and every tab and
	 * button uses it.
	 */
	public static final String EXTRA_HOUSE = "house";
	private Intent mIntent;

	private CustomViewPager mPager;
	private TabPageIndicator mIndicator;

	private ImageButton mBackBtn;
	private TextView tv_top_title;

	private ImageView iv_user_guide;
	private SharedPreferences preferences;

	private Intent iCollect, iTel, iMap;
	private ImageButton rb_collect, rb_tel, rb_map;
	/**
	 * isCollected reflects whether HouseService has a row for sid, the house id parsed as an int.
	 */
	private boolean isCollected;
	private int sid;
	private House house;
	private HouseService houseService;
	private HouseHistoryService househistory;

	/**
	 * A single Toast is reused so that a new message replaces the text of one still showing
	 * instead of queuing behind it.
	 */
	private Toast toast;

	String houseTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_detail_aty);
		// This intent is reused to launch the map screen.
		mIntent = new Intent();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			houseTitle = bundle.getString("title");
		}
		findView();
		initView();
		initCollectStatus();
		addHistory();
	}

	private void findView() {
		mContext = this;
		tv_top_title = (TextView) findViewById(R.id.activity_title_text_view);
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_title.setText("楼盘详情");
		mBackBtn = (ImageButton) findViewById(R.id.activity_back_button);
		mBackBtn.setOnClickListener(this);
		mPager = (CustomViewPager) findViewById(R.id.pager);
		mPager.setScrollable(true);
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The adapter reads the house field when a page is created, not when the adapter is built.
		mPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		mIndicator.setViewPager(mPager);

		house = (House) getIntent().getSerializableExtra(EXTRA_HOUSE);

		rb_collect = (ImageButton) findViewById(R.id.radioButton0_collect);
		rb_tel = (ImageButton) findViewById(R.id.radioButton1_tel);
		rb_map = (ImageButton) findViewById(R.id.radioButton2_map);
		rb_collect.setOnClickListener(this);
		rb_tel.setOnClickListener(this);
		rb_map.setOnClickListener(this);

		iv_user_guide = (ImageView) findViewById(R.id.use_guide_image);
		iv_user_guide.setOnClickListener(this);

		// The guide overlay defaults to shown and stays visible until its tap stores false under
		// "useGuide1" in "app_config".
		preferences = getSharedPreferences("app_config", MODE_PRIVATE);
		boolean useGuide = preferences.getBoolean("useGuide1", true);
		if (useGuide) {
			iv_user_guide.setVisibility(View.VISIBLE);

		} else {
			iv_user_guide.setVisibility(View.GONE);
		}
	}

	private void initView() {
		houseService = new HouseService(this);
		househistory = new HouseHistoryService(this);

	}

	/**
	 * getCount comes from the titles array, so each title needs a matching case in getItem.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		private String[] titles = { " 楼盘简介  ", " 详细数据  ", " 图片  ", " 样板房  ",
				" 视频  ", " 动态  ", " 联系我们  " };

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Bundle bundle = new Bundle();
			switch (position) {
			case 0:
				fragment = new IntroFragment();
				bundle.putSerializable("house", house);
				break;
			case 1:
				fragment = new InfoDateFrg();
				bundle.putString("id", house.getId());
				bundle.putSerializable("house", house);
				break;
			case 2:
				fragment = new ImageFragment();
				bundle.putString("id", house.getId());
				bundle.putInt("type", ImageFragment.TYPE_IMAGE_GENERAL);
				break;
			case 3:
				fragment = new ImageFragment();
				bundle.putString("id", house.getId());
				bundle.putInt("type", ImageFragment.TYPE_IMAGE_MODEL_HOUSES);
				break;
			case 4:
				fragment = new VideoFragment();
				bundle.putString("id", house.getId());
				break;
			case 5:
				fragment = new TrendsFrg();
				bundle.putString("id", house.getId());
				bundle.putInt("type", 2);
				break;
			case 6:
				fragment = new ContractServiceFrg();
				bundle.putString("id", house.getId());
				bundle.putInt("type", 2);
				break;
			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 覆写destroyItem并且空实现,这样每个页面就只会被实例化一次
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			finish();
			break;
		case R.id.radioButton0_collect:
			try {
				// The database call runs first. If it throws, the flag and icon stay unchanged
				// because the rest of the branch is skipped.
				if (isCollected) {
					houseService.delteByHouseId(sid);
					showToast(HouseDetailActivity.this, "已取消收藏");
					isCollected = isCollected ? false : true;
					rb_collect
							.setImageResource(R.drawable.house_bottom_tab_collect);
				} else {
					houseService.insert(house);
					showToast(HouseDetailActivity.this, "收藏成功");
					isCollected = isCollected ? false : true;
					rb_collect
							.setImageResource(R.drawable.house_bottom_tab_collected);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.radioButton1_tel:
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is involved. Nothing happens if the number is empty.
			if (house != null && !TextUtils.isEmpty(house.getTelephone())) {
				Intent iTel = new Intent(Intent.ACTION_DIAL);
				iTel.setData(Uri.parse("tel:" + house.getTelephone()));
				startActivity(iTel);
			}
			break;
		case R.id.radioButton2_map:
			// The map screen receives type 1, the id, title, coordinates and the whole House.
			mIntent.setClass(mContext, HouseMapAty.class);
			mIntent.putExtra("type", 1);
			mIntent.putExtra("id", house.getId());
			mIntent.putExtra("title", house.getTitle());
			mIntent.putExtra("latitude", house.getLatitude());
			mIntent.putExtra("longitude", house.getLongitude());
			mIntent.putExtra("house", house);
			startActivity(mIntent);

			break;
		case R.id.use_guide_image:
			iv_user_guide.setVisibility(View.GONE);
			// Hiding the overlay and persisting false means later visits skip the guide. commit
			// writes the change synchronously.
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("useGuide1", false);
			edit.commit();
			break;
		default:
			break;
		}
	}

	class ListTask extends AsyncTask<Void, Void, TaskResult> {

		@Override
		protected TaskResult doInBackground(Void... params) {
			String xml = "<SHINYV><PAGE>1</PAGE><PRE_PAGE>10</PRE_PAGE></SHINYV>";
			WebServiceUtils.invoke("sectionList", xml);

			return null;
		}

	}

	private void initCollectStatus() {
		sid = Integer.parseInt(house.getId());
		// An id of 0 skips the lookup, which leaves isCollected false and the default icon
		// showing.
		if (sid != 0) {
			try {
				if (houseService.getCountByHouseId(sid) == 0) {
					isCollected = false;
					rb_collect
							.setImageResource(R.drawable.house_bottom_tab_collect);
				} else {
					isCollected = true;
					rb_collect
							.setImageResource(R.drawable.house_bottom_tab_collected);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void addHistory() {
		if (house != null) {
			sid = Integer.parseInt(house.getId());

			if (sid != 0) {
				try {
					// A history row is inserted only when none exists for this id, so opening the
					// same house again adds no duplicate.
					if (househistory.getCountByHouseId(sid) == 0) {
						househistory.insert(house);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void showToast(Context context, String text) {
		// The first call creates the Toast with the given context, and later calls only change its
		// text.
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the service reference here means a collect click after destroy would not reach
		// the database.
		houseService = null;
	}
}
