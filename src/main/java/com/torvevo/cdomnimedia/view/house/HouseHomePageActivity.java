/*
 * Shows house listings: a pager of advertisement images sits above a pull-to-refresh list, and the
 * list is filtered by an area dropdown and a price-range dropdown. Three AsyncTasks fetch the
 * data. One loads the filter choices from an XML document, one loads advertisements through a web
 * service call, and one loads a page of houses for the current area and price range. A filter
 * choice resets the request to the first page and reloads. A header pull reloads page one, and a
 * footer pull fetches the next page. A Timer turns the advertisement pager every three seconds
 * until the activity is destroyed.
 */
package com.torvevo.cdomnimedia.view.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.utils.TaskResult;
import com.torvevo.cdomnimedia.utils.WebServiceUtils;
import com.torvevo.cdomnimedia.view.house.adapter.HouseAdapter;
import com.torvevo.cdomnimedia.view.house.adapter.HouseSelectListAreasAdpter;
import com.torvevo.cdomnimedia.view.house.adapter.HouseSelectListPriceRangeAdapter;
import com.torvevo.cdomnimedia.view.house.adapter.ImageAdapter;
import com.torvevo.cdomnimedia.view.house.bean.Advertisement;
import com.torvevo.cdomnimedia.view.house.bean.House;
import com.torvevo.cdomnimedia.view.house.bean.HouseListRequestParameter;
import com.torvevo.cdomnimedia.view.house.modle.HousesSetModel;
import com.torvevo.cdomnimedia.view.house.modle.PricerangeModle;
import com.torvevo.cdomnimedia.view.house.modle.PullParseServiceHouse;
import com.torvevo.cdomnimedia.view.house.widget.HousePullToRefreshView;
import com.torvevo.cdomnimedia.view.house.widget.HousePullToRefreshView.OnFooterRefreshListener;
import com.torvevo.cdomnimedia.view.house.widget.HousePullToRefreshView.OnHeaderRefreshListener;
import com.torvevo.cdomnimedia.view.house.xml.AdvertisementHandler;
import com.torvevo.cdomnimedia.view.house.xml.HouseHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the click listener for the back, location and search buttons, both filter
 * rows and the house list.
 */
public class HouseHomePageActivity extends Activity implements OnItemClickListener, OnTouchListener, OnClickListener, ImageLoaderInterface{
	
	public static final String TAG = "HouseHomePageActivity";
	private TextView tv_house_title;
	private ImageButton back_btn;
	private ImageButton location_btn;
	private ImageButton search_btn;
	protected DetailHandler hander = new DetailHandler();
	private LayoutInflater inflater;
	private LinearLayout loadingLayout;
	private LinearLayout advertisementLayout;
	private LinearLayout advertisementProgressLayout;
	private ListView listView;
	private ViewPager advertisement_viewPager;
	private Context mComtext;
	private HouseAdapter adapter;
	private List<Advertisement> advertisementList;
	/**
	 * Written by HouseListTask on its background thread and read in its onPostExecute; it holds
	 * only the latest page, which is then added to the adapter.
	 */
	private List<House> houseList;
	private List<ImageView> imageList;
	/**
	 * The house request in flight, if any; loadHouseList cancels it before starting a new one.
	 */
	private HouseListTask houseTask;
	/**
	 * Shared paging state that the header pull, footer pull and filter paths all change before
	 * each house request.
	 */
	private HouseListRequestParameter param;
	private HousePullToRefreshView pullToRefreshView;
	private Timer imageTimer;
	private RelativeLayout rl_address_select;
	private RelativeLayout rl_price_select;
	private ListView lv_select_content;
	private ListView lv_select_content_price;
	private HouseSelectListAreasAdpter areasadpter;
	private HouseSelectListPriceRangeAdapter pricerangeAdapter;
	private TextView tv_house_address;
	private TextView tv_house_pice;
	private Intent mIntent;
	/**
	 * True while the area dropdown is closed: a click on the area row opens the dropdown when
	 * true, and closes and resets it when false.
	 */
	private boolean flag=true;
	/**
	 * Same open/closed toggle as flag, for the price dropdown.
	 */
	private boolean flags=true;
	/**
	 * Holds a fixed first label followed by the areas from hsm, so position 0 means no area filter
	 * and position n maps to hsm.getLists().get(n-1).
	 */
	private List<String> list_areas = null;
	private String areas = "";
	
	private String tv_area = "";
	private String ssHttpUtils = "";
	/**
	 * The area sent with every house request; an empty string sends no area filter.
	 */
	private String item_areas = "";
	private String tv_areas = "";
	private String tv_price = "";
	private String all_price = "";
	private String ss_end = "";
	private String tv_pric = "";
	private ImageView iv_areas_jiaotou;
	private ImageView iv_price_jiaotou;
	/**
	 * The price range sent with every house request; a newly constructed instance is used for the
	 * no-limit choice.
	 */
	private PricerangeModle pricerangeModle;
	InputStream input = null;
	OutputStream os = null;
	ByteArrayOutputStream baos = null;
	ByteArrayInputStream bais = null;
    /**
     * Stays null until HouseXMLTask finishes; both dropdown item handlers read their lists from
     * it.
     */
    HousesSetModel hsm = null;
    private List<PricerangeModle> prmList = null;
    View priceHeadView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_home_page_layout);
		// findView must run before initView, because initView uses the views it looks up and
		// starts the first house and advertisement loads.
		findView();
	    initView(); 
	    // Filter choices load alongside the first house list; until they arrive prmList is null,
	    // so the price row only shows a toast.
	    new HouseXMLTask().execute();
	}

	private void findView() {
		mComtext = this;
		mIntent = new Intent();
		list_areas = new ArrayList<String>();
		
		tv_house_title = (TextView) findViewById(R.id.activity_title_text_view);
		tv_house_title.setVisibility(View.VISIBLE);
		tv_house_title.setText("房展");
		
		back_btn = (ImageButton) findViewById(R.id.activity_back_button);
		back_btn.setOnClickListener(this);
		
		location_btn = (ImageButton) findViewById(R.id.main_location_button);
		location_btn.setVisibility(View.VISIBLE);
		location_btn.setOnClickListener(this);
		
		search_btn = (ImageButton) findViewById(R.id.main_search_button);
		search_btn.setVisibility(View.VISIBLE);
		search_btn.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.lv_house_select);
		loadingLayout = (LinearLayout) findViewById(R.id.house_list_load_layout);
        pullToRefreshView = (HousePullToRefreshView) findViewById(R.id.pullToRefreshView);
		
		
		advertisement_viewPager = (ViewPager) findViewById(R.id.hosue_view_pager);
		advertisementProgressLayout = (LinearLayout) findViewById(R.id.house_advertisement_load_layout);
		advertisementLayout = (LinearLayout) findViewById(R.id.advertisement_layout);
		
		tv_house_address = (TextView) findViewById(R.id.tv_house_address);
		tv_house_pice = (TextView) findViewById(R.id.tv_house_pice);
		
		rl_address_select = (RelativeLayout) findViewById(R.id.rla_select_address);		
		rl_address_select.setOnClickListener(this);
		
		
		rl_price_select = (RelativeLayout) findViewById(R.id.rla_select_price);		
		rl_price_select.setOnClickListener(this);
		
		lv_select_content = (ListView) findViewById(R.id.lv_house_select_result);
		pricerangeModle = new PricerangeModle();
		// Captures the price label's initial text from the layout.
		tv_price = tv_house_pice.getText().toString();
		
		lv_select_content_price = (ListView) findViewById(R.id.lv_house_select_result_price);
		lv_select_content.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> p, View v, int pos, long i) {
			// Position 0 is the fixed first label added by HouseXMLTask, so it clears the area
			// filter instead of indexing hsm.
			if(pos==0){
				areas = "";
				tv_area = "全部";
			}else{
			    // Offset by one because list_areas has the extra first entry, e.g. position 3
			    // picks hsm.getLists().get(2).
			    areas = hsm.getLists().get(pos-1);
				tv_area = areas;
			}
				
				tv_house_address.setText(tv_area);
				lv_select_content.setVisibility(View.GONE);
				iv_areas_jiaotou.setImageResource(R.drawable.house_shouqi_btn);
				tv_areas = tv_house_address.getText().toString();
				item_areas = areas;
				// Reloads from the first page with the new area and the current price range, then
				// marks the dropdown closed.
				loadMoreDataItem(item_areas,pricerangeModle);
				adapter.notifyDataSetChanged();
				flag=true;
			}
		});
		
		lv_select_content_price.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> p, View v, int pos, long i) {
				// The price list has a non-selectable header at position 0, so pos-1 indexes
				// hsm.getListp(); position 1 is its first range.
				pricerangeModle = hsm.getListp().get(pos-1);
				// An end of 0 marks an open-ended range: start 100 and end 200 give "100-200元",
				// while start 500 and end 0 give "500元以上".
				if(pricerangeModle.getRangEnd()!=0){
					ss_end = pricerangeModle.getRangStart()+"-"+pricerangeModle.getRangEnd()+"元";
				}else{
					ss_end = pricerangeModle.getRangStart()+"元以上";
				}
				tv_pric = ss_end;
				tv_house_pice.setText(tv_pric);
				lv_select_content_price.setVisibility(View.GONE);
				iv_price_jiaotou.setImageResource(R.drawable.house_shouqi_btn);
				tv_price = tv_house_pice.getText().toString();
				loadMoreDataItem(item_areas,pricerangeModle);
				adapter.notifyDataSetChanged();
				flags=true;
			}
		});
		
		
		// Looked up after the listeners above are attached, which works because those listeners
		// read them only when clicked.
		iv_areas_jiaotou = (ImageView) findViewById(R.id.iv_house_address_jiaotou);
		iv_price_jiaotou = (ImageView) findViewById(R.id.iv_house_price_jiaotou);
	}

	private void initView() {
	
		// Added with isSelectable false, so it shifts the price positions by one and fires its own
		// click listener instead of the list's item listener.
		priceHeadView = LayoutInflater.from(this).inflate(R.layout.house_price_list_item_head, null);
		lv_select_content_price.addHeaderView(priceHeadView,null,false);
		priceHeadView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_pric = "不限";
				// A fresh, unset range stands for no price limit in the next request.
				pricerangeModle = new PricerangeModle();
				tv_house_pice.setText(tv_pric);
				lv_select_content_price.setVisibility(View.GONE);
				iv_price_jiaotou.setImageResource(R.drawable.house_shouqi_btn);
				tv_price = tv_house_pice.getText().toString();
				loadMoreDataItem(item_areas,pricerangeModle);
				adapter.notifyDataSetChanged();
				flags=true;
			}
		});
		pullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(HousePullToRefreshView view) {
				// A header pull asks for page 1 again, which makes HouseListTask clear the adapter
				// before adding.
				param.setCurrentPage(1);			
				loadHouseList(param,item_areas,pricerangeModle);
			}
		});
		
		pullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(HousePullToRefreshView view) {			
				// A footer pull advances the page and keeps the current area and price filters.
				loadMoreData(item_areas,pricerangeModle);
			}
		});
		
		adapter = new HouseAdapter(mComtext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	
		// Created before the first load; the pull listeners above touch it only when the user
		// pulls.
		param = new HouseListRequestParameter();
		imageList = new ArrayList<ImageView>();	       
        inflater = LayoutInflater.from(mComtext);
		loadHouseList(param,item_areas,pricerangeModle);
		loadAdvertisement();
	}

	private void loadAdvertisement() {
		new Advertisement_Task().execute();
	}

	/**
	 * Fetches advertisements over the web service on a background thread, then builds the pager on
	 * the UI thread.
	 */
	class Advertisement_Task extends AsyncTask<Void, Void, TaskResult>{

		@Override
		protected TaskResult doInBackground(Void... params) {
			TaskResult result;
			try{
					// 请求参数: 1.数量 2.图片size 3.是否推荐
					String advertisement_xmlContent = "<TORVEVO><NUM>2</NUM><IMAGESIZE>100*100</IMAGESIZE><COMMEND>0</COMMEND><CURRENTPAGE>1</CURRENTPAGE></TORVEVO>";
					// The XML reply is SAX-parsed by AdvertisementHandler; any exception from the
					// call or the parse turns into FAILED.
					String advertisement_xmldata = WebServiceUtils.invoke("ZSLS_mobileADVList",advertisement_xmlContent);
					AdvertisementHandler handler = new AdvertisementHandler();
					SAXParserUtils.parser(handler, advertisement_xmldata);
					advertisementList = handler.getadvertisementList();
					result = TaskResult.OK;
			}catch(Exception e){
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(TaskResult result) {
			try{
				// The progress layout is hidden for both outcomes.
				advertisementProgressLayout.setVisibility(View.GONE);
				switch(result){
					case OK:
						initImageViews(advertisement_viewPager, advertisementList,imageList);
						advertisementLayout.setVisibility(View.VISIBLE);
						break;
					case FAILED:
						Toast.makeText(mComtext, "广告加载失败", Toast.LENGTH_SHORT).show();
						break;     
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
		
	}
	/**
	 * Downloads the filter-choice XML by HTTP GET. Only the bytes are wrapped in a stream in the
	 * background; PullParseServiceHouse parses them in onPostExecute on the UI thread.
	 */
	class HouseXMLTask extends AsyncTask<String, Void, TaskResult>{
		private InputStream is = null;

		@Override
		protected TaskResult doInBackground(String... params) {
			TaskResult result;
			try{
				if(isCancelled()){
					result = TaskResult.CANCEL;
				}else{
					String xml = HttpUtils.requestGet("http://house.example/housesset.xml");
				    is = new ByteArrayInputStream(xml.getBytes());
					result = TaskResult.OK;
				}
			}catch(Exception e){
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(TaskResult result) {
			try{
				// A cancelled task leaves every field and adapter untouched.
				if(!isCancelled()){
					switch(result){
						case OK:
							 hsm = PullParseServiceHouse.getXmlInfo(is);	
					  		 // The fixed first label goes in before the parsed areas, which gives
					  		 // the offset the area click handler relies on.
					  		 list_areas.add("全部");
					  		 list_areas.addAll(hsm.getLists());
						     prmList = hsm.getListp();				 
						     areasadpter = new HouseSelectListAreasAdpter(mComtext,list_areas);
						     pricerangeAdapter = new HouseSelectListPriceRangeAdapter(mComtext, prmList);				   
				    	break;
						case FAILED:
					    Toast.makeText(mComtext, "加载失败!", Toast.LENGTH_SHORT).show();
					break;
						   
					}
					super.onPostExecute(result);
				}
			}catch(Exception e){
				e.printStackTrace();
			}			
		}
		
}	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through the list's adapter, so the item is the House that
		// HouseAdapter holds at that row.
		House house = (House) parent.getItemAtPosition(position);
		hander.openDetailActivity(8, null, this, house);
	}

	

	/**
	 * Rebuilds the advertisement pages, one ImageView per advertisement, and restarts the page
	 * timer; it runs on the UI thread from onPostExecute and onToTheEnd.
	 */
	private void initImageViews(ViewPager advertisement_viewPager,
			List<Advertisement> list_advertisement, List<ImageView> list_iamge) {

		// Old pages and ImageViews are dropped first, so a rebuild never doubles the pages.
		advertisement_viewPager.removeAllViews();
        list_iamge.clear();
        
        for (int i = 0; i < list_advertisement.size(); i++) {
            final Advertisement adver = list_advertisement.get(i);
            ImageView imageView = (ImageView) inflater.inflate(R.layout.house_image_layout, null);
            
             // Captured as final so each click listener keeps its own advertisement's link.
             final String url=adver.getAdvertisement_URL();
            //为广告  设置点击事件
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null or empty link makes the image ignore clicks.
					if(url!=null&&!"".equals(url)){
						Intent explorerIntent = new Intent();
						// The VIEW action lets the system pick an app able to open the link.
						explorerIntent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						explorerIntent.setData(content_url);
						startActivity(explorerIntent);
					}
				}
			});
            // The image address rides in the view's tag; the views go to ImageAdapter together
            // with the advertisement list.
            imageView.setTag(adver.getAdvertisement_image_URL());
            list_iamge.add(imageView);
        }
        // This local adapter shadows the house list adapter field.
        ImageAdapter adapter = new ImageAdapter(imageLoader, list_advertisement, list_iamge);
        advertisement_viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
           
        // 添加定时器，每隔3s自动播放新的图片
        // A rebuild first stops the earlier timer, so only one task turns the pages.
        if (imageTimer != null) {
            imageTimer.cancel();
        }
        imageTimer = new Timer("图片轮循定时器");
        // The timer gets a task only when there is at least one page, so ImageTimerTask starts
        // with a non-empty view list.
        if (list_advertisement != null && list_advertisement.size() > 0) {
            imageTimer.schedule(new ImageTimerTask(advertisement_viewPager,list_iamge), 3000, 3000);
        }
	}

	/**
	 * When the view reported is the advertisement pager, rebuilds its pages and restarts the
	 * timer; runOnUiThread lets this work from any thread.
	 */
	public void onToTheEnd(final View v) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(v==advertisement_viewPager){
					System.out.println("---------图集一到头了....");
					initImageViews(advertisement_viewPager, advertisementList,imageList);
				}
				
			}
			
		});
		
	}
	/**
	 * Advances the pager by one page on each tick and wraps to the first page.
	 */
	class ImageTimerTask extends TimerTask {
		 
        private ViewPager pager;
        private List<ImageView> views;
        
        public ImageTimerTask(ViewPager pager, List<ImageView> views) {
            this.pager = pager;
            this.views = views;
        }
        
       
        @Override
        public void run() {
            int size = views.size();
            int nextItem = pager.getCurrentItem() + 1;
            // With 2 pages: current 0 gives 1, and current 1 gives 2, which equals the size, so it
            // wraps to 0.
            final int position = nextItem == size ? 0 : nextItem;
            // Timer ticks run on the timer's own thread, so the page change is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(position);
                }
            });      
        }
    }

	class ViewHolder{
		ImageView imageView;
		TextView textView;
		TextView tv_price;
		TextView tv_state;
	}

	@Override
	public void onDestroy() {
		// Stops the page timer so it no longer posts page changes after the activity is gone.
		if (imageTimer != null) {
			imageTimer.cancel();
		}
		super.onDestroy();
	}
	
	

	/**
	 * Cancels the previous request before starting another, and builds a new task each time
	 * because an AsyncTask instance can execute only once.
	 */
	private void loadHouseList(HouseListRequestParameter p,String xml_areas,PricerangeModle pricerangeModle) {
		if(houseTask!=null){
			houseTask.cancel(true);
		}
		houseTask = new HouseListTask(xml_areas,pricerangeModle);
		houseTask.execute(p);
	}
	/**
	 * Captures the area and price range given at creation, so a later filter choice, which
	 * replaces those fields in the activity, does not change a request in flight.
	 */
	class HouseListTask extends AsyncTask<HouseListRequestParameter, Void, TaskResult>{
	
		private String xm_areas;
		private PricerangeModle pricerangeModle;
		
		public HouseListTask(String xml_areas,PricerangeModle pricerangeModle){
			this.xm_areas=xml_areas;
			this.pricerangeModle=pricerangeModle;
		}
		@Override
		protected TaskResult doInBackground(HouseListRequestParameter... params) {
			TaskResult result;
			try{
				if(isCancelled()){
					result = TaskResult.CANCEL;
				}else{
					HouseListRequestParameter p = params[0];
					
					// The request body is built by the parameter object from its paging state plus
					// the area and range.
					String requestXmlContent = p.toXmlHouseList(xm_areas,pricerangeModle);
					String houseListXmlData = WebServiceUtils.invoke("sectionList",requestXmlContent);
					HouseHandler handler = new HouseHandler();
					SAXParserUtils.parser(handler, houseListXmlData);
					houseList = handler.getHouselist();
					result = TaskResult.OK;
				}
			}catch(Exception e){
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(TaskResult result) {
			try{
				// The loading layout is hidden and both pull indicators are completed whatever the
				// result, so a failed pull does not stay spinning.
				loadingLayout.setVisibility(View.GONE);
				pullToRefreshView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				if(!isCancelled()){
					switch(result){
						case OK:
							// Page 1 replaces the list and later pages append: a footer pull from
							// page 1 requests page 2 and adds its houses below.
							if(param.getCurrentPage() == 1){
								adapter.removeHouseList();
							}						    
							if(houseList != null){
								adapter.addHouseList(houseList);
								adapter.notifyDataSetChanged();
							}							
							break;
						case FAILED:
							Toast.makeText(mComtext, "加载失败!", Toast.LENGTH_SHORT).show();
							// Paired with nextPage in loadMoreData, so a failed footer load does
							// not leave the page counter ahead.
							param.rollBackPage();
							break;						
					}
				super.onPostExecute(result);
				}
			}catch(Exception e){
				e.printStackTrace();
			}			
		}		
	}
	
	/**
	 * Advances the page and then loads it; any exception is printed and no request starts.
	 */
	private void loadMoreData(String areass,PricerangeModle pricerangeModle) {
		try {
			param.nextPage();
			loadHouseList(param,areass,pricerangeModle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used by every filter change so a new filter always starts from the first page.
	 */
	private void loadMoreDataItem(String areass, PricerangeModle pricerangeModle) {
		
		try {
			param.setFirstPage();
			loadHouseList(param,areass,pricerangeModle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch event unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_back_button:
			finish();
			break;
		case R.id.main_search_button:
			mIntent.setClass(mComtext, HouseSelectAty.class);
			startActivity(mIntent);
			break;
		case R.id.rla_select_address://区域搜索
			
			// Opening branch: shows the area list and hides the price list. The adapter is set on
			// each opening and is null until HouseXMLTask finishes.
			if(flag){
				if(list_areas!=null){
					lv_select_content.setVisibility(View.VISIBLE);
					lv_select_content_price.setVisibility(View.GONE);
					lv_select_content.setAdapter(areasadpter);
					if(areasadpter!=null){
						areasadpter.notifyDataSetChanged();
					}					
					flag=false;
				}else{
					Toast.makeText(mComtext, "加载失败!", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				// Closing branch: the label goes back to its resource text.
				iv_areas_jiaotou.setImageResource(R.drawable.house_address_down_icon);
				lv_select_content.setVisibility(View.GONE);
				tv_house_address.setText(R.string.house_address_tv);
				// If the label equals the placeholder text, the area filter is cleared; otherwise
				// the label's text becomes the area.
				if(tv_house_address.getText().toString().equals("区域搜索")){
					item_areas = "";
				}else{
					item_areas = tv_house_address.getText().toString();					
				}
				 // Reloads from the first page with the area decided just above.
				 loadMoreDataItem(item_areas,pricerangeModle);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				flag=true;
			}
			
			break;
		case R.id.rla_select_price://价格搜索
			
			if(flags){
				// Opens only after HouseXMLTask has filled prmList; before that the click shows a
				// toast and the toggle stays open-ready.
				if(prmList!=null){
					lv_select_content_price.setVisibility(View.VISIBLE);
					lv_select_content_price.setAdapter(pricerangeAdapter);
					pricerangeAdapter.notifyDataSetChanged();	
					lv_select_content.setVisibility(View.GONE);
					pricerangeAdapter.notifyDataSetChanged();
					flags=false;
				}else{
					Toast.makeText(mComtext, "加载失败!", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				iv_price_jiaotou.setImageResource(R.drawable.house_address_down_icon);
				lv_select_content_price.setVisibility(View.GONE);
				// The label goes back to its resource text before the placeholder check below.
				tv_house_pice.setText(R.string.house_price_tv);
				// A fresh PricerangeModle: the chosen one is the dropdown's own entry.
				if(tv_house_pice.getText().toString().equals("价格搜索")){
					pricerangeModle = new PricerangeModle();
				}
				loadMoreDataItem(item_areas,pricerangeModle);		
				flags=true;
				
			}
			
			break;
		case R.id.main_location_button:
			mIntent.setClass(mComtext, HouseMapAty.class);
			int type = 2;
			// The map screen opens only when the adapter holds houses; the list and type 2 travel
			// as intent extras.
			if(adapter.houseList!=null&&adapter.houseList.size()>0){
				mIntent.putExtra("type", type);
				mIntent.putExtra("houseList", (ArrayList)adapter.houseList);
				startActivity(mIntent);
			}else{
				Toast.makeText(this, "没有房展信息显示", 5).show();
			}
			
			break;
		}
	}
}
