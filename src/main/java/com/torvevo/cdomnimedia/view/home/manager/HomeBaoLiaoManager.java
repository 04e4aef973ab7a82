/*
 * Builds the home screen's baoliao section: a list of recommended items fetched over HTTP, plus a
 * "more" row. The constructor inflates the section, wires both click listeners and starts the
 * first fetch. refresh() cancels any running fetch and starts a new one. The background task
 * stores parsed items in contentList, and onPostExecute hands them to the adapter and sizes the
 * list to row height times count. The more row builds a section with associated id -100, so that
 * ClickHandler opens the baoliao list screen.
 */
package com.torvevo.cdomnimedia.view.home.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.HomeMainSection;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.baoliao.bean.ContentBaoliao;
import com.torvevo.cdomnimedia.view.baoliao.util.JsonParser;
import com.torvevo.cdomnimedia.view.home.adapter.HomeBaoLiaoListAdapter;
import com.torvevo.cdomnimedia.view.home.handler.ClickHandler;

import java.util.List;

public class HomeBaoLiaoManager implements ImageLoaderInterface{

	private Context context;
	private LayoutInflater inflater;
	private LinearLayout layout;
	private RelativeLayout moreLayout;
	private ListView listView;
	private HomeBaoLiaoListAdapter adapter;
	
	/**
	 * Only the latest fetch is kept, so refresh() can cancel it before starting another.
	 */
	private Task task;
	/**
	 * Written on the background thread and read in onPostExecute; each fetch replaces it.
	 */
	private List<ContentBaoliao> contentList;
	
	public HomeBaoLiaoManager(LayoutInflater inflater,Context context){
		this.context = context;
		this.inflater = inflater;
		layout = (LinearLayout)this.inflater.inflate(R.layout.home_list_baoliao_section,null);
		moreLayout = (RelativeLayout) layout.findViewById(R.id.home_list_baoliao_section_more_layout);
		moreLayout.setOnClickListener(new OnMoreClickListener());

		listView = (ListView) layout.findViewById(R.id.home_list_baoliao_section_listview);
		listView.setOnItemClickListener(new OnListItemClickListener());
		adapter = new HomeBaoLiaoListAdapter(this.inflater);
		listView.setAdapter(adapter);
		refresh();
	}
	public void refresh(){
		if(task!=null) task.cancel();
		task = new Task();
		task.execute();
	}
    /**
     * Sets the list height to the sum of each row's natural height plus bottomMargin, so the list
     * shows all rows without scrolling itself. Each row is freshly inflated by the adapter only to
     * be measured. The same layout instance is returned on every call.
     */
    public LinearLayout getLayout(int bottomMargin) {
    	System.out.println("HomeBaoLiaoManager getLayout listView = "+listView);
    	if(listView!=null){
	    	int totalHeight = 0;
	        for (int i = 0; i < adapter.getCount(); i++) {
	        	View listItem = adapter.getView(i, null, listView);
	            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its unconstrained
	            // height.
	            listItem.measure(0, 0);
	            totalHeight += listItem.getMeasuredHeight();
	        }
	        totalHeight += bottomMargin;
	        listView.getLayoutParams().height = totalHeight;
	        layout.measure(0, 0);
	        System.out.println("HomeBaoLiaoManager getLayout listView.getLayoutParams().height = "+listView.getLayoutParams().height);
	        System.out.println("HomeBaoLiaoManager getLayout layout.getHeight() = "+layout.getHeight());
    	}
        return layout;
    }

    class OnListItemClickListener implements ListView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
       		System.out.println("HomeBaoLiaoManager OnListItemClick view.getTag() = "
       				+view.getTag());
			// Rows are expected to carry their ContentBaoliao as the view tag; a null tag makes
			// showDetail do nothing.
			ClickHandler.showDetail((ContentBaoliao)(view.getTag()), context);
		}
    }
    class OnMoreClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			HomeMainSection section = new HomeMainSection();
			section.setId(-100);
			section.setTitle("爆料");
			// -100 is the value ClickHandler.showMore checks to choose the baoliao list screen.
			section.setAssociatedId(-100);
			ClickHandler.showMore(section, context);
		}
    }
	class Task extends MyAsyncTask{
		@Override
		protected Object doInBackground() {
			// Requests four recommended items; the count fills the %s placeholder.
			String jsonString = HttpUtils.requestGet(String.format(
					"http://live.media.example:8080/mms4.4.2/disclose/listRecommendProgramByCategoryId.jspa?contentCount=%s",4));
			contentList = JsonParser.parseRecommendedContentList(jsonString);
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			adapter.setContentList(contentList);
			adapter.notifyDataSetChanged();
			// Fixed row height times count, so 4 items make the list four row heights tall. This
			// overwrites any height that getLayout set earlier.
			listView.getLayoutParams().height =
					(int) (context.getResources().getDimension(R.dimen.home_list_news_item_height)
					*adapter.getCount());
			super.onPostExecute(result);
		}
	}
}
